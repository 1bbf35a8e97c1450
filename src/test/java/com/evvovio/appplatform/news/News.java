/*
 * Shared helpers for the news tests, built on AppRun. They find a view by its visible text, click
 * its list row or clickable ancestor, follow the activity that gets started, and emulate drag
 * gestures on pull-to-refresh views. They also handle login round-trips. Most helpers poll with
 * AppRun.waitFor because screens fill in asynchronously, and none of them keeps state between
 * calls.
 */
package com.evvovio.appplatform.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.evvovio.appplatform.AppRun;
import com.evvovio.hlspt.R;

/**
 * 资讯测试共用: 点击界面上显示某文字的行或按钮, 下拉/上拉列表, 登录.
 */
public class News {

	/** 界面上可见的文字 */
	public static String texts(Activity a) {
		// The decor view covers the title bar as well as the content.
		return AppRun.texts(a.getWindow().getDecorView());
	}

	/** 等到界面出现 text, 点击显示它的列表行 (或它所在的可点击视图) */
	public static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	/** 等到 root 下出现 text, 点击显示它的列表行 (或它所在的可点击视图) */
	public static void tap(View root, String text) {
		// The view is looked up again after the wait because the lambda's result is not kept.
		AppRun.waitFor(() -> AppRun.viewWithText(root, text) != null);
		View v = AppRun.viewWithText(root, text);
		// Walks up from the view showing the text. A parent that is an AdapterView gets an item
		// click, so its OnItemClickListener fires. Otherwise the walk stops at the first view with
		// a click listener, or at the topmost view when none has one.
		while (true) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				return;
			}
			// A parent that is not a View marks the top of the hierarchy, which stops the walk
			// before the cast below.
			if (v.hasOnClickListeners() || !(v.getParent() instanceof View)) {
				v.performClick();
				return;
			}
			v = (View) v.getParent();
		}
	}

	/** 点击显示 text 的行, 返回它打开的界面 */
	public static <T extends Activity> T open(Activity a, String text) {
		tap(a, text);
		return AppRun.next(a);
	}

	/** 建起 from 启动的下一个界面, 返回它的控制器 (用来暂停、恢复它) */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> build(Activity from) {
		// A one-element array lets the lambda hand the polled intent out.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// activity is built once.
		AppRun.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			// Loads the class named in the intent's component and builds it with that intent.
			// setup() runs it through to resumed, and the cast to T is unchecked.
			return (ActivityController<T>) Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup();
		} catch (ClassNotFoundException e) {
			// A class that cannot be found becomes a test failure.
			throw new AssertionError(e);
		}
	}

	/** 点标题栏菜单, 再点弹出菜单中名为 item 的项 */
	public static void menu(Activity a, String item) {
		a.findViewById(R.id.menu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRun.waitFor(popup::isShowing);
		tap(popup.getContentView(), item);
	}

	/** 像 AppRun.waitFor, 但每次让主线程的时钟走 10 毫秒 (界面用延时消息做的事才会发生) */
	public static void waitFor(BooleanSupplier condition) {
		AppRun.waitFor(() -> {
			// Each poll moves the main looper clock 10 ms forward, so a message posted with a 1000
			// ms delay runs after about 100 polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			return condition.getAsBoolean();
		});
	}

	/** 等列表有 n 行 (不算表头) */
	public static void rows(ListView list, int n) {
		// The adapter is null until the first load, and header rows are subtracted from the count.
		AppRun.waitFor(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() == n);
	}

	/** 在下拉刷新控件上用手指拖动 dy (正: 下拉刷新, 负: 先滚到底再上拉加载) */
	public static void pull(View refreshView, ListView list, int dy) {
		// Jumps to the last row (for a pull-up) or the first row (for a pull-down) and waits until
		// it is visible, so the drag starts at the matching edge.
		if (dy < 0) {
			list.setSelection(list.getCount() - 1);
			AppRun.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		} else {
			list.setSelection(0);
			AppRun.waitFor(() -> list.getFirstVisiblePosition() == 0);
		}
		long t = SystemClock.uptimeMillis();
		// For dy = -600 the y values are 200, 170, -400 and -400. A small move comes first, then
		// the full move, then the finger lifts at the same spot. Events are 50 ms apart, at x =
		// 100.
		int[] ys = { 200, 200 + dy / 20, 200 + dy, 200 + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
			refreshView.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** from 以 startActivityForResult 打开的登录界面中用测试账号登录, 结果交回 from */
	public static void loginForResult(Activity from) {
		// Waits for the startActivityForResult call, then logs in on a screen opened from that
		// same intent. It finishes by delivering RESULT_OK with no data back to from.
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		AppRun.waitFor(() -> (req[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
		AppRun.login(AppRun.open(req[0].intent));
		shadowOf(from).receiveResult(req[0].intent, Activity.RESULT_OK, null);
	}

	/** 首页侧滑菜单的头像: 未登录时先登录, 然后打开个人中心 */
	public static <T extends Activity> T userCenter(Activity home) {
		// The first tap, while logged out, opens login; after login the second tap opens the user
		// center. The home screen must therefore start logged out.
		home.findViewById(R.id.slider_menu_pic).performClick();
		AppRun.login(AppRun.next(home));
		home.findViewById(R.id.slider_menu_pic).performClick();
		return AppRun.next(home);
	}

	/** 界面中的某个 TextView 的文字 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** root 下第一个 cls 类的视图 */
	public static <T> T first(View root, Class<T> cls) {
		// Searches depth-first in pre-order, returning root itself when it matches and null when
		// nothing does.
		if (cls.isInstance(root))
			return cls.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = first(((ViewGroup) root).getChildAt(i), cls);
				if (t != null)
					return t;
			}
		return null;
	}
}
