/*
 * Holds one order's display data as a plain mutable bean. Each private field has a matching getter
 * and setter that store and return the value unchanged, with no validation, derived values or
 * shared state. Any consistency between fields, such as between the order and goods amounts, rests
 * on whoever calls the setters.
 */
package com.evvovio.appplatform.sell.bean;

public class OrderItem {
	/**
	 * The int fields default to 0 and the String fields to null until set, so a fresh item cannot
	 * be told apart from one whose values really are 0.
	 */
	private int evaluation;
	private double orderAmount;
	private double goodsAmount;
	private int orderStatus;
	private int shippingStatus;
	private String ordersn;
	private String goodImg;
	private String orderTitle;
	private int integral;
	private String time;
	private String orderId;
	/**
	 * Stored as float, unlike the double amounts, so a discount set here keeps only float
	 * precision when read back.
	 */
	private float discount;
	public float getDiscount() {
		return discount;
	}
	public int getEvaluation() {
		return evaluation;
	}
	public String getGoodImg() {
		return goodImg;
	}
	public double getGoodsAmount() {
		return goodsAmount;
	}
	public int getIntegral() {
		return integral;
	}
	public double getOrderAmount() {
		return orderAmount;
	}
	public String getOrderId() {
		return orderId;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public String getOrderTitle() {
		return orderTitle;
	}
	public String getOrdersn() {
		return ordersn;
	}
	public int getShippingStatus() {
		return shippingStatus;
	}
	public String getTime() {
		return time;
	}
	public void setDiscount(float discount) {
		this.discount = discount;
	}
	public void setEvaluation(int evaluation) {
		this.evaluation = evaluation;
	}
	public void setGoodImg(String goodImg) {
		this.goodImg = goodImg;
	}
	public void setGoodsAmount(double goodsAmount) {
		this.goodsAmount = goodsAmount;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}
	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}
	public void setShippingStatus(int shippingStatus) {
		this.shippingStatus = shippingStatus;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
