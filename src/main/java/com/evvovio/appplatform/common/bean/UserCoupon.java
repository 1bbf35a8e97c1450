/*
 * Read-only coupon switches covering only the food and goods categories.
 */
package com.evvovio.appplatform.common.bean;

/**
 * 会员中心：我的优惠券，1 显示
 */
public class UserCoupon {

	private int foodCoupon;// 美食
	private int goodsCoupon;// 商品

	public int getFoodCoupon() {
		return foodCoupon;
	}

	public int getGoodsCoupon() {
		return goodsCoupon;
	}
}
