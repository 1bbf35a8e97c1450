/*
 * One hotel row from a search, with every field kept as a string, including the coordinates, price
 * and star level. Getters return the stored values unchanged.
 */
package com.evvovio.appplatform.hotel.bean;

/**
 * 酒店搜索结果
 */
public class HotelList {

	private String id;// 酒店id
	private String nameCh;// 名称
	private String img;// 图片
	private String address;// 地址
	/**
	 * Coordinates are strings and must be parsed before any numeric use.
	 */
	private String latitude;// 纬度
	private String longitude;// 经度
	private String startPrice;// 起价
	private String tel;// 电话
	private String starLevel;// 星级

	public String getId() {
		return id;
	}

	public String getNameCh() {
		return nameCh;
	}

	public String getImg() {
		return img;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public String getTel() {
		return tel;
	}

	public String getStarLevel() {
		return starLevel;
	}
}
