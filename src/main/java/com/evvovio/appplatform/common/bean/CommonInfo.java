/*
 * Read-only search hit holding kind, id, title, description and thumbnail address, all as strings,
 * so type and id compare as text.
 */
package com.evvovio.appplatform.common.bean;

/**
 * 搜索结果
 */
public class CommonInfo {

	private String type;// 类型，0：文章
	private String id;// id
	private String title;// 标题
	private String desc;// 介绍
	private String litpic;// 缩略图

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getLitpic() {
		return litpic;
	}
}
