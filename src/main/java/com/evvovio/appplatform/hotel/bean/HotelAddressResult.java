/*
 * Extends BaseResponse with a list of city records; the getter returns the stored reference.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 酒店城市列表(cities)
 */
public class HotelAddressResult extends BaseResponse {

	private List<HotelAddressBean> list;// 城市

	public List<HotelAddressBean> getList() {
		return list;
	}
}
