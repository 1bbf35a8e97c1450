/*
 * Describes a store coupon, with its amount, minimum spend, remaining count, state, icon and
 * last-use date. It also serves as its own Comparator, so any instance can be handed to a sort to
 * order coupons by their sort field, ascending.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 商家优惠券
 */
public class StoreCoupon implements Comparator<StoreCoupon>,Serializable{
	
	/**抵用金额*/
	private Double amount;
	
	/**优惠券名称*/
	private String couponName;
	
	/**优惠券编号*/
	private String couponSn;
	
	/**优惠券Icon路径*/
	private String icon;
	/**
	 * 优惠券ID
	 */
	private String id;
	
	/**
	 * 最后使用时间
	 */
	private String lastuseDate;
	
	/**最小使用金额*/
	private Double min_amount;
	
	/**剩余数量*/
	private int num;
	
	/**
	 * Ordering key read by compare; lower values sort first.
	 */
	private int sort;
	
	/**优惠券当前状态*/
	private int state;
	/**
	 * Subtracts the two sort values, so 2 versus 5 gives -3 and object1 sorts first. Equal values
	 * give 0, and the instance the method is called on plays no part.
	 */
	@Override
	public int compare(StoreCoupon object1, StoreCoupon object2) {
		return object1.getSort()-object2.getSort();
	}
	
	public Double getAmount() {
		return amount;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getCouponSn() {
		return couponSn;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getLastuseDate() {
		return lastuseDate;
	}

	/**
	 * Returns the boxed Double, which is null if never set, so unboxing the result to a primitive
	 * double would throw NullPointerException.
	 */
	public Double getMin_amount() {
		return min_amount;
	}

	public int getNum() {
		return num;
	}

	public int getSort() {
		return sort;
	}

	public int getState() {
		return state;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public void setCouponSn(String couponSn) {
		this.couponSn = couponSn;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setLastuseDate(String lastuseDate) {
		this.lastuseDate = lastuseDate;
	}

	public void setMin_amount(Double min_amount) {
		this.min_amount = min_amount;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}


	public void setState(int state) {
		this.state = state;
	}
}
