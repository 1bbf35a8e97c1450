/*
 * Checks the hotel order list against backend state. Hotel.reserve creates an unpaid order before
 * the app starts, and the list is then viewed logged out, after login, and again after the order
 * is cancelled from its detail. BackendServer.data() is read directly to confirm what the app
 * changed. Hotel.returnResult hands the detail's result back to the list.
 */
package com.evvovio.appplatform.hotel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.hotel.ui.HotelOrderActivity;
import com.evvovio.appplatform.hotel.ui.HotelOrderDetailActivity;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.hlspt.R;

/**
 * 我的酒店订单: 登录后按状态分栏显示, 订单详情, 取消未付款的预订.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelOrderTest {

	@Test
	public void myOrdersDetailAndCancel() throws Exception {
		AppRun.backend();
		String today = Common.getToday();
		// This books room "2" for three nights from today; the 1377.00 total checked below matches
		// three nights at the 459 shown on that room's detail.
		String id = Hotel.reserve("2", today, Common.getDate(today, 3)).get("orderId").getAsString();
		Activity home = AppRun.start();

		// 未登录: 只显示登录提示
		HotelOrderActivity orders = Hotel.openTag(home, R.id.slider_listview, "82");
		assertEquals(View.VISIBLE, orders.findViewById(R.id.mystore_none_relative).getVisibility());
		AppRun.login(Hotel.click(orders, R.id.mystore_login_btn));
		// After login the test resumes the list by hand so it reloads for the logged-in user
		// instead of keeping the login prompt.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(orders);

		// 待付款栏
		AppRun.waitFor(() -> orders.findViewById(R.id.fragment_listview) != null);
		ListView list = (ListView) orders.findViewById(R.id.fragment_listview);
		Hotel.waitRows(list, 1);
		Hotel.assertShows(orders, "酒店订单", "H", "1377.00");

		HotelOrderDetailActivity detail = Hotel.clickRow(orders, list, 0);
		AppRun.waitFor(() -> Hotel.texts(detail).contains("行政双床房"));
		Hotel.assertShows(detail, "汇立大酒店", "张三", "1377.00", "x1", "取消订单");

		// 取消: 后台订单变为已取消, 待付款栏随之清空
		detail.findViewById(R.id.tv_pay).performClick();
		AppRun.waitFor(detail::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已取消", BackendServer.data().getAsJsonArray("hotelOrders").get(0).getAsJsonObject()
				.get("trade_status").getAsString());
		Hotel.returnResult(orders, detail);
		// Once cancelled, the order no longer belongs in the unpaid tab, so that tab shows its
		// empty message.
		AppRun.waitFor(() -> Hotel.texts(orders).contains("暂无"));

		// 全部订单栏仍有它, 详情里不能再取消
		orders.findViewById(R.id.other_order).performClick();
		// Opening the all-orders tab adds a second fragment, and its view must exist before the
		// list can be looked up at index 1.
		AppRun.waitFor(() -> orders.getSupportFragmentManager().getFragments().size() == 2
				&& orders.getSupportFragmentManager().getFragments().get(1).getView() != null);
		ListView all = (ListView) orders.getSupportFragmentManager().getFragments().get(1).getView()
				.findViewById(R.id.fragment_listview);
		Hotel.waitRows(all, 1);
		HotelOrderDetailActivity again = Hotel.clickRow(orders, all, 0);
		AppRun.waitFor(() -> Hotel.texts(again).contains("行政双床房"));
		assertEquals(View.GONE, again.findViewById(R.id.ll_pay).getVisibility());
		// The row opened from the all-orders tab must be the same order that was reserved at the
		// start.
		assertEquals(id, again.getIntent().getStringExtra("orderId"));
	}
}
