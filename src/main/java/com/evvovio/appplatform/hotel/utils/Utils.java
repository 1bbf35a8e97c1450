/*
 * Offers static text helpers for the hotel screens: measuring the widest line of a string in
 * pixels, and checking a phone number against the pattern held by the common Utils class.
 */
package com.evvovio.appplatform.hotel.utils;

import android.graphics.Paint;

import java.util.regex.Pattern;

/**
 * 酒店模块工具类
 */
public class Utils {

	/**
	 * 计算文字在给定画笔下的宽度(像素)，多行时取最宽的一行
	 */
	public static int computeMaxStringWidth(String str, Paint paint) {
		float max = 0;
		if (str != null) {
			// Each newline-separated line is measured on its own, and the width is rounded up, so
			// "ab\nabcd" returns the ceiling of the width of "abcd"; null gives 0.
			for (String line : str.split("\n")) {
				max = Math.max(max, paint.measureText(line));
			}
		}
		return (int) Math.ceil(max);
	}

	/**
	 * 是否是手机号码
	 */
	public static boolean isMobileNO(String mobile) {
		// A null number returns false instead of reaching the pattern match.
		return mobile != null
				&& Pattern.matches(com.evvovio.appplatform.common.utils.Utils.phoneCheck, mobile);
	}
}
