// 代替百度云推送 SDK 的 com.baidu.android.pushservice.PushConstants（广播 action 与 extra 名称）。
package com.baidu.android.pushservice;

/**
 * 推送常量
 */
public class PushConstants {

	/** 以 api key 方式登录 */
	public static final int LOGIN_TYPE_API_KEY = 0;

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public static final String ACTION_RECEIVER_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";

	public static final String EXTRA_EXTRA = "extra_extra_custom_content";

	public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";

	public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";

	public static final String EXTRA_METHOD = "method";

	public static final String EXTRA_ERROR_CODE = "error_msg";

	public static final String EXTRA_REQUEST_ID = "request_id";

	public static final String EXTRA_APP_ID = "app_id";

	public static final String EXTRA_USER_ID = "user_id";

	public static final String EXTRA_CHANNEL_ID = "channel_id";

	public static final String METHOD_BIND = "method_bind";

	public static final String METHOD_UNBIND = "method_unbind";
}
