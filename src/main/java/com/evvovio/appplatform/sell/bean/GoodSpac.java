/*
 * Serializable mutable holder for one product spec: a spec id, the owning goods id, a double
 * price, an int stock count, and four spec fields each paired with a name field. Every accessor
 * simply stores or returns the value, with no checks.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * 类说明：商品规格
 */
public class GoodSpac implements Serializable{
	/**
	 * Fixed at 1L, so the serialized form stays compatible while fields change; it must be raised
	 * by hand when a change makes old streams unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String goods_id;
	/**
	 * Price and stock are primitives, so unset values read 0 and never null; their setters store
	 * any value given, negatives included.
	 */
	private double price;
	/**
	 * Each spec_N pairs with spec_N_name, but the four pairs are set separately, so any of them
	 * may be null or only half filled.
	 */
	private String spec_1;
	private String spec_1_name;
	private String spec_2;
	private String spec_2_name;
	private String  spec_3;
	private String spec_3_name;
	private String spec_4;
	private String spec_4_name;
	private String spec_id;
	private int stock;
	public String getGoods_id() {
		return goods_id;
	}
	public double getPrice() {
		return price;
	}
	public String getSpec_1() {
		return spec_1;
	}
	public String getSpec_1_name() {
		return spec_1_name;
	}
	public String getSpec_2() {
		return spec_2;
	}
	public String getSpec_2_name() {
		return spec_2_name;
	}
	public String getSpec_3() {
		return spec_3;
	}
	public String getSpec_3_name() {
		return spec_3_name;
	}
	public String getSpec_4() {
		return spec_4;
	}
	public String getSpec_4_name() {
		return spec_4_name;
	}
	public String getSpec_id() {
		return spec_id;
	}
	public int getStock() {
		return stock;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setSpec_1(String spec_1) {
		this.spec_1 = spec_1;
	}
	public void setSpec_1_name(String spec_1_name) {
		this.spec_1_name = spec_1_name;
	}
	public void setSpec_2(String spec_2) {
		this.spec_2 = spec_2;
	}
	public void setSpec_2_name(String spec_2_name) {
		this.spec_2_name = spec_2_name;
	}
	public void setSpec_3(String spec_3) {
		this.spec_3 = spec_3;
	}
	public void setSpec_3_name(String spec_3_name) {
		this.spec_3_name = spec_3_name;
	}
	public void setSpec_4(String spec_4) {
		this.spec_4 = spec_4;
	}
	public void setSpec_4_name(String spec_4_name) {
		this.spec_4_name = spec_4_name;
	}
	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}
	public void setStock(int stock) {
		this.stock = stock;
	}
	
	
}
