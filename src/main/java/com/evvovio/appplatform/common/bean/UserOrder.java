/*
 * Read-only order switches, one int per category for car, food, goods and hotel orders.
 */
package com.evvovio.appplatform.common.bean;

/**
 * 会员中心：我的订单，1 显示
 */
public class UserOrder {

	private int carOrder;// 汽车
	private int foodOrder;// 美食
	private int goodsOrder;// 商品
	private int hotelOrder;// 酒店

	public int getCarOrder() {
		return carOrder;
	}

	public int getFoodOrder() {
		return foodOrder;
	}

	public int getGoodsOrder() {
		return goodsOrder;
	}

	public int getHotelOrder() {
		return hotelOrder;
	}
}
