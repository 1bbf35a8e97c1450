/*
 * Response holding one level of regions as AddressBean entries, on top of BaseResponse.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 地区列表(省、市、区)
 */
public class AddressResult extends BaseResponse {

	private List<AddressBean> citiesList;// 地区

	public List<AddressBean> getCitiesList() {
		return citiesList;
	}
}
