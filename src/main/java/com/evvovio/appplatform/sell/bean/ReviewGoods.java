/*
 * Read-only review of one goods item: rating, text, reviewer, time, goods name and the reply.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * 我的商品评价
 */
public class ReviewGoods {

	/**
	 * By the field's own bands, ratings 2 and 3 count as neither good nor bad.
	 */
	private int evaluation;// 评价：小于2 差评，大于3 好评
	private String reviewMsg;// 评价内容
	private String userName;// 评价人
	private String reviewTime;// 评价时间
	private String goodsName;// 商品名称
	private String reply;// 回复

	public int getEvaluation() {
		return evaluation;
	}

	public String getReviewMsg() {
		return reviewMsg;
	}

	public String getUserName() {
		return userName;
	}

	public String getReviewTime() {
		return reviewTime;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getReply() {
		return reply;
	}
}
