/*
 * Response holding the delivery options as ExpressBean entries.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 配送方式列表
 */
public class ExpressResultBean extends BaseResponse {

	private List<ExpressBean> sendTypeList;// 配送方式

	public List<ExpressBean> getSendTypeList() {
		return sendTypeList;
	}
}
