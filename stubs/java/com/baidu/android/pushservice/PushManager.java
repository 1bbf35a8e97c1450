// 代替百度云推送 SDK 的 com.baidu.android.pushservice.PushManager：没有推送服务器，startWork 直接以绑定成功的广播回复本应用。
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送服务管理
 */
public class PushManager {

	private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

	/**
	 * 启动推送服务：绑定结果以 ACTION_RECEIVE 广播（method_bind）发给本应用的接收器
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		// User and channel ids are the same hex hash of package name and API key, so they stay
		// fixed per app and key; the real SDK gets separate ids from its server.
		String userId = Integer.toHexString((context.getPackageName() + apiKey).hashCode());
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
		intent.putExtra(PushConstants.EXTRA_USER_ID, userId);
		intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, userId);
		intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		context.sendBroadcast(intent);
	}

	/**
	 * 注册自定义通知样式
	 */
	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}
}
