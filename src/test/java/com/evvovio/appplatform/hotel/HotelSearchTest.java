/*
 * Covers hotel search from the home grid entry "81": choosing a city and a check-in date, paging
 * through results, and the results map. The first test adds hotels to the backend so results span
 * two pages. It checks each step's effect on the search screen's fields and on the check-in date
 * kept by BaseApplication. The second test opens the map from the result list and checks one
 * overlay item per result, with its title and coordinates.
 */
package com.evvovio.appplatform.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.hotel.bean.HotelList;
import com.evvovio.appplatform.hotel.ui.HotelCommonListActivity;
import com.evvovio.appplatform.hotel.ui.HotelMapActivity;
import com.evvovio.appplatform.hotel.ui.HotelSearchActivity;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.hlspt.R;

/**
 * 酒店搜索: 选城市、入住离店日期, 搜索结果翻页, 结果地图.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelSearchTest {

	@Test
	public void searchByCityAndDatesThenPageResults() throws Exception {
		AppRun.backend();
		Hotel.addHotels("21", 9); // 广州共 10 家, 每页 8 家
		Activity home = AppRun.start();
		HotelSearchActivity search = Hotel.openTag(home, R.id.gridView, "81");
		Hotel.assertShows(search, "酒店预订", "搜索酒店");

		// 城市
		Activity cities = Hotel.click(search, R.id.address);
		ListView cityList = (ListView) cities.findViewById(R.id.list);
		Hotel.waitRows(cityList, 3);
		Hotel.assertShows(cities, "北京市", "广州市", "深圳市");
		// Position 1 is 广州市, the second of 北京市, 广州市 and 深圳市.
		cityList.performItemClick(null, 1, 1);
		Hotel.returnResult(search, cities);
		assertEquals("广州市", ((TextView) search.findViewById(R.id.tv_address)).getText().toString());

		// 入住: 今天起第 3 天, 离店随之顺延一天
		String in = Common.getDate(Common.getToday(), 3);
		Activity dates = Hotel.click(search, R.id.check_in);
		Hotel.pickDate(dates, in);
		Hotel.returnResult(search, dates);
		assertEquals(in.substring(8), ((TextView) search.findViewById(R.id.in_day)).getText().toString());
		// Picking only check-in moves check-out to the following day.
		assertEquals(Common.getDate(in, 1).substring(8), ((TextView) search.findViewById(R.id.out_day)).getText().toString());

		// 搜索结果: 只有广州的酒店, 第一页 8 家
		HotelCommonListActivity results = Hotel.click(search, R.id.search);
		// The chosen check-in date is kept on the application object once the search runs.
		assertEquals(in, BaseApplication.getInstance().getCheckIn());
		ListView list = (ListView) results.findViewById(R.id.common_listview);
		Hotel.waitRows(list, 8);
		Hotel.assertShows(results, "酒店列表", "汇立大酒店", "广州市天河区体育西路1号");
		assertEquals(8, Hotel.rows(list));

		// 看一家再回来, 上拉加载第二页: 仍是广州的酒店
		Activity detail = Hotel.clickRow(results, list, 0);
		detail.finish();
		Hotel.pullUp((PullToRefreshView) results.findViewById(R.id.common_list_pull_refresh_view), list);
		// Page two adds the remaining 2 Guangzhou hotels: 8 + 2 = 10 rows.
		Hotel.waitRows(list, 10);
		assertEquals(10, Hotel.rows(list));
		for (int i = 0; i < Hotel.rows(list); i++) {
			// Adapter positions start after the header rows, so row i is read at i plus the header
			// count.
			assertTrue(((HotelList) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getAddress().startsWith("广州"));
		}
	}

	@Test
	public void mapShowsEachHotelOfTheResults() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		HotelSearchActivity search = Hotel.openTag(home, R.id.gridView, "81");
		// 不选城市: 种子中的两家酒店
		HotelCommonListActivity results = Hotel.click(search, R.id.search);
		// With no city chosen, the backend returns its two seeded hotels.
		Hotel.waitRows((ListView) results.findViewById(R.id.common_listview), 2);

		HotelMapActivity map = Hotel.click(results, R.id.btn_title);
		MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		// Overlay 0 holds one item per hotel, in result order.
		ItemizedOverlay<?> hotels = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
		assertEquals(2, hotels.size());
		assertEquals("汇立大酒店", hotels.getItem(0).getTitle());
		// Coordinates are in millionths of a degree: 23137000 is a latitude of 23.137 degrees, and
		// 113327000 is a longitude of 113.327.
		assertEquals(23137000, hotels.getItem(0).getPoint().getLatitudeE6());
		assertEquals(113327000, hotels.getItem(0).getPoint().getLongitudeE6());
		assertEquals("汇立商务酒店", hotels.getItem(1).getTitle());
		assertEquals(22541000, hotels.getItem(1).getPoint().getLatitudeE6());
		assertEquals(113953000, hotels.getItem(1).getPoint().getLongitudeE6());
	}
}
