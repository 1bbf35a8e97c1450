/*
 * Read-only paging counters returned with list responses such as search results.
 */
package com.evvovio.appplatform.common.bean;

/**
 * 分页信息
 */
public class PageInfo {

	private int currentPage;// 当前页
	private int totalPages;// 总页数
	private int totalRecords;// 总记录数

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getTotalRecords() {
		return totalRecords;
	}
}
