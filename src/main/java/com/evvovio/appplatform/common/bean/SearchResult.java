/*
 * Response for article search, pairing one page of CommonInfo hits with the PageInfo that says
 * where that page sits.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 文章搜索(getAppSearch)
 */
public class SearchResult extends BaseResponse {

	private PageInfo pageinfo;// 分页
	private List<CommonInfo> resultInfo;// 搜索结果

	public PageInfo getPageinfo() {
		return pageinfo;
	}

	public List<CommonInfo> getResultInfo() {
		return resultInfo;
	}
}
