/*
 * Read-only slide of the shop home page; target_id is read together with type, which the field
 * comments tie to web pages.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * 商城首页幻灯片
 */
public class Banner {

	private String id;// id
	private String imgUrl;// 图片地址
	private int type;// 类型：0 网页
	private String target_id;// 网页地址

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getType() {
		return type;
	}

	public String getTarget_id() {
		return target_id;
	}
}
