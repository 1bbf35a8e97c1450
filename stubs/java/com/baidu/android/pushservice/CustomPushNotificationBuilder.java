// 代替百度云推送 SDK 的 com.baidu.android.pushservice.CustomPushNotificationBuilder（自定义通知样式，只保存设置）。
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * 自定义通知样式
 */
public class CustomPushNotificationBuilder {

	/**
	 * Only stored here; Baidu's builder uses these values to build the push notification.
	 */
	private final int layoutId, iconId, titleId, textId;

	private int notificationFlags, notificationDefaults, statusbarIcon, layoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		this.notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		this.layoutDrawable = drawable;
	}
}
