/*
 * Holds the full detail of one hotel order as read-only strings: hotel, guests, contact, room
 * type, unit price, room count, total amount and points. No field is numeric, so any arithmetic,
 * such as unit price times room count, needs the caller to parse the strings first. Fields have no
 * setters and can only be filled reflectively.
 */
package com.evvovio.appplatform.hotel.bean;

/**
 * 酒店订单详情
 */
public class OrderInfoBean {

	private String order_id;// 订单号
	private String entity_name;// 酒店
	private String createtime;// 下单时间
	/**
	 * Guest names arrive as one string; this class does not split them into separate people.
	 */
	private String names;// 入住人
	private String name;// VIP 联系人
	private String deal_price;// 金额
	private String integral;// 积分
	private String product_id;// 客房id
	private String housename;// 房型
	private String user_price;// 单价
	/**
	 * Room count as text; it must be parsed before any arithmetic.
	 */
	private String ordercount;// 间数

	public String getOrder_id() {
		return order_id;
	}

	public String getEntity_name() {
		return entity_name;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getNames() {
		return names;
	}

	public String getName() {
		return name;
	}

	public String getDeal_price() {
		return deal_price;
	}

	public String getIntegral() {
		return integral;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getHousename() {
		return housename;
	}

	public String getUser_price() {
		return user_price;
	}

	public String getOrdercount() {
		return ordercount;
	}
}
