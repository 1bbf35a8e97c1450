/*
 * Response type adding the app's ThemeStyle to BaseResponse.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 应用主题(getAppTheme)
 */
public class ThemeResult extends BaseResponse {

	private ThemeStyle themeInfo;// 主题

	public ThemeStyle getThemeInfo() {
		return themeInfo;
	}
}
