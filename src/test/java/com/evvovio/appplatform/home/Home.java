/*
 * Shared helper for the home tests: taps the view showing a given text and returns the Intent of
 * the screen that tap started.
 */
package com.evvovio.appplatform.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;



import com.evvovio.appplatform.AppRun;

/**
 * 首页测试共用: 点击显示某文字的条目并取得它打开的界面.
 */
class Home {

	/** 点击后 from 启动的界面的 intent (先丢掉以前记录的) */
	static Intent tapOpens(Activity from, String text) {
		// Drains intents recorded earlier so the returned one belongs to this tap. The body is
		// empty because getNextStartedActivity removes each entry it returns.
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		AppRun.tap(from.getWindow().getDecorView(), text);
		// An always-true condition, so this only gives AppRun.waitFor one pass before the intent
		// is read.
		AppRun.waitFor(() -> true);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(text + " opened nothing", intent);
		return intent;
	}
}
