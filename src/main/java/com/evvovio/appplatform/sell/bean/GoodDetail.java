/*
 * Holds the detail of one goods entry as a response object that extends BaseResponse and is
 * Serializable, with one private field per attribute and a plain getter and setter for each. No
 * method checks or converts its input, so each setter stores exactly what it is given and each
 * getter returns it unchanged. The only derived value is isFreeShipping, which is read from the
 * is_shopping flag. Fields that are never set keep Java defaults: 0 for numbers, and null for
 * strings, arrays and the tag list.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GoodDetail extends BaseResponse implements Serializable{
	/**
	 * Fixed serial version; changing it makes previously serialized instances fail to deserialize
	 * into this class with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private double activity_price;
	/**
	 * Held as a float, unlike the int average in GoodsItem, so a value such as 4.5 is kept here
	 * but cannot be carried over to a GoodsItem without losing the fraction.
	 */
	private float average;
	private String brandImg;
	private int buyNum;
	private int carts;
	private int collects;
	private int comments;
	private String desc;
	private int giveIntegral;
	private String goodsId;
	/**
	 * The array reference is stored and returned as is, so a caller that changes an element after
	 * setGoodsImgs or getGoodsImgs changes this object's array too.
	 */
	private String[] goodsImgs;
	private String goods_img;
	private String goods_name;
	private int goods_number;
	private int is_integral;
	private int is_shopping;
	private int iscollect;
	private int justIntegralPay;
	private int limitLower;
	private double market_price;
	private int maxBuyNum;
	private int orders;
	private int sales;
	private int score;
	private double shop_price;
	private String spacId;
	private String specName1;
	private String specName2;
	private String specName3;
	private String specName4;
	private int state;
	/**
	 * Capitalised field name; its accessors are getTags and setTags, and setTags assigns it
	 * without this because the parameter name differs only in case.
	 */
	private List<GoodsTag> Tags;
	private String token;
	private int views;
	public double getActivity_price() {
		return activity_price;
	}
	public float getAverage() {
		return average;
	}
	public String getBrandImg() {
		return brandImg;
	}
	public int getBuyNum() {
		return buyNum;
	}
	public int getCarts() {
		return carts;
	}
	public int getCollects() {
		return collects;
	}
	public int getComments() {
		return comments;
	}
	public String getDesc() {
		return desc;
	}
	public int getGiveIntegral() {
		return giveIntegral;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String[] getGoodsImgs() {
		return goodsImgs;
	}
	public String getGoods_img() {
		return goods_img;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public int getGoods_number() {
		return goods_number;
	}
	public int getIs_integral() {
		return is_integral;
	}
	public int getIs_shopping() {
		return is_shopping;
	}
	public int getIscollect() {
		return iscollect;
	}
	public int getJustIntegralPay() {
		return justIntegralPay;
	}
	public int getLimitLower() {
		return limitLower;
	}
	public double getMarket_price() {
		return market_price;
	}
	public int getMaxBuyNum() {
		return maxBuyNum;
	}
	public int getOrders() {
		return orders;
	}
	public int getSales() {
		return sales;
	}
	public int getScore() {
		return score;
	}
	public double getShop_price() {
		return shop_price;
	}
	public String getSpacId() {
		return spacId;
	}
	public String getSpecName1() {
		return specName1;
	}
	public String getSpecName2() {
		return specName2;
	}
	public String getSpecName3() {
		return specName3;
	}
	public String getSpecName4() {
		return specName4;
	}
	public int getState() {
		return state;
	}
	public List<GoodsTag> getTags() {
		return Tags;
	}
	public String getToken() {
		return token;
	}
	public int getViews() {
		return views;
	}
	/**
	 * True only when is_shopping equals exactly 1: a value of 1 gives true, while 0, 2 or an unset
	 * field (default 0) all give false.
	 */
	public boolean isFreeShipping(){
		return is_shopping==1;
	}
	public void setActivity_price(double activity_price) {
		this.activity_price = activity_price;
	}
	public void setAverage(float average) {
		this.average = average;
	}
	public void setBrandImg(String brandImg) {
		this.brandImg = brandImg;
	}
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}
	public void setCarts(int carts) {
		this.carts = carts;
	}
	public void setCollects(int collects) {
		this.collects = collects;
	}
	public void setComments(int comments) {
		this.comments = comments;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setGiveIntegral(int giveIntegral) {
		this.giveIntegral = giveIntegral;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public void setGoodsImgs(String[] goodsImgs) {
		this.goodsImgs = goodsImgs;
	}
	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}
	public void setIs_integral(int is_integral) {
		this.is_integral = is_integral;
	}
	/**
	 * Sets the flag that isFreeShipping compares against 1; there is no range check, so a value
	 * other than 0 or 1 is stored and reads as not free.
	 */
	public void setIs_shopping(int is_shopping) {
		this.is_shopping = is_shopping;
	}
	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
	}
	public void setJustIntegralPay(int justIntegralPay) {
		this.justIntegralPay = justIntegralPay;
	}
	public void setLimitLower(int limitLower) {
		this.limitLower = limitLower;
	}
	public void setMarket_price(double market_price) {
		this.market_price = market_price;
	}
	public void setMaxBuyNum(int maxBuyNum) {
		this.maxBuyNum = maxBuyNum;
	}
	public void setOrders(int orders) {
		this.orders = orders;
	}
	public void setSales(int sales) {
		this.sales = sales;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setShop_price(double shop_price) {
		this.shop_price = shop_price;
	}
	public void setSpacId(String spacId) {
		this.spacId = spacId;
	}
	public void setSpecName1(String specName1) {
		this.specName1 = specName1;
	}
	public void setSpecName2(String specName2) {
		this.specName2 = specName2;
	}
	public void setSpecName3(String specName3) {
		this.specName3 = specName3;
	}
	public void setSpecName4(String specName4) {
		this.specName4 = specName4;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * Stores the caller's list itself, so later additions to that list show up through getTags.
	 */
	public void setTags(List<GoodsTag> tags) {
		Tags = tags;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setViews(int views) {
		this.views = views;
	}
}
