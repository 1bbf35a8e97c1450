/*
 * Walks the booking flow from a single hotel's room detail. The first tap on book redirects to
 * login; the next opens the form with hotel, room and default dates, which then takes a picked
 * check-out date and field values. The form is submitted twice. The first submit lacks the guest
 * name and must leave hotelOrders empty. The second must close the form and store one unpaid
 * order, checked field by field. fill is also used by HotelRulesTest.
 */
package com.evvovio.appplatform.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.hotel.ui.HotelAloneRoomActivity;
import com.evvovio.appplatform.hotel.ui.HotelReserveActivity;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.hlspt.R;

/**
 * 预订客房: 先登录, 缺项时提示, 提交后后台保存未付款的预订.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelReserveTest {

	@Test
	public void reserveRoomAfterLogin() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		Activity hotel = Hotel.openTag(home, R.id.slider_listview, "80");
		ListView rooms = (ListView) hotel.findViewById(R.id.common_listview);
		Hotel.waitRows(rooms, 2);
		HotelAloneRoomActivity room = Hotel.clickRow(hotel, rooms, 0);
		AppRun.waitFor(() -> Hotel.texts(room).contains("499"));

		// 未登录: 提示并打开登录界面
		UserLogin login = Hotel.click(room, R.id.reserve);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		AppRun.login(login);

		HotelReserveActivity form = Hotel.click(room, R.id.reserve);
		String today = Common.getToday(), out = Common.getDate(today, 2);
		// The form defaults to check-in today and check-out tomorrow; picking today plus two
		// replaces only the check-out.
		Hotel.assertShows(form, "汇立大酒店", "豪华大床房", today, Common.getDate(today, 1));
		Activity dates = Hotel.click(form, R.id.check_out_time);
		Hotel.pickDate(dates, out);
		Hotel.returnResult(form, dates);
		Hotel.assertShows(form, today, out);

		fill(form, R.id.start_time, "14");
		fill(form, R.id.end_time, "18");
		fill(form, R.id.phone, "13800138000");
		fill(form, R.id.number_people, "2");
		fill(form, R.id.number_room, "1");
		form.findViewById(R.id.btn_commit_order).performClick();
		// Every field but the guest name is filled here, so the incomplete-form toast and the
		// empty order list show that the name is required.
		assertEquals("请填写完整的预订信息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, BackendServer.data().getAsJsonArray("hotelOrders").size());

		fill(form, R.id.check_in_people, "张三");
		((CheckBox) form.findViewById(R.id.checkbox_morning)).setChecked(true);
		((CheckBox) form.findViewById(R.id.checkbox_bed)).setChecked(true);
		form.findViewById(R.id.btn_commit_order).performClick();
		AppRun.waitFor(form::isFinishing);
		assertEquals("预订成功", ShadowToast.getTextOfLatestToast());

		JsonArray orders = BackendServer.data().getAsJsonArray("hotelOrders");
		assertEquals(1, orders.size());
		JsonObject o = orders.get(0).getAsJsonObject();
		// userId "1" comes from the login above, and product_id "1" from room row 0, which was
		// opened.
		assertEquals("1", o.get("userId").getAsString());
		assertEquals("1", o.get("product_id").getAsString());
		assertEquals(today, o.get("occupyDate").getAsString());
		assertEquals(out, o.get("departDate").getAsString());
		// The start hour "14" is stored as "14:00".
		assertEquals("14:00", o.get("reachTime").getAsString());
		assertEquals("张三", o.get("names").getAsString());
		// Both extras are stored as one comma-joined string in no fixed order, so either order is
		// accepted.
		assertTrue(o.get("attr").getAsString().matches("morning,bed|bed,morning"));
		assertEquals("未付款", o.get("trade_status").getAsString());
	}

	/**
	 * Sets the text of the view with the given id; that view must be an EditText or the cast
	 * fails.
	 */
	static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
