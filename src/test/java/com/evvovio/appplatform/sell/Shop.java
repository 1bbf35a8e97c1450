/*
 * Drives the shop screens under Robolectric as the system would. The helpers open screens from the
 * home menu or from another screen, return with results, click by text or id, and read the backend
 * data. next, open and back build and tear down each screen through its ActivityController, kept
 * in CONTROLLERS. REQUESTS holds the start request each screen came from, so back can deliver the
 * result. A screen opened by next must be left through back, which needs both map entries. After
 * each action settle runs, so replies posted to the main thread are handled before the test checks
 * anything.
 */
package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.hlspt.R;

/**
 * 商城测试共用: 从首页点分类进入商城各界面, 带结果返回的界面, 按文字点击, 查后台数据.
 */
public class Shop {

	/** 用 startActivityForResult 打开的界面与它的请求 */
	private static final Map<Activity, ShadowActivity.IntentForResult> REQUESTS = new HashMap<>();

	/** 这里建起的界面的控制器 (转入后台、回到前台、销毁用) */
	private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

	/**
	 * 等应答与界面稳定: 处理主线程消息, 直到没有进行中的 HTTP 请求并且连续 0.2 秒没有新消息
	 * (应答在 VolleyHttpClient 的线程上收到后投到主线程)
	 */
	public static void settle() throws InterruptedException {
		// Tasks queued on the main looper are run here with idle().
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// A 15-second limit ends the wait even if the app never goes quiet; no error is raised
		// then.
		long end = System.currentTimeMillis() + 15000;
		// Each pass ends with a 40 ms sleep, and 5 quiet passes in a row (about 0.2 s) end the
		// loop; a queued task or a running request resets the count to 0.
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(40)) {
			if (!main.isIdle()) {
				main.idle();
				quiet = 0;
			} else if (requesting()) {
				quiet = 0;
			} else {
				quiet++;
			}
		}
	}

	/** 是否有线程正在执行 VolleyHttpClient 的请求 */
	private static boolean requesting() {
		// Every thread's stack is scanned; a frame from VolleyHttpClient or any nested class,
		// which shares the name prefix, counts as a running request.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().startsWith(VolleyHttpClient.class.getName()))
					return true;
		return false;
	}

	/** 在首页 (九宫格或侧滑菜单) 点击标签为 tag 的分类, 返回打开的界面 */
	public static <T extends Activity> T category(Activity home, String tag) throws InterruptedException {
		// Waits until some list on the home screen holds a Category with this tag, since the menu
		// may fill in after start.
		AppRun.waitFor(() -> itemOf(home.getWindow().getDecorView(), tag) != null);
		// The lookup is repeated because the wait keeps only whether it matched.
		Object[] hit = itemOf(home.getWindow().getDecorView(), tag);
		AdapterView<?> list = (AdapterView<?>) hit[0];
		int pos = (Integer) hit[1];
		// Both position and id are the item's index; the list's first child is passed as the
		// clicked view, or null when the list shows none.
		list.performItemClick(list.getChildCount() > 0 ? list.getChildAt(0) : null, pos, pos);
		// A one-slot array lets the lambda pass the intent out, since captured locals must stay
		// final.
		Intent[] intent = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call takes one start.
		AppRun.waitFor(() -> (intent[0] = shadowOf(home).getNextStartedActivity()) != null);
		@SuppressWarnings("unchecked")
		T screen = (T) open(intent[0]);
		settle();
		return screen;
	}

	private static Object[] itemOf(View root, String tag) {
		// Lists are searched depth-first and items in index order; the first Category with a
		// matching tag wins, returned as the list and the index.
		for (AdapterView<?> a : all(root, AdapterView.class)) {
			// Lists with no adapter yet are skipped.
			if (a.getAdapter() == null)
				continue;
			for (int i = 0; i < a.getAdapter().getCount(); i++) {
				Object o = a.getAdapter().getItem(i);
				if (o instanceof Category && tag.equals(((Category) o).getTag()))
					return new Object[] { a, i };
			}
		}
		return null;
	}

	/** 建起 from 下一个启动的界面, from 转入后台 (记下请求, 供 back 交回结果) */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws InterruptedException {
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		// Each recorded start comes with its request code; a code below zero, which back checks
		// for, marks a start that wants no result.
		AppRun.waitFor(() -> (req[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
		T screen = (T) open(req[0].intent);
		// The request is kept under the new screen so back can deliver its result.
		REQUESTS.put(screen, req[0]);
		if (CONTROLLERS.containsKey(from)) {
			// The calling screen is paused and stopped as when covered, and destroyed and dropped
			// if it has finished; screens not built here are left alone.
			CONTROLLERS.get(from).pause().stop();
			if (from.isFinishing())
				CONTROLLERS.remove(from).destroy();
		}
		settle();
		return screen;
	}

	/** 按 intent 建起界面 (与系统启动它一样), 记下它的控制器 */
	public static Activity open(Intent intent) {
		try {
			// The intent must name its component class, which is loaded by that name.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs create, start, post-create, resume and visible, as a system launch
			// does.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			CONTROLLERS.put(c.get(), c);
			return c.get();
		} catch (ClassNotFoundException e) {
			// A class that cannot be found fails the test as an assertion error.
			throw new AssertionError(e);
		}
	}

	/**
	 * 从 screen 返回 from (系统返回上一界面时所做的): screen 未自行结束时按返回键;
	 * 把 screen 的结果交回 from, from 回到前台, screen 销毁
	 */
	public static void back(Activity screen, Activity from) throws InterruptedException {
		AppRun.waitFor(() -> true);
		// If the screen has not finished by itself, the back key is pressed for it.
		if (!screen.isFinishing())
			screen.onBackPressed();
		// Waits until the screen is finishing, so its result code and data are final.
		AppRun.waitFor(screen::isFinishing);
		ActivityController<? extends Activity> c = CONTROLLERS.remove(screen);
		// Pausing the screen, then resuming the caller, and only then stopping and destroying the
		// screen follows Android's usual order for leaving a screen.
		c.pause();
		ShadowActivity.IntentForResult req = REQUESTS.remove(screen);
		// Only a screen started for a result (code 0 or more) hands its result code and data to
		// the caller.
		if (req.requestCode >= 0)
			shadowOf(from).receiveResult(req.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// The caller goes through restart, start and resume only if it was built here.
		if (CONTROLLERS.containsKey(from))
			CONTROLLERS.get(from).restart().start().resume();
		c.stop().destroy();
		settle();
	}

	/** 在 from 打开的登录界面输入测试账号登录, 并把结果交回 from */
	public static void login(Activity from) throws InterruptedException {
		// The login screen must be the next screen started from from.
		UserLogin login = next(from);
		AppRun.login(login);
		back(login, from);
	}

	/** 在地址编辑页填写收货人、省市区 (在弹出的列表中选)、详细地址与手机号, 点保存 */
	public static void fillAddress(Activity edit, String name, String province, String city, String county, String street,
			String phone) throws InterruptedException {
		((EditText) edit.findViewById(R.id.receiver_name)).setText(name);
		// Each region field opens a list dialog, and its entry is picked from the latest dialog,
		// province, city and county in turn.
		click(edit, R.id.receiver_province);
		row(dialog(), province);
		click(edit, R.id.receiver_city);
		row(dialog(), city);
		click(edit, R.id.receiver_county);
		row(dialog(), county);
		((EditText) edit.findViewById(R.id.receiver_address)).setText(street);
		((EditText) edit.findViewById(R.id.receiver_phone)).setText(phone);
		// Save is clicked last; callers check whether the page closed to tell if the input was
		// accepted.
		click(edit, R.id.receiver_save_btn);
	}

	/** 点击列表中显示该文字的那一行 */
	public static void row(Activity a, String text) throws InterruptedException {
		row(a.getWindow().getDecorView(), text);
	}

	/** 列表中显示该文字的那一行的视图 */
	public static View rowOf(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		// Climbs from the text view to the list's direct child, the row, so the text must sit
		// inside a list row.
		while (!(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		return v;
	}

	/** 点击 root 下列表中显示该文字的那一行 */
	public static void row(View root, String text) throws InterruptedException {
		View v = find(root, text);
		while (!(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		// The row's position and the adapter's id for it are passed, as a tap would.
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		settle();
	}

	/** 点击显示该文字的视图 (或接收点击的父视图) */
	public static void click(Activity a, String text) throws InterruptedException {
		click(a.getWindow().getDecorView(), text);
	}

	/** 点击 root 下显示该文字的视图 (或接收点击的父视图) */
	public static void click(View root, String text) throws InterruptedException {
		View v = find(root, text);
		// Walks up to the nearest view with a click listener, so a label inside a clickable layout
		// clicks the layout; with none it ends at the top view.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View)
			v = (View) v.getParent();
		v.performClick();
		settle();
	}

	/** 点击可见的视图 id */
	public static void click(Activity a, int id) throws InterruptedException {
		// Only a shown view with the id is clicked.
		view(a, id).performClick();
		settle();
	}

	/** 可见的视图 id (几个栏目叠放时取显示着的那个) */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Activity a, int id) {
		// Depth-first order returns the first shown match, so a hidden copy in another tab is
		// skipped.
		for (View v : all(a.getWindow().getDecorView(), View.class))
			if (v.getId() == id && v.isShown())
				return (T) v;
		// The failure names the id's resource entry and lists the screen text.
		throw new AssertionError("no visible view " + a.getResources().getResourceEntryName(id) + " in " + texts(a));
	}

	/** 最近弹出的对话框的视图 */
	public static View dialog() {
		// Robolectric keeps the most recently shown dialog; the test fails here if none has been
		// shown.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		return d.getWindow().getDecorView();
	}

	/** 点击最近对话框的确定按钮 */
	public static void confirm() throws InterruptedException {
		// The latest dialog's layout must contain positiveButton.
		dialog().findViewById(R.id.positiveButton).performClick();
		settle();
	}

	private static View find(View root, String text) {
		// A miss fails with all visible text in the message.
		TextView v = AppRun.viewWithText(root, text);
		if (v == null)
			throw new AssertionError("no \"" + text + "\" in " + AppRun.texts(root));
		return v;
	}

	/** 界面上可见的文字 */
	public static String texts(Activity a) {
		return AppRun.texts(a.getWindow().getDecorView());
	}

	/** 后台数据中 list 里 key 等于 value 的一项 */
	public static JsonObject store(String list, String key, String value) {
		// The first object whose key holds value as a string is returned. It is the object inside
		// the backend data, not a copy, so later reads of it see changes. null means no match.
		for (int i = 0; i < BackendServer.data().getAsJsonArray(list).size(); i++) {
			JsonObject o = BackendServer.data().getAsJsonArray(list).get(i).getAsJsonObject();
			if (o.has(key) && value.equals(o.get(key).getAsString()))
				return o;
		}
		return null;
	}

	/** root 下所有 cls 类的视图 */
	public static <T> List<T> all(View root, Class<T> cls) {
		List<T> out = new ArrayList<T>();
		collect(root, cls, out);
		return out;
	}

	private static <T> void collect(View v, Class<T> cls, List<T> out) {
		// Pre-order: a view is added before its children, so parents come first.
		if (cls.isInstance(v))
			out.add(cls.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), cls, out);
	}
}
