/*
 * Paged response for activity goods: the activity list plus PageInfo, on top of BaseResponse.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

/**
 * 活动商品列表(mall_getminutedealslist)
 */
public class BenefitActivitiesResult extends BaseResponse {

	private List<BenefitActivities> actlist;// 活动
	private PageInfo pageinfo;// 分页

	public List<BenefitActivities> getActlist() {
		return actlist;
	}

	public PageInfo getPageinfo() {
		return pageinfo;
	}
}
