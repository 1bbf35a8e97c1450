/*
 * Test helpers that run the whole app inside Robolectric. backend starts a local fake server on
 * PORT and sends plain HTTP through it as a proxy. start launches SplashActivity and follows the
 * activity it starts, and waitFor pumps the main looper until a condition holds. tap, viewWithText
 * and texts search the visible view tree by displayed text, login fills the login form, and shot
 * draws a window to a PNG. Tests call backend before start so that the app's first requests reach
 * the fake server.
 */
package com.evvovio.appplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import com.evvovio.framework.cachefoundation.cache.DatabaseHelper;

import com.evvovio.appplatform.common.ui.SplashActivity;
import com.evvovio.hlspt.R;

/**
 * 测试与启动器共用: 启动后台替身, 在 Robolectric 中启动应用并跟随启动的界面.
 */
public class AppRun {

	/**
	 * Used both as the fake server's port and as the http.proxyPort value, so the two always
	 * match.
	 */
	public static final int PORT = 8088;

	/**
	 * 启动 (或重置) 本机的后台替身. 外部主机 (如 Utils.creatImageUrl 的缩略图服务) 的 HTTP 请求
	 * 经代理设置交给后台替身回答; 本机地址 (127.*) 仍直接连接. 主题恢复为系统属性 backend.theme 的设置 (前一测试改的风格不留下).
	 */
	public static BackendServer backend() {
		// Only the http.* proxy properties are set, so HTTPS connections are not routed through
		// the fake server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(PORT));
		// 不同配置的测试类各有自己的 Robolectric 沙箱 (类加载器): 上一个后台替身记在系统属性里, 无论来自哪个沙箱都先停掉
		Object last = System.getProperties().get("hlspt.backend");
		if (last != null) {
			try {
				// Reflection is used because the stored server may come from another sandbox's
				// class loader, where a cast to this BackendServer class would fail.
				last.getClass().getMethod("stop").invoke(last);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		BackendServer.setTheme(null);
		BackendServer backend = BackendServer.start(PORT);
		// Kept in system properties rather than a static field because system properties are
		// shared by every sandbox, while each sandbox has its own statics.
		System.getProperties().put("hlspt.backend", backend);
		return backend;
	}

	/** 处理主线程消息, 直到条件成立 (最多 30 秒) */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is checked only after a poll, so the condition is always tested at least
		// once.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// idle runs every task queued on the main looper, so posted callbacks and handler
			// messages are delivered before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The short sleep lets work on other threads make progress between polls.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** 等待 from 启动下一个界面, 并把它建起来 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent[] intent = new Intent[1];
		// A one-element array because the lambda can only capture effectively final locals; the
		// check also takes the intent off the shadow's queue of started activities.
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return (T) open(intent[0]);
	}

	/** 按 intent 建起界面 (与系统启动它一样) */
	public static Activity open(Intent intent) {
		try {
			// The class comes from the intent's component, so the intent has to name its target
			// class explicitly.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup drives create, start, postCreate, resume and visible in sequence, as a real
			// launch does.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 从 SplashActivity 启动应用, 返回到达的首页 */
	public static <T extends Activity> T start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return next(splash);
	}

	/** 清掉上次启动的网络缓存, 让替身以 homeStyle 风格回答, 从启动页进入首页 */
	public static <T extends Activity> T start(String homeStyle) {
		DatabaseHelper cache = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Clears the cached network responses so that the new theme is really fetched instead of
		// being read from the previous start's cache.
		cache.clearDatabaseCache();
		cache.close();
		BackendServer.setTheme(homeStyle);
		return start();
	}

	/** 等 activity 上显示 text 的视图出现, 点它 */
	public static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	/** 等显示 text 的视图出现, 点它: 有点击监听的自身或父视图, 或它所在的列表/格子条目 */
	public static void tap(View root, String text) {
		waitFor(() -> viewWithText(root, text) != null);
		// The search runs again after the wait because the lambda cannot hand its result out.
		View child = viewWithText(root, text);
		// Climbs from the text view toward the root. The first view with a click listener gets
		// performClick, but if a list or grid is reached first, the row is clicked with
		// performItemClick, since rows receive item clicks rather than view listeners.
		while (!child.hasOnClickListeners()) {
			ViewParent parent = child.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(child);
				list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (!(parent instanceof View)) {
				// The window root was reached without finding anything clickable.
				throw new AssertionError("nothing to tap for " + text);
			}
			child = (View) parent;
		}
		child.performClick();
	}

	/** 界面上可见的文字 */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	/** 界面上显示 text 的可见 TextView (没有时为 null), 可对它或它的父视图 performClick */
	public static TextView viewWithText(View view, String text) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals needs the whole displayed text to match exactly; a substring does not
		// count.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = viewWithText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Every non-empty text is followed by " | ", so two labels A and B give "A | B | ",
			// with a trailing separator.
			sb.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** 在登录界面输入种子的测试账号 test / 123456 并登录, 等它关闭 */
	public static void login(Activity login) {
		((EditText) login.findViewById(R.id.userland_user)).setText("test");
		((EditText) login.findViewById(R.id.userland_pass)).setText("123456");
		login.findViewById(R.id.userland_button_land).performClick();
		waitFor(login::isFinishing);
	}

	/** 把界面画成 PNG */
	public static void shot(Activity activity, String file) throws Exception {
		View v = activity.getWindow().getDecorView();
		// Math.max(1, ...) because createBitmap rejects a size of zero, which a view that was
		// never laid out would report.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream(file)) {
			// The quality value is ignored for PNG, which is lossless.
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
