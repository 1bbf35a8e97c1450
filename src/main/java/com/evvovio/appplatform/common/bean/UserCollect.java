/*
 * Read-only favourites switches with one int per category; unlike UserReview, it has a goods
 * entry.
 */
package com.evvovio.appplatform.common.bean;

/**
 * 会员中心：我的收藏，1 显示
 */
public class UserCollect {

	private int articleCollect;// 文章
	private int carCollect;// 汽车
	private int goodsCollect;// 商品
	private int hotelCollect;// 酒店
	private int foodCollect;// 美食

	public int getArticleCollect() {
		return articleCollect;
	}

	public int getCarCollect() {
		return carCollect;
	}

	public int getGoodsCollect() {
		return goodsCollect;
	}

	public int getHotelCollect() {
		return hotelCollect;
	}

	public int getFoodCollect() {
		return foodCollect;
	}
}
