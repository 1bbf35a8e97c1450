/*
 * Small static helpers for the sell screens: resource strings, countdown text, two-decimal number
 * formatting, null-to-empty text, dialog width, and showing the keyboard for a view.
 */
package com.evvovio.appplatform.sell.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evvovio.hlspt.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static String getString(View view, int resId) {
		return view.getResources().getString(resId);
	}

	public static String getTimeReminder(String finishDate) {
		// The empty string is returned when the finish time has passed or the date cannot be
		// parsed.
		String time = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date fromdate = format.parse(finishDate);
			// Measured against the device clock at the moment of the call, so callers must call
			// again to get a ticking countdown.
			long diff = fromdate.getTime() - System.currentTimeMillis();
			long day = diff / (1000 * 60 * 60 * 24);
			long hour = diff / (1000 * 60 * 60) - (24 * day);
			long minute = diff / (60 * 1000) - (24 * day * 60) - (hour * 60);
			long second = (diff / 1000) - (24 * day * 60 * 60) - (hour * 60 * 60) - (minute * 60);

			// Once the finish time has passed, diff is negative and the text stays empty.
			// Otherwise, for example, 90061000 ms becomes 1天1小时1分1秒.
			if (diff >= 0 && day >= 0 && hour >= 0 && minute >= 0 && second >= 0) {
				time = day + "天" + hour + "小时" + minute + "分" + second + "秒";
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}

	public static String objectFormat(Object object) {
		// The 0.00 pattern always gives two decimals, so 5 becomes 5.00 and 2.5 becomes 2.50;
		// DecimalFormat throws IllegalArgumentException for an argument that is not a number.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(object);
	}

	public static String replaceNUll(String content) {
		if (content == null) {
			content = "";
		}
		return content;
	}

	public static String replaceString(View view, Object[] params) {
		// params fill the placeholders of group_good_price in order.
		return view.getResources().getString(R.string.group_good_price, params);
	}

	public static void setCustomDialogSize(Dialog dialog, Activity activity) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// Sets the dialog width to 80% of the display width, for example 864 px on a 1080 px
		// screen; the height is left as it was.
		layoutParams.width = (int) (0.8 * activity.getWindowManager().getDefaultDisplay().getWidth());
		dialogWindow.setAttributes(layoutParams);
	}

	/**
	 * 让输入框获取焦点，弹出系统键盘
	 */
	public static void setFocus(View editText) {
		// Focus is requested first so the keyboard has a focused view to attach to.
		editText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, 2);
	}

}
