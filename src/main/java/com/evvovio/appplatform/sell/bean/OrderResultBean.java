/*
 * Response holding one OrderDetail; OrderDetailActivity reads it from its intent and from its
 * order load.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 提交订单(mall_addOrder)
 */
public class OrderResultBean extends BaseResponse {

	private OrderDetail detail;// 订单

	public OrderDetail getDetail() {
		return detail;
	}
}
