/*
 * Shop home response wrapping a single mainBean under the field named miandata.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 商城首页(mall_getappmain)
 */
public class ShopHomeResult extends BaseResponse {

	private mainBean miandata;// 首页数据

	public mainBean getMiandata() {
		return miandata;
	}
}
