/*
 * Order-level half of AddOrderConditionBean: session token and user, chosen coupon, address and
 * delivery option, the buyer's note, the money fields and the activity the order belongs to. It is
 * a plain mutable holder; every field starts null or 0 until its setter is called.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * 提交订单的订单信息
 */
public class ProductDetailCondition {

	/**
	 * Session token, sent with the order like the token parameter of other requests.
	 */
	private String token;
	private String userid;// 用户id
	private String couponid;// 优惠券id
	private String addressid;// 收货地址id
	private String postscript;// 留言
	private String shippingid;// 配送方式id
	/**
	 * goodsamount and orderamount are doubles, while shippingfee and integral are held as text, so
	 * sums across them need a conversion first.
	 */
	private double goodsamount;// 商品金额
	private String shippingfee;// 运费
	private String integral;// 积分
	private double orderamount;// 订单金额
	private String extensioncode;// 活动类型
	private String extensionid;// 活动id

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCouponid() {
		return couponid;
	}

	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getPostscript() {
		return postscript;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public String getShippingid() {
		return shippingid;
	}

	public void setShippingid(String shippingid) {
		this.shippingid = shippingid;
	}

	public double getGoodsamount() {
		return goodsamount;
	}

	public void setGoodsamount(double goodsamount) {
		this.goodsamount = goodsamount;
	}

	public String getShippingfee() {
		return shippingfee;
	}

	public void setShippingfee(String shippingfee) {
		this.shippingfee = shippingfee;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public double getOrderamount() {
		return orderamount;
	}

	public void setOrderamount(double orderamount) {
		this.orderamount = orderamount;
	}

	public String getExtensioncode() {
		return extensioncode;
	}

	public void setExtensioncode(String extensioncode) {
		this.extensioncode = extensioncode;
	}

	public String getExtensionid() {
		return extensionid;
	}

	public void setExtensionid(String extensionid) {
		this.extensionid = extensionid;
	}
}
