/*
 * Shop category tree node; child holds further ShopCategory nodes of the same shape.
 */
package com.evvovio.appplatform.sell.bean;

import java.util.List;

/**
 * 商品分类
 */
public class ShopCategory {

	private String id;// 分类id
	private String name;// 名称
	private String icon;// 图标
	private List<ShopCategory> child;// 子分类

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public List<ShopCategory> getChild() {
		return child;
	}
}
