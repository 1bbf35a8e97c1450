/*
 * Read-only article item inside a portal section: id, title, image address and description, all
 * strings.
 */
package com.evvovio.appplatform.common.bean;

/**
 * 企业门户栏目内容
 */
public class EPortalItemInfo {

	private String itemId;// 文章id
	private String itemName;// 标题
	private String itemImage;// 图片
	private String desc;// 介绍

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemImage() {
		return itemImage;
	}

	public String getDesc() {
		return desc;
	}
}
