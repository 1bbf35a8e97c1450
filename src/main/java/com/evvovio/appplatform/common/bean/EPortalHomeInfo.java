/*
 * Read-only home-page section: identifiers, a type tag, name and summary, the list style to
 * render, and the items it contains.
 */
package com.evvovio.appplatform.common.bean;

import java.util.List;

/**
 * 企业门户首页栏目
 */
public class EPortalHomeInfo {

	private int cateId;// 栏目id
	private int bindId;// 绑定id
	private String tag;// 栏目类型
	private String cateName;// 栏目名称
	private String content;// 简介
	/**
	 * listType is free text; only the three styles named here are described, and nothing enforces
	 * them.
	 */
	private String listType;// 列表样式：generalList、gridList、titleList
	private List<EPortalItemInfo> contentList;// 内容

	public int getCateId() {
		return cateId;
	}

	public int getBindId() {
		return bindId;
	}

	public String getTag() {
		return tag;
	}

	public String getCateName() {
		return cateName;
	}

	public String getContent() {
		return content;
	}

	public String getListType() {
		return listType;
	}

	public List<EPortalItemInfo> getContentList() {
		return contentList;
	}
}
