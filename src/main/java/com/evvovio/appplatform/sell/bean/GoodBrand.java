/*
 * Read-only brand entry with id, name and icon; Serializable so it can travel in an Intent.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * 商品品牌
 */
public class GoodBrand implements Serializable {

	private String id;// 品牌id
	private String name;// 名称
	private String icon;// 图标

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
