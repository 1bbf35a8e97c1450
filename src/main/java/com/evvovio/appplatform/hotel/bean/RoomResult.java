/*
 * Extends BaseResponse with one RoomDetail in the field info, which callers read through getInfo.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 客房详情(roomInfo)，也用作预订(reserve_hotel)的返回
 */
public class RoomResult extends BaseResponse {

	private RoomDetail info;// 客房

	public RoomDetail getInfo() {
		return info;
	}
}
