/*
 * Process-wide access to one private SharedPreferences file named by
 * AppGrobalVars.SHARED_PREFERENCES_KEY. getInstance caches a single wrapper and rebuilds it when
 * the caller's application context differs from the cached one. Reads take a default for missing
 * keys. Each put opens its own editor and saves either asynchronously or immediately.
 */
package com.evvovio.appplatform.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvovio.appplatform.application.AppGrobalVars;

/**
 * SharedPreferences工具类，单例，保存引导、登录记住等配置
 */
public class SharedPreferencesUtils {

	/**
	 * Replaced by getInstance whenever the application context differs from the cached one.
	 */
	private static SharedPreferencesUtils instance;
	private final Context appContext;
	private final SharedPreferences preferences;

	private SharedPreferencesUtils(Context context) {
		// Keeps only the application context, so an activity passed in is never retained.
		appContext = context.getApplicationContext();
		preferences = appContext.getSharedPreferences(
				AppGrobalVars.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
	}

	/**
	 * 取实例，应用(Application)换了时重新取它的SharedPreferences
	 */
	public static synchronized SharedPreferencesUtils getInstance(Context context) {
		// Compares by reference: any context from the same application reuses the instance.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new SharedPreferencesUtils(context);
		}
		return instance;
	}

	/**
	 * 取boolean值
	 */
	public boolean getValueByKey(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	/**
	 * 取String值
	 */
	public String getValueByKey(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * 保存boolean值
	 * @param isAsync true：异步提交(apply)，false：立即提交(commit)
	 */
	public void put(String key, boolean value, boolean isAsync) {
		save(preferences.edit().putBoolean(key, value), isAsync);
	}

	/**
	 * 保存String值
	 * @param isAsync true：异步提交(apply)，false：立即提交(commit)
	 */
	public void put(String key, String value, boolean isAsync) {
		save(preferences.edit().putString(key, value), isAsync);
	}

	/**
	 * apply returns at once and writes in the background; commit writes before it returns, and its
	 * boolean result is discarded here.
	 */
	private void save(SharedPreferences.Editor editor, boolean isAsync) {
		if (isAsync) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
}
