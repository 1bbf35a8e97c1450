/*
 * Read-only member-centre switches: grouped flags for favourites, reviews, orders and coupons,
 * plus one flag for the shipping address.
 */
package com.evvovio.appplatform.common.bean;

/**
 * 会员中心配置：各项 1 显示，0 不显示
 */
public class UserCenter {

	private UserCollect appCollect;// 收藏
	private UserReview appReview;// 评论
	private UserOrder appOrder;// 订单
	/**
	 * The address entry is a single int flag, not a group object.
	 */
	private int appAddr;// 收货地址
	private UserCoupon appCoupon;// 优惠券

	public UserCollect getAppCollect() {
		return appCollect;
	}

	public UserReview getAppReview() {
		return appReview;
	}

	public UserOrder getAppOrder() {
		return appOrder;
	}

	public int getAppAddr() {
		return appAddr;
	}

	public UserCoupon getAppCoupon() {
		return appCoupon;
	}
}
