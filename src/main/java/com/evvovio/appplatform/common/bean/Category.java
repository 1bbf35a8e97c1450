/*
 * Models one serializable node of a category tree: parentId points upward by id while childList
 * holds the child nodes directly. Fields are filled either through the seven-argument constructor
 * or through the setters. Nothing here keeps the two directions consistent, so a child's parentId
 * need not match this node's cateId.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
	/**
	 * Fixing the serial version at 1 keeps streams written earlier readable after compatible field
	 * changes, as long as this value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int cateId;
	private String cateName;
	private int parentId;
	private String tag;
	private int bindid;
	private String bgcolor;
	private int imageId;
	private int sortorder;
	private int isshow;
	private String des;
	private int leafnum;
	private String disposition;
	private String imageUrl;
	private String webUrl;
	/**
	 * Stays null until setChildList is called, so callers must handle null as well as an empty
	 * list.
	 */
	private List<Category> childList;

	public Category() {
		super();
	}

	/**
	 * Sets only seven of the fields; sortorder, isshow, leafnum and the other ints stay 0, and the
	 * remaining strings and childList stay null.
	 */
	public Category(int cateId, String cateName, int parentId, String tag,
			int bindid, String bgcolor, int imageId) {
		super();
		this.cateId = cateId;
		this.parentId = parentId;
		this.tag = tag;
		this.bindid = bindid;
		this.cateName = cateName;
		this.bgcolor = bgcolor;
		this.imageId = imageId;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public int getBindid() {
		return bindid;
	}

	public int getCateId() {
		return cateId;
	}

	public String getCateName() {
		return cateName;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this node's
	 * children.
	 */
	public List<Category> getChildList() {
		return childList;
	}

	public String getDes() {
		return des;
	}

	public String getDisposition() {
		return disposition;
	}

	public int getImageId() {
		return imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getIsshow() {
		return isshow;
	}

	public int getLeafnum() {
		return leafnum;
	}

	public int getParentId() {
		return parentId;
	}

	public int getSortorder() {
		return sortorder;
	}

	public String getTag() {
		return tag;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public void setBindid(int bindid) {
		this.bindid = bindid;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public void setChildList(List<Category> childList) {
		this.childList = childList;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setDisposition(String disposition) {
		this.disposition = disposition;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsshow(int isshow) {
		this.isshow = isshow;
	}

	public void setLeafnum(int leafnum) {
		this.leafnum = leafnum;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setSortorder(int sortorder) {
		this.sortorder = sortorder;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
