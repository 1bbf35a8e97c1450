/*
 * Drives the hotel detail screens under Robolectric against a local backend. Each test starts the
 * backend before the app, then moves on by clicks, and each Hotel helper returns the activity it
 * opened so the next step can act on it. Lists and details fill in after the screen appears, so
 * the test waits with AppRun.waitFor or Hotel.waitRows before it asserts. The first test comes in
 * through the search grid entry "81", and the second through the slider entry "80".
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

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.hotel.ui.HotelAloneRoomActivity;
import com.evvovio.appplatform.hotel.ui.HotelChainIntroductionActivity;
import com.evvovio.appplatform.hotel.ui.HotelCommonListActivity;
import com.evvovio.appplatform.hotel.ui.HotelIntroductionActivity;
import com.evvovio.appplatform.hotel.ui.HotelServiceActivity;
import com.evvovio.appplatform.hotel.ui.HotelSimpleRoomListActivity;
import com.evvovio.hlspt.R;

/**
 * 酒店详情、设施、简介、客房列表与客房详情; 单店酒店首页.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelDetailTest {

	@Test
	public void hotelDetailFacilitiesRoomsAndRoomDetail() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		Activity search = Hotel.openTag(home, R.id.gridView, "81");
		Activity results = Hotel.click(search, R.id.search);
		ListView list = (ListView) results.findViewById(R.id.common_listview);
		// With no city chosen, the search returns the backend's two seeded hotels; row 0 is the
		// one checked below.
		Hotel.waitRows(list, 2);

		HotelChainIntroductionActivity detail = Hotel.clickRow(results, list, 0);
		// The page title appears only after the detail data arrives, so the fields are checked
		// after it.
		AppRun.waitFor(() -> Hotel.texts(detail).contains("酒店详情"));
		Hotel.assertShows(detail, "汇立大酒店", "广州市天河区体育西路1号", "会员价：￥399", "020-88888888", "汇立大酒店位于天河CBD核心区");
		// Tapping the traffic tab swaps the description for the traffic notes, so the description
		// view is expected to be GONE.
		detail.findViewById(R.id.hotel_traffic).performClick();
		Hotel.assertShows(detail, "距白云机场约40公里", "天河城、正佳广场");
		assertEquals(View.GONE, detail.findViewById(R.id.hotel_des).getVisibility());

		HotelServiceActivity service = Hotel.click(detail, R.id.linearLayout2);
		Hotel.assertShows(service, "酒店设施", "免费WiFi", "酒店服务", "24小时前台", "中餐厅");

		HotelCommonListActivity rooms = Hotel.click(detail, R.id.hotel_room_book);
		ListView roomList = (ListView) rooms.findViewById(R.id.common_listview);
		Hotel.waitRows(roomList, 2);
		Hotel.assertShows(rooms, "客房列表", "豪华大床房", "行政双床房");

		// Row 1 is the executive twin room, and its detail shows 459 and 559; waiting on 559 makes
		// the test assert on loaded data.
		HotelAloneRoomActivity room = Hotel.clickRow(rooms, roomList, 1);
		AppRun.waitFor(() -> Hotel.texts(room).contains("559"));
		Hotel.assertShows(room, "行政双床房", "459", "559", "双床", "16-20", "无烟楼层");
	}

	@Test
	public void singleHotelHomeWithIntroductionAndRooms() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		HotelSimpleRoomListActivity hotel = Hotel.openTag(home, R.id.slider_listview, "80");
		ListView rooms = (ListView) hotel.findViewById(R.id.common_listview);
		Hotel.waitRows(rooms, 2);
		Hotel.assertShows(hotel, "汇立大酒店", "豪华大床房", "会员价：￥399", "行政双床房");

		HotelIntroductionActivity intro = Hotel.click(hotel, R.id.linearLayout1);
		Hotel.assertShows(intro, "酒店简介", "汇立大酒店", "广州市天河区体育西路1号", "020-88888888", "距广州东站约3公里", "交通便利");
		Hotel.assertShows(Hotel.click(intro, R.id.linearLayout2), "酒店设施", "健身房");

		// Row 0 is the deluxe king room: 399 is the member price shown in the list, and the wait
		// is on 499 from its detail.
		HotelAloneRoomActivity room = Hotel.clickRow(hotel, rooms, 0);
		AppRun.waitFor(() -> Hotel.texts(room).contains("499"));
		Hotel.assertShows(room, "399", "大床", "35", "双早");
	}
}
