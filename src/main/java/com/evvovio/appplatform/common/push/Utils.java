/*
 * Helpers for push setup: a shared callback log buffer, a bind flag kept in the default
 * SharedPreferences, and lookup of application meta-data from the manifest.
 */
package com.evvovio.appplatform.common.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.evvovio.appplatform.application.AppGrobalVars;

/**
 * 百度推送工具类
 */
public class Utils {

	/** 推送回调日志 */
	public static StringBuffer logStringCache = new StringBuffer();

	/**
	 * 是否已绑定推送服务
	 */
	public static boolean hasBind(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to false when the flag has never been saved.
		return sp.getBoolean(AppGrobalVars.PUSH_MESSAGE_BIND_FLAG, false);
	}

	/**
	 * 保存推送服务绑定状态
	 */
	public static void setBind(Context context, boolean flag) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously; its success result is ignored.
		sp.edit().putBoolean(AppGrobalVars.PUSH_MESSAGE_BIND_FLAG, flag).commit();
	}

	/**
	 * 读取AndroidManifest中application的meta-data值(如api_key)
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String apiKey = null;
		// A null context or key, no meta-data, an absent key or an unknown package all yield null.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				// getString returns null if the value under the key is not a string.
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return apiKey;
	}
}
