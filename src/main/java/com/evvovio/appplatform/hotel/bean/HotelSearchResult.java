/*
 * Paged search response that pairs a list of HotelList rows with PageInfo on top of BaseResponse;
 * the getters return the stored references.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 酒店搜索(hotel)
 */
public class HotelSearchResult extends BaseResponse {

	private List<HotelList> list;// 酒店
	private PageInfo page;// 分页

	public List<HotelList> getList() {
		return list;
	}

	public PageInfo getPage() {
		return page;
	}
}
