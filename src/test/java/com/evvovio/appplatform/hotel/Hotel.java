/*
 * Shared steps for the hotel tests: opening a hotel screen from a home category by tag, and
 * clicking views and list rows. Other steps hand a finished child's result back to its parent,
 * pick a date in the calendar and pull a list up to load more. The rest add hotels to backend data
 * and send a reservation request straight to the backend. Helpers that open a screen return the
 * activity AppRun.next gives for the caller.
 */
package com.evvovio.appplatform.hotel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.hlspt.R;

/**
 * 酒店测试共用的操作: 从首页菜单进入、把结果交回上一界面、选日期、登录、上拉加载.
 */
class Hotel {

	/** 在首页 (九宫格 R.id.gridView 或侧滑菜单 R.id.slider_listview) 点 tag 对应的分类, 返回打开的界面 */
	static <T extends Activity> T openTag(Activity home, int listId, String tag) {
		// One-element arrays let the lambda below store results, since a lambda may only capture
		// effectively final locals.
		AdapterView<?>[] list = new AdapterView<?>[1];
		int[] pos = { -1 };
		// The list and its adapter may appear only after home data loads. The search is retried
		// until some item is a Category whose tag equals the wanted one, and the first match wins.
		AppRun.waitFor(() -> {
			list[0] = (AdapterView<?>) home.getWindow().getDecorView().findViewById(listId);
			if (list[0] == null || list[0].getAdapter() == null) {
				return false;
			}
			for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
				Object o = list[0].getAdapter().getItem(i);
				if (o instanceof Category && tag.equals(((Category) o).getTag())) {
					pos[0] = i;
					return true;
				}
			}
			return false;
		});
		// Passes no view, and uses the found position as both position and id.
		list[0].performItemClick(null, pos[0], pos[0]);
		return AppRun.next(home);
	}

	/** 点击 from 上的 id, 返回打开的界面 */
	static <T extends Activity> T click(Activity from, int id) {
		from.findViewById(id).performClick();
		return AppRun.next(from);
	}

	/** 子界面已结束: 把它的结果交给 parent 的 onActivityResult */
	static void returnResult(Activity parent, Activity child) {
		// Waits for the child to finish, then delivers its result code and data with the child's
		// own intent as the request.
		AppRun.waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// One pass with an always-true condition so work posted by onActivityResult can run.
		AppRun.waitFor(() -> true);
	}

	/** 等待列表有 n 行以上 (不计头尾) */
	static void waitRows(AdapterView<?> list, int n) {
		AppRun.waitFor(() -> list.getAdapter() != null && rows(list) >= n);
	}

	/**
	 * Counts data rows only. For a ListView, headers and footers are subtracted, e.g. 12 adapter
	 * entries with 1 header and 1 footer give 10. Other AdapterViews such as GridView count every
	 * entry.
	 */
	static int rows(AdapterView<?> list) {
		int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
		return list.getAdapter().getCount() - extra;
	}

	/** 点列表第 row 行 (不计头部), 返回打开的界面 */
	static <T extends Activity> T clickRow(Activity from, AdapterView<?> list, int row) {
		// Shifts past headers, so row 0 under one header is position 1.
		int pos = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(null, pos, pos);
		return AppRun.next(from);
	}

	/** 在日期选择界面点日期 (yyyy-MM-dd), 不在本月就翻到下月 */
	static void pickDate(Activity selector, String date) {
		GridView grid = (GridView) selector.findViewById(R.id.ds_gv_calendar);
		// Tries the shown month and at most two following months, clicking next month after each
		// miss. A third miss throws AssertionError.
		for (int turn = 0; turn < 3; turn++) {
			AppRun.waitFor(() -> grid.getChildCount() > 0);
			for (int i = 0; i < grid.getChildCount(); i++) {
				TextView tv = (TextView) grid.getChildAt(i).findViewById(R.id.cgi_tv);
				Object day = tv.getTag(R.id.tag_second);
				// The R.id.tag_second tag is a String array whose element 3 is compared with the
				// date. Cells without that tag or without a click listener are skipped.
				if (day != null && date.equals(((String[]) day)[3]) && tv.hasOnClickListeners()) {
					tv.performClick();
					AppRun.waitFor(() -> true);
					return;
				}
			}
			selector.findViewById(R.id.ds_ll_nextmonth).performClick();
			AppRun.waitFor(() -> true);
		}
		throw new AssertionError("date not in calendar: " + date);
	}

	/** 把列表滚到底, 在下拉刷新控件上向上拖动 (触发上拉加载) */
	static void pullUp(ViewGroup pull, ListView list) {
		// Scrolls to the last item first so the drag acts on a list already at its end.
		list.setSelection(list.getCount() - 1);
		AppRun.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		long t = SystemClock.uptimeMillis();
		// Starts centred horizontally and 10 pixels above the control's bottom edge.
		int x = pull.getWidth() / 2, y = pull.getHeight() - 10;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Sends 40 moves of 20 pixels each, at t+20 to t+800, for 800 pixels upward; the up event
		// lands at t+900 at the same height as the last move.
		for (int dy = 20; dy <= 800; dy += 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, y - 800, 0));
	}

	/** 往后台数据里加 n 家某城市的酒店 (翻页用) */
	static void addHotels(String city, int n) {
		// Each new hotel is a deep copy of the first hotel, so at least one must already exist.
		// Ids run "100", "101" and on, and names run 测试酒店0, 测试酒店1 and on.
		JsonArray hotels = BackendServer.data().getAsJsonArray("hotels");
		for (int i = 0; i < n; i++) {
			JsonObject h = hotels.get(0).getAsJsonObject().deepCopy();
			h.addProperty("id", String.valueOf(100 + i));
			h.addProperty("nameCh", "测试酒店" + i);
			h.addProperty("city", city);
			hotels.add(h);
		}
	}

	/** 与预订界面相同的请求: 用户 1 预订一间客房 roomId, 返回后台的应答 */
	static JsonObject reserve(String roomId, String in, String out) throws Exception {
		// Proxy.NO_PROXY sends the request straight to the local backend on AppRun.PORT.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppRun.PORT
				+ "/index.php?g=Api&m=Hotel&a=reserve_hotel").openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		// Form body for user 1, one room and one person. Only the name is URL-encoded as UTF-8;
		// the room id and dates are sent as given, so they must not need encoding.
		c.getOutputStream().write(("userId=1&productId=" + roomId + "&occupyDate=" + in + "&departDate=" + out
				+ "&orderCount=1&reachTime=14:00&LeaveTime=18:00&people=1&attr=&des=&contacts=&names="
				+ URLEncoder.encode("张三", "UTF-8") + "&phone=13800138000").getBytes("UTF-8"));
		// A status of 400 or above reads the error stream, so error replies are parsed as JSON
		// too; try-with-resources closes the stream.
		try (InputStream body = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return JsonParser.parseReader(new InputStreamReader(body, "UTF-8")).getAsJsonObject();
		}
	}

	static String texts(Activity a) {
		return AppRun.texts(a.getWindow().getDecorView());
	}

	/**
	 * Fails on the first missing part and puts all the screen's text in the message.
	 */
	static void assertShows(Activity a, String... parts) {
		String t = texts(a);
		for (String p : parts) {
			assertTrue("missing \"" + p + "\" in: " + t, t.contains(p));
		}
	}
}
