/*
 * Response extending BaseResponse that pairs a list of HotKeyWord entries with a PageInfo; both
 * fields start null, and the setters store the given references unchanged.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

public class HotKeyWordList extends BaseResponse {

	private List<HotKeyWord> keywordslist;
	private PageInfo pageinfo;
	public List<HotKeyWord> getKeywordslist() {
		return keywordslist;
	}
	public PageInfo getPageinfo() {
		return pageinfo;
	}
	public void setKeywordslist(List<HotKeyWord> keywordslist) {
		this.keywordslist = keywordslist;
	}
	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}
	
	
}
