/*
 * Holds the full description of one room for its detail screen: prices, points, bed, breakfast,
 * broadband, area, occupancy, floor, smoking rule, an HTML description and a list of extra
 * services. Every scalar is a string, so numeric values such as area or maximum occupancy need
 * parsing before use.
 */
package com.evvovio.appplatform.hotel.bean;

import java.util.List;

/**
 * 客房详情
 */
public class RoomDetail {

	private String id;// 客房id
	private String name;// 房型
	private String img;// 图片
	/**
	 * Member price and street price are separate strings; nothing here compares or computes a
	 * discount from them.
	 */
	private String userPrice;// 会员价
	private String webPrice;// 门市价
	private String integral;// 积分
	private String bedType;// 床型
	private String breakfast;// 早餐
	private String broadband;// 宽带
	private String area;// 面积
	private String maxPeople;// 可住人数
	private String bedsize;// 床宽
	private String floor;// 楼层
	private String noSmoking;// 无烟
	/**
	 * HTML markup, so it must go through an HTML renderer rather than straight into a text view.
	 */
	private String desc;// 介绍(HTML)
	/**
	 * Extra services as HotelAttrBean entries; null when the data carried none.
	 */
	private List<HotelAttrBean> attr;// 附加服务

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getUserPrice() {
		return userPrice;
	}

	public String getWebPrice() {
		return webPrice;
	}

	public String getIntegral() {
		return integral;
	}

	public String getBedType() {
		return bedType;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public String getBroadband() {
		return broadband;
	}

	public String getArea() {
		return area;
	}

	public String getMaxPeople() {
		return maxPeople;
	}

	public String getBedsize() {
		return bedsize;
	}

	public String getFloor() {
		return floor;
	}

	public String getNoSmoking() {
		return noSmoking;
	}

	public String getDesc() {
		return desc;
	}

	public List<HotelAttrBean> getAttr() {
		return attr;
	}
}
