/*
 * Keeps one process-wide AdManager on the application context plus a static debug flag; init
 * stores the flag, which ADHttpRequestService checks before logging, and creates that service's
 * shared instance.
 */
package com.evvovio.adssdk;

import android.content.Context;

import com.evvovio.adssdk.executor.ADHttpRequestService;

/**
 * 广告sdk入口
 */
public class AdManager {

	private static AdManager instance;
	private static boolean debug;

	private final Context mContext;

	private AdManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Only the first context passed is used; later calls return the same object.
	 */
	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	/**
	 * 初始化广告sdk
	 * @param isDebug 是否输出请求日志
	 */
	public void init(boolean isDebug) {
		debug = isDebug;
		ADHttpRequestService.getInstance(mContext);
	}

	public static boolean isDebug() {
		return debug;
	}
}
