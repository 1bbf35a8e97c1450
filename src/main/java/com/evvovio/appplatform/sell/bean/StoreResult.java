/*
 * Response holding a list of StoreCoupon entries on top of BaseResponse.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 优惠券列表，也用作收货地址删除的返回
 */
public class StoreResult extends BaseResponse {

	private List<StoreCoupon> couponslist;// 优惠券

	public List<StoreCoupon> getCouponslist() {
		return couponslist;
	}
}
