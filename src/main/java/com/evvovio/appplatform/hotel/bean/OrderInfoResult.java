/*
 * Extends the shared BaseResponse with one OrderInfoBean in the field info, which callers read
 * through getInfo after checking the base response.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 酒店订单详情(orderinfo)，也用作取消订单(unorder)的返回
 */
public class OrderInfoResult extends BaseResponse {

	private OrderInfoBean info;// 订单

	public OrderInfoBean getInfo() {
		return info;
	}
}
