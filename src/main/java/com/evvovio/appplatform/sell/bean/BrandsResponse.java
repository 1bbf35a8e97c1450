/*
 * Holds one page of GoodBrand entries plus its PageInfo, on top of whatever BaseResponse carries;
 * both fields stay null until their setters are called.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

public class BrandsResponse extends BaseResponse {
	private List<GoodBrand> brandslist;
	private PageInfo pageinfo;
	
	public List<GoodBrand> getBrandslist() {
		return brandslist;
	}
	public PageInfo getPageinfo() {
		return pageinfo;
	}
	public void setBrandslist(List<GoodBrand> brandslist) {
		this.brandslist = brandslist;
	}
	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}
}
