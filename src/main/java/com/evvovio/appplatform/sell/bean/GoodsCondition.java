/*
 * One goods line of a submitted order: goods id, spec id, count and unit price, filled through
 * setters.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * 提交订单的商品
 */
public class GoodsCondition {

	private String goodsid;// 商品id
	private String specid;// 规格id
	/**
	 * The count is held as text while the unit price is a double.
	 */
	private String goodsnumber;// 数量
	private double goodsprice;// 单价

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getSpecid() {
		return specid;
	}

	public void setSpecid(String specid) {
		this.specid = specid;
	}

	public String getGoodsnumber() {
		return goodsnumber;
	}

	public void setGoodsnumber(String goodsnumber) {
		this.goodsnumber = goodsnumber;
	}

	public double getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(double goodsprice) {
		this.goodsprice = goodsprice;
	}
}
