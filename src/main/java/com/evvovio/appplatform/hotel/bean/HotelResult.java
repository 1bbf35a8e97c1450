/*
 * Response wrapper that carries one HotelInfo on top of the BaseResponse fields.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 酒店详情(hotelinfo)
 */
public class HotelResult extends BaseResponse {

	private HotelInfo info;// 酒店

	public HotelInfo getInfo() {
		return info;
	}
}
