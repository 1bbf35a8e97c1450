package com.evvovio.appplatform.sell.bean;

/**
 * 商城首页活动入口
 */
public class ActivityBean {

	private String type;// 类型：1 团购，2 限时抢购，3 秒杀，4 优惠券，其他 积分商品
	private String img;// 图标

	public String getType() {
		return type;
	}

	public String getImg() {
		return img;
	}
}
