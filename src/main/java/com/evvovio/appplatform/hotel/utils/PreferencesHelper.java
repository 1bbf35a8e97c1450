/*
 * Reads and writes string values in one private SharedPreferences file. The type parameter only
 * limits what setValue accepts; every value is stored as its String.valueOf text and comes back as
 * a string.
 */
package com.evvovio.appplatform.hotel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写帮助类，值统一以字符串保存
 */
public class PreferencesHelper<T> {

	private final SharedPreferences preferences;

	/**
	 * @param prefsName SharedPreferences文件名
	 */
	public PreferencesHelper(Context context, String prefsName) {
		preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * 取值，不存在时返回空字符串
	 */
	public String getValue(String key) {
		// A missing key yields the empty string.
		return getValue(key, "");
	}

	/**
	 * 取值，不存在时返回默认值
	 */
	public String getValue(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * 保存值
	 */
	public void setValue(String key, T value) {
		// For example setValue("k", 5) stores "5", and a null value stores the text "null". commit
		// writes synchronously and its success flag is discarded.
		preferences.edit().putString(key, String.valueOf(value)).commit();
	}
}
