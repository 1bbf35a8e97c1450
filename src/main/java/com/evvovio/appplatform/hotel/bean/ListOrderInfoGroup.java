/*
 * Holds one row of the hotel order list as read-only strings: record id, order number, amount,
 * points, order time, image and payment status. With no setters or constructor, only reflective
 * population can fill the fields, so their names are what binds the data.
 */
package com.evvovio.appplatform.hotel.bean;

/**
 * 酒店订单
 */
public class ListOrderInfoGroup {

	private String id;// id
	private String order_id;// 订单号
	private String deal_price;// 金额
	private String integral;// 积分
	private String createtime;// 下单时间
	private String house_img;// 图片
	private String trade_status;// 状态，未付款

	public String getId() {
		return id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getDeal_price() {
		return deal_price;
	}

	public String getIntegral() {
		return integral;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getHouse_img() {
		return house_img;
	}

	public String getTrade_status() {
		return trade_status;
	}
}
