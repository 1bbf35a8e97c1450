package com.evvovio.appplatform.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.framework.cachefoundation.cache.DatabaseHelper;

/**
 * 首页测试共用: 按风格重新启动, 点击显示某文字的条目.
 */
class Home {

	/** 清掉上次启动的网络缓存, 让替身以 homeStyle 风格回答, 从启动页进入首页 */
	static <T extends Activity> T start(String homeStyle) {
		DatabaseHelper cache = new DatabaseHelper(RuntimeEnvironment.getApplication());
		cache.clearDatabaseCache();
		cache.close();
		BackendServer.setTheme(homeStyle);
		return AppRun.start();
	}

	/** 等显示 text 的视图出现, 点它: 有点击监听的自身或父视图, 或它所在的列表/格子条目 */
	static void tap(View root, String text) {
		AppRun.waitFor(() -> AppRun.viewWithText(root, text) != null);
		View child = AppRun.viewWithText(root, text);
		while (!child.hasOnClickListeners()) {
			ViewParent parent = child.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(child);
				list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
				return;
			}
			assertNotNull("nothing to tap for " + text, parent instanceof View ? parent : null);
			child = (View) parent;
		}
		child.performClick();
	}

	/** 点击后 from 启动的界面的 intent (先丢掉以前记录的) */
	static Intent tapOpens(Activity from, String text) {
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		tap(from.getWindow().getDecorView(), text);
		AppRun.waitFor(() -> true);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(text + " opened nothing", intent);
		return intent;
	}
}
