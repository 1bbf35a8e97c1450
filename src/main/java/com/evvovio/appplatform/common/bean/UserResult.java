/*
 * Login response that adds the UserInfo of the signed-in user to BaseResponse.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 登录(mall_login)
 */
public class UserResult extends BaseResponse {

	private UserInfo userInfo;// 用户信息

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
