/*
 * Read-only group-buy, flash-sale or seckill entry for one goods item, with activity and original
 * price, sold count, state, time window, bonus points and a per-user limit. It is Serializable, so
 * a whole entry can be put into an Intent or Bundle.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * 团购、秒杀、限时抢购活动
 */
public class BenefitActivities implements Serializable {

	private String actId;// 活动id
	private String goodsId;// 商品id
	private String goodsName;// 商品名称
	private String goodsImg;// 商品图片
	/**
	 * Both prices are doubles; the time fields stay as the server's text.
	 */
	private double activityPrice;// 活动价
	private double localPrice;// 原价
	private int soldAmount;// 已售数量
	private int state;// 状态：0 失效
	private String startTime;// 开始时间 yyyy-MM-dd HH:mm:ss
	private String endTime;// 结束时间
	private int giftIntegral;// 赠送积分
	/**
	 * An int the parser never sets reads as 0.
	 */
	private int maxPreUser;// 每人限购

	public String getActId() {
		return actId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public double getActivityPrice() {
		return activityPrice;
	}

	public double getLocalPrice() {
		return localPrice;
	}

	public int getSoldAmount() {
		return soldAmount;
	}

	public int getState() {
		return state;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getGiftIntegral() {
		return giftIntegral;
	}

	public int getMaxPreUser() {
		return maxPreUser;
	}
}
