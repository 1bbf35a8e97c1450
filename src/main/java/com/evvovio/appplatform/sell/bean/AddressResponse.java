/*
 * Response holding the user's delivery addresses on top of the BaseResponse fields.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressResponse extends BaseResponse {

	private List<DeliveryAddress> addressList;// 收货地址

	public List<DeliveryAddress> getAddressList() {
		return addressList;
	}
}
