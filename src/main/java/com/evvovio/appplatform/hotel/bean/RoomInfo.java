/*
 * Adds a page of RoomList rows and its PageInfo to BaseResponse, so a list screen reads both after
 * checking the base response.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 客房列表(room)
 */
public class RoomInfo extends BaseResponse {

	private List<RoomList> list;// 客房
	private PageInfo page;// 分页

	public List<RoomList> getList() {
		return list;
	}

	public PageInfo getPage() {
		return page;
	}
}
