/*
 * Response type adding the UserCenter switch set to BaseResponse.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 会员中心配置(app_Usercenter)
 */
public class UserConfigResult extends BaseResponse {

	private UserCenter userCenter;// 会员中心

	public UserCenter getUserCenter() {
		return userCenter;
	}
}
