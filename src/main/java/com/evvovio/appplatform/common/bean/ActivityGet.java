/*
 * Response type adding one ActivitiesInfo to BaseResponse for the activity query.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 抽奖活动信息(getActiveInfos)
 */
public class ActivityGet extends BaseResponse {

	private ActivitiesInfo activitiesInfo;// 活动信息

	public ActivitiesInfo getActivitiesInfo() {
		return activitiesInfo;
	}
}
