/*
 * Helpers shared by the car, ad and prize tests. later and press both go through AppRun.waitFor,
 * so dialogs that open after a delay are read only once they appear; dialog returns "" while
 * nothing is showing.
 */
package com.evvovio.appplatform.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import com.evvovio.appplatform.AppRun;
import com.evvovio.hlspt.R;

/**
 * 汽车、广告、抽奖测试共用: 读对话框, 登录, 让时间前进.
 */
class Car {

	/** 正在显示的最新对话框上的文字 (没有时为 "") */
	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : AppRun.texts(d.getWindow().getDecorView());
	}

	/** 点最新对话框的按钮 (R.id.positiveButton / negativeButton) */
	static void press(int buttonId) {
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		AppRun.waitFor(() -> true);
	}

	/** 处理主线程消息并让时钟前进 (延时的对话框、定时器), 直到条件成立 */
	static void later(BooleanSupplier condition) {
		// Each check first idles the main looper for 250 ms of clock time, so delayed dialogs and
		// timers get their turn before the condition is read.
		AppRun.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return condition.getAsBoolean();
		});
	}

	/** 从首页侧滑菜单的头像进入登录界面并登录 */
	static void loginFromMenu(Activity home) {
		home.findViewById(R.id.slider_menu_pic).performClick();
		AppRun.login(AppRun.next(home));
	}
}
