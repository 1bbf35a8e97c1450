/*
 * Read-only delivery option with its id, name and fee; Serializable so it can travel in an Intent.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * 配送方式
 */
public class ExpressBean implements Serializable {

	private String sendtype_id;// 配送方式id
	private String name;// 名称
	private double price;// 运费

	public String getSendtype_id() {
		return sendtype_id;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}
}
