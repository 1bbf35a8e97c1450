/*
 * Tests the rules the hotel screens enforce, each test on a fresh backend. The rules covered are
 * price-band filtering with an empty result, check-in and check-out date limits, login and hour
 * and phone checks on booking, and which order states are listed where and may be cancelled.
 * Orders are made with Hotel.reserve and their state is then set through BackendServer.data(). The
 * private helpers find a stored order by id, read the single row of an order tab, and locate the
 * list in whichever tab fragment is shown.
 */
package com.evvovio.appplatform.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.hotel.ui.HotelOrderActivity;
import com.evvovio.appplatform.hotel.ui.HotelReserveActivity;
import com.evvovio.appplatform.hotel.ui.HotelSearchActivity;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.hlspt.R;

/**
 * 酒店各项工作所依赖的规则: 价格区间与无结果, 入住离店日期, 预订表单校验与登录, 订单状态与取消.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelRulesTest {

	@Test
	public void priceBandFiltersResultsAndEmptyBandShowsNothingFound() {
		AppRun.backend();
		HotelSearchActivity search = Hotel.openTag(AppRun.start(), R.id.gridView, "81");
		// Band 2 is "151-300元": only the business hotel at 259 remains, and 汇立大酒店 is filtered out.
		priceBand(search, 2, "151-300元");
		Activity results = Hotel.click(search, R.id.search);
		Hotel.waitRows((ListView) results.findViewById(R.id.common_listview), 1);
		Hotel.assertShows(results, "汇立商务酒店", "参考价：￥259");
		assertFalse(Hotel.texts(results).contains("汇立大酒店"));

		// Band 1 is "150元以下", below both seeded prices of 399 and 259, so the new result screen
		// shows the empty message.
		priceBand(search, 1, "150元以下");
		Activity none = Hotel.click(search, R.id.search);
		AppRun.waitFor(() -> Hotel.texts(none).contains("暂无"));
	}

	/** 在价格弹出框里点第 band 项 */
	private static void priceBand(HotelSearchActivity search, int band, String label) {
		search.findViewById(R.id.price).performClick();
		// The click opens a popup, and the band list is looked up in the latest popup window
		// Robolectric recorded.
		ListView bands = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.hotel_price);
		// The band index is passed as both position and id; the label check then proves which band
		// was applied.
		bands.performItemClick(null, band, band);
		assertEquals(label, ((TextView) search.findViewById(R.id.tv_price)).getText().toString());
	}

	@Test
	public void checkOutCannotPrecedeCheckInNorDaysBeforeToday() throws Exception {
		AppRun.backend();
		HotelSearchActivity search = Hotel.openTag(AppRun.start(), R.id.gridView, "81");
		String today = Common.getToday(), in = Common.getDate(today, 3);
		Activity dates = Hotel.click(search, R.id.check_in);
		Hotel.pickDate(dates, in);
		Hotel.returnResult(search, dates);

		// 离店早于入住: 提示, 不关闭
		Activity outDates = Hotel.click(search, R.id.check_out);
		// Check-in is today plus 3, so today plus 1 comes before it; the picker must refuse with a
		// toast and stay open.
		Hotel.pickDate(outDates, Common.getDate(today, 1));
		assertEquals("返程(离店)日期不能早于去程到店日期", ShadowToast.getTextOfLatestToast());
		assertFalse(outDates.isFinishing());
		// 离店晚于入住: 入住不变
		Hotel.pickDate(outDates, Common.getDate(in, 2));
		Hotel.returnResult(search, outDates);
		// The day fields are expected to show each date string from index 8 on.
		assertEquals(in.substring(8), ((TextView) search.findViewById(R.id.in_day)).getText().toString());
		assertEquals(Common.getDate(in, 2).substring(8), ((TextView) search.findViewById(R.id.out_day)).getText().toString());

		// 今天以前的日子不能选
		String[] old = { today, Common.getDate(today, 1), "", "0" };
		assertEquals("所选日期不能早于今天", Common.selectFlightDate(search, old, Common.getDate(today, -1))[2]);
	}

	@Test
	public void bookNeedsLoginAndFormChecksHoursThenPhone() {
		AppRun.backend();
		Activity hotel = Hotel.openTag(AppRun.start(), R.id.slider_listview, "80");
		ListView rooms = (ListView) hotel.findViewById(R.id.common_listview);
		Hotel.waitRows(rooms, 2);
		// The book button in the first data row, past any header rows, starts booking room 0
		// without opening the room detail.
		View book = rooms.getChildAt(rooms.getHeaderViewsCount()).findViewById(R.id.hotel_room_book);
		book.performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		AppRun.login((UserLogin) AppRun.next(hotel));
		book.performClick();
		HotelReserveActivity form = AppRun.next(hotel);
		Hotel.assertShows(form, "汇立大酒店", "豪华大床房");

		HotelReserveTest.fill(form, R.id.phone, "12345");
		HotelReserveTest.fill(form, R.id.number_people, "2");
		HotelReserveTest.fill(form, R.id.number_room, "1");
		HotelReserveTest.fill(form, R.id.check_in_people, "张三");
		// Each case sets the hours and submits. 14 to 24 fails the 0 to 23 range, 18 to 14 and 14
		// to 14 fail because check-out must be later, and 14 to 18 passes and stops at the
		// five-digit phone. The hours are therefore checked before the phone.
		String[][] cases = { { "14", "24", "到店和离店时间只能是0到23点" }, { "18", "14", "离店时间必须晚于到店时间" },
				{ "14", "14", "离店时间必须晚于到店时间" }, { "14", "18", "请输入正确的手机号码" } };
		for (String[] c : cases) {
			HotelReserveTest.fill(form, R.id.start_time, c[0]);
			HotelReserveTest.fill(form, R.id.end_time, c[1]);
			form.findViewById(R.id.btn_commit_order).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(form.isFinishing());
		assertEquals(0, BackendServer.data().getAsJsonArray("hotelOrders").size());
	}

	@Test
	public void ordersListedByStateAndOnlyUnpaidCanBeCancelled() throws Exception {
		AppRun.backend();
		String today = Common.getToday();
		// Room "1" becomes the paid order and room "3" the unpaid one, each for one night from
		// today.
		JsonObject paid = order(Hotel.reserve("1", today, Common.getDate(today, 1)).get("orderId").getAsString());
		JsonObject unpaid = order(Hotel.reserve("3", today, Common.getDate(today, 1)).get("orderId").getAsString());
		paid.addProperty("trade_status", "已付款");
		HotelOrderActivity orders = Hotel.openTag(AppRun.start(), R.id.slider_listview, "82");
		AppRun.login(Hotel.click(orders, R.id.mystore_login_btn));
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(orders);

		// The need-pay tab must list only the unpaid order and the need-receipt tab only the paid
		// one, while the all-orders tab shows both.
		assertEquals(unpaid.get("order_id").getAsString(), onlyRow(orders, R.id.need_pay_order));
		assertEquals(paid.get("order_id").getAsString(), onlyRow(orders, R.id.need_receipt_order));
		orders.findViewById(R.id.other_order).performClick();
		Hotel.waitRows(tabList(orders), 2);

		// 打开详情后订单已付款: 取消被后台拒绝, 状态不变
		Activity detail = Hotel.clickRow(orders, tabList(orders), 0);
		AppRun.waitFor(() -> Hotel.texts(detail).contains("商务大床房"));
		// The order is marked paid after its detail has loaded, so the detail still offers cancel,
		// but the backend must refuse it and keep the state.
		unpaid.addProperty("trade_status", "已付款");
		detail.findViewById(R.id.tv_pay).performClick();
		AppRun.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals("已付款", unpaid.get("trade_status").getAsString());
	}

	/**
	 * Returns the stored order whose "id" equals the given id, and fails the test when none
	 * matches.
	 */
	private static JsonObject order(String id) {
		for (com.google.gson.JsonElement o : BackendServer.data().getAsJsonArray("hotelOrders")) {
			if (id.equals(o.getAsJsonObject().get("id").getAsString())) {
				return o.getAsJsonObject();
			}
		}
		throw new AssertionError("no order " + id);
	}

	/** 切到栏目 tab, 它只有一行: 返回该行的订单号 */
	private static String onlyRow(HotelOrderActivity orders, int tab) {
		// tab is the view id of the tab button to click.
		orders.findViewById(tab).performClick();
		ListView list = tabList(orders);
		Hotel.waitRows(list, 1);
		AppRun.waitFor(() -> true);
		// Exactly one row is required, not merely at least one.
		assertEquals(1, Hotel.rows(list));
		// Adapter items start after the header rows, so the only row sits at the header count.
		return ((com.evvovio.appplatform.hotel.bean.ListOrderInfoGroup) list.getAdapter().getItem(list.getHeaderViewsCount())).getOrder_id();
	}

	/** 当前显示的栏目里的订单列表 */
	private static ListView tabList(HotelOrderActivity orders) {
		// A lambda can capture only effectively final locals, so the found fragment is passed out
		// through a one-element array.
		android.support.v4.app.Fragment[] shown = new android.support.v4.app.Fragment[1];
		AppRun.waitFor(() -> {
			for (android.support.v4.app.Fragment f : orders.getSupportFragmentManager().getFragments()) {
				// Several tab fragments can be present at once; the first non-null one that is not
				// hidden and has a view is taken as the shown tab.
				if (f != null && !f.isHidden() && f.getView() != null) {
					shown[0] = f;
					return true;
				}
			}
			return false;
		});
		return (ListView) shown[0].getView().findViewById(R.id.fragment_listview);
	}
}
