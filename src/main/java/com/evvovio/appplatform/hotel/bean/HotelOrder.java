/*
 * Paged response that adds a list of order groups and a PageInfo for the page to BaseResponse;
 * both getters return the stored references.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 我的酒店订单(myOrders)
 */
public class HotelOrder extends BaseResponse {

	private List<ListOrderInfoGroup> list;// 订单
	private PageInfo page;// 分页

	public List<ListOrderInfoGroup> getList() {
		return list;
	}

	public PageInfo getPage() {
		return page;
	}
}
