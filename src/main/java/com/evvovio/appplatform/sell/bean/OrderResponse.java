/*
 * Carries one page of order results, a list of OrderItem entries plus PageInfo paging data, on top
 * of the fields inherited from BaseResponse, through plain getters and setters.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

public class OrderResponse extends BaseResponse{
	private List<OrderItem> orderList;
	private PageInfo pageinfo;
	
	public List<OrderItem> getOrderList() {
		return orderList;
	}

	public PageInfo getPageinfo() {
		return pageinfo;
	}

	public void setOrderList(List<OrderItem> orderList) {
		this.orderList = orderList;
	}

	public void setPageinfo(PageInfo pageinfo) {
		this.pageinfo = pageinfo;
	}


	
	
}
