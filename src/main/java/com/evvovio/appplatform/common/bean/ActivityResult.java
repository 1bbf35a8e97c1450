/*
 * Response type that adds the draw outcome, an ActivityInfo, to BaseResponse.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 抽奖结果(getActiveInfosopen)
 */
public class ActivityResult extends BaseResponse {

	private ActivityInfo actresult;// 结果

	public ActivityInfo getActresult() {
		return actresult;
	}
}
