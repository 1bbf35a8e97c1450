/*
 * Holds one page of GoodComment entries with its PageInfo, extending BaseResponse; both fields are
 * null until their setters run.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

public class GoodCommentList extends BaseResponse {
	private List<GoodComment> evaluateslist;
	private PageInfo pageinfo;
	public List<GoodComment> getEvaluateslist() {
		return evaluateslist;
	}
	public PageInfo getPageinfo() {
		return pageinfo;
	}
	public void setEvaluateslist(List<GoodComment> evaluateslist) {
		this.evaluateslist = evaluateslist;
	}
	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}
}
