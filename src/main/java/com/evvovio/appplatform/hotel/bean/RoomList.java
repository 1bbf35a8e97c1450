/*
 * Holds the fields one room row in a list needs: it shares id, name, image, both prices, area,
 * floor, bed width, points, breakfast and extra services with RoomDetail. It lacks bed type,
 * broadband, occupancy, smoking rule and description, which only the detail screen shows.
 */
package com.evvovio.appplatform.hotel.bean;

import java.util.List;

/**
 * 客房
 */
public class RoomList {

	private String id;// 客房id
	private String name;// 房型
	private String img;// 图片
	private String userPrice;// 会员价
	private String webPrice;// 门市价
	private String area;// 面积
	private String floor;// 楼层
	private String bedsize;// 床宽
	private String integral;// 积分
	private String breakfast;// 早餐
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

	public String getArea() {
		return area;
	}

	public String getFloor() {
		return floor;
	}

	public String getBedsize() {
		return bedsize;
	}

	public String getIntegral() {
		return integral;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public List<HotelAttrBean> getAttr() {
		return attr;
	}
}
