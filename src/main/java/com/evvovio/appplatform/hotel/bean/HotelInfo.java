/*
 * Read-only hotel detail record: text fields for the name, contact details, description and nearby
 * places, an integer star level, and two lists. Unlike HotelList, the star level here is an int,
 * so it is 0 when never set. Getters return the stored references, so callers share the lists.
 */
package com.evvovio.appplatform.hotel.bean;

import java.util.List;

/**
 * 酒店详情
 */
public class HotelInfo {

	private String nameCh;// 名称
	private String address;// 地址
	private String startPrice;// 起价
	private String tel;// 电话
	private String desc;// 介绍(HTML)
	private String airport;// 机场
	private String train;// 火车站
	private String recreation;// 娱乐
	private String buy;// 购物
	private String trade;// 商圈
	private int starLevel;// 星级
	private List<String> attr;// 图片
	private List<Reserve> reserve;// 设施服务

	public String getNameCh() {
		return nameCh;
	}

	public String getAddress() {
		return address;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public String getTel() {
		return tel;
	}

	public String getDesc() {
		return desc;
	}

	public String getAirport() {
		return airport;
	}

	public String getTrain() {
		return train;
	}

	public String getRecreation() {
		return recreation;
	}

	public String getBuy() {
		return buy;
	}

	public String getTrade() {
		return trade;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public List<String> getAttr() {
		return attr;
	}

	public List<Reserve> getReserve() {
		return reserve;
	}
}
