/*
 * Holds the detail of one order as a Serializable response that extends BaseResponse, with a plain
 * getter and setter per field and no validation or derived values. Times, contact data and codes
 * are Strings. Amounts are doubles except integral_money, which is a String. Order and shipping
 * states are ints, while evaluation_status is a String. The ordered goods reuse GoodsItem through
 * goodsList. Unset numbers read 0 and unset objects read null.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure, and any field change alters it.
 */
public class OrderDetail extends BaseResponse implements Serializable{

	/**
	 * Times are kept as Strings with no parsing, so whatever format the setter receives is what
	 * the getter returns.
	 */
	private String add_time;
	private String address;
	private String best_time;
	private String consignee;
	/**
	 * Amounts are doubles, so sums of them follow binary floating-point rounding; for example, 0.1
	 * plus 0.2 gives 0.30000000000000004.
	 */
	private double coupon_price;
	private double discount;
	private String email;
	/**
	 * A String, unlike the int order_status and shipping_status, so checks against it use string
	 * equality rather than numeric comparison.
	 */
	private String evaluation_status;
	private String extension_code;
	/**
	 * Stores and returns the given list object itself, so changes made to it after setGoodsList
	 * are visible through getGoodsList.
	 */
	private List<GoodsItem> goodsList;
	private double goods_amount;
	private int integral;
	/**
	 * A String even though the other money values are doubles, so any arithmetic with it needs an
	 * explicit parse by the caller.
	 */
	private String integral_money;
	private String invoice_no;
	private boolean is;
	private String mobile;
	private double order_amount;
	private String order_id;
	private String order_sn;
	/**
	 * Plain int status code with no enum or range check; any value passed to setOrder_status is
	 * stored unchanged, and an unset status reads 0.
	 */
	private int order_status;
	private String pay_name;
	private String pay_note;
	private String pay_time;
	private String postscript;
	private double shipping_fee;
	private String shipping_name;
	private int shipping_status;
	private String shipping_time;
	private String tel;
	private String to_buyer;
	private String zipcode;
	
	public String getAdd_time() {
		return add_time;
	}
	public String getAddress() {
		return address;
	}
	public String getBest_time() {
		return best_time;
	}
	public String getConsignee() {
		return consignee;
	}
	public double getCoupon_price() {
		return coupon_price;
	}
	public double getDiscount() {
		return discount;
	}
	public String getEmail() {
		return email;
	}
	public String getEvaluation_status() {
		return evaluation_status;
	}
	public String getExtension_code() {
		return extension_code;
	}
	public List<GoodsItem> getGoodsList() {
		return goodsList;
	}
	public double getGoods_amount() {
		return goods_amount;
	}
	public int getIntegral() {
		return integral;
	}
	public String getIntegral_money() {
		return integral_money;
	}
	public String getInvoice_no() {
		return invoice_no;
	}
	public String getMobile() {
		return mobile;
	}
	public double getOrder_amount() {
		return order_amount;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public int getOrder_status() {
		return order_status;
	}
	public String getPay_name() {
		return pay_name;
	}
	public String getPay_note() {
		return pay_note;
	}
	public String getPay_time() {
		return pay_time;
	}
	public String getPostscript() {
		return postscript;
	}
	public double getShipping_fee() {
		return shipping_fee;
	}
	public String getShipping_name() {
		return shipping_name;
	}
	public int getShipping_status() {
		return shipping_status;
	}
	public String getShipping_time() {
		return shipping_time;
	}
	public String getTel() {
		return tel;
	}
	public String getTo_buyer() {
		return to_buyer;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBest_time(String best_time) {
		this.best_time = best_time;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public void setCoupon_price(double coupon_price) {
		this.coupon_price = coupon_price;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setEvaluation_status(String evaluation_status) {
		this.evaluation_status = evaluation_status;
	}
	public void setExtension_code(String extension_code) {
		this.extension_code = extension_code;
	}
	public void setGoodsList(List<GoodsItem> goodsList) {
		this.goodsList = goodsList;
	}
	public void setGoods_amount(double goods_amount) {
		this.goods_amount = goods_amount;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public void setIntegral_money(String integral_money) {
		this.integral_money = integral_money;
	}
	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setOrder_amount(double order_amount) {
		this.order_amount = order_amount;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}
	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}
	public void setPay_note(String pay_note) {
		this.pay_note = pay_note;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}
	public void setShipping_fee(double shipping_fee) {
		this.shipping_fee = shipping_fee;
	}
	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}
	public void setShipping_status(int shipping_status) {
		this.shipping_status = shipping_status;
	}
	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setTo_buyer(String to_buyer) {
		this.to_buyer = to_buyer;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	
}
