/*
 * Carries the parameters of one product search request as a Serializable bean. These are a token,
 * category and brand identifiers with their names, a sort field and sort type, paging values, a
 * keyword and a function string. Its setters and getters store and return values unchanged.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class structure, and adding or
 * removing members changes it.
 */
public class SearchConditionBean implements Serializable{
	private String token; 
	private String cateId;
	private String cateName;
	private String brandId;
	private String brandName;
	private String sort;
	private String sorttype;
	/**
	 * Both paging ints default to 0 when unset, and nothing here checks that they are positive or
	 * that pagenow stays within pagecount.
	 */
	private int pagecount;
	private int pagenow;
	private String key;
	private String function;
	
	public String getBrandId() {
		return brandId;
	}
	public String getBrandName() {
		return brandName;
	}
	public String getCateId() {
		return cateId;
	}
	public String getCateName() {
		return cateName;
	}
	
	public String getFunction() {
		return function;
	}
	public String getKey() {
		return key;
	}
	public int getPagecount() {
		return pagecount;
	}
	public int getPagenow() {
		return pagenow;
	}
	public String getSort() {
		return sort;
	}
	public String getSorttype() {
		return sorttype;
	}
	public String getToken() {
		return token;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
		public void setFunction(String function) {
		this.function = function;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}
	public void setPagenow(int pagenow) {
		this.pagenow = pagenow;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setSorttype(String sorttype) {
		this.sorttype = sorttype;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	

	
}
