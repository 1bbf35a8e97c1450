/*
 * Read-only review switches with one int per category; unlike UserCollect, there is no goods
 * entry.
 */
package com.evvovio.appplatform.common.bean;

/**
 * 会员中心：我的评论，1 显示
 */
public class UserReview {

	private int articleReview;// 文章
	private int carReview;// 汽车
	private int hotelReview;// 酒店
	private int foodReview;// 美食

	public int getArticleReview() {
		return articleReview;
	}

	public int getCarReview() {
		return carReview;
	}

	public int getHotelReview() {
		return hotelReview;
	}

	public int getFoodReview() {
		return foodReview;
	}
}
