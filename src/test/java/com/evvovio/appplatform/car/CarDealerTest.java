/*
 * Opens the car home layout and follows its service and navigation entries.
 * serviceAppointmentCallsTheDealer confirms a call for each appointment row and checks the
 * ACTION_CALL intent. assistantShowsViolationsAndRoutesToTheDealer checks the violation web page
 * and the route to the dealer. unknownDealerAddressGivesNoRoute changes the backend's dealer
 * address before start and expects no route. commonNavigationRoutesToGivenCoordinates launches
 * CommonMapNavigationActivity directly. assertRoute is the shared route check: it waits for a map
 * overlay, then checks that it is a RouteOverlay, that no toast was shown and that the title reads
 * as expected.
 */
package com.evvovio.appplatform.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.car.ui.AssistantActivity;
import com.evvovio.appplatform.car.ui.MapNavigationActivity;
import com.evvovio.appplatform.car.ui.ServiceOrderActivity;
import com.evvovio.appplatform.common.map.CommonMapNavigationActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.hlspt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * 4S店: 服务预约拨打店铺电话, 车生活助手的违章查询与到店导航, 到指定坐标的导航.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarDealerTest {

	/**
	 * Home layout key passed to AppRun.start to open the car home screen.
	 */
	private static final String CAR_HOME = "home_modlue_109301";

	/** 地图上画着一条驾车路线 */
	private static void assertRoute(Activity map) {
		MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		// Overlays appear only after the route search answers, so the clock is advanced until one
		// exists.
		Car.later(() -> !mapView.getOverlays().isEmpty());
		assertTrue(mapView.getOverlays().get(0) instanceof RouteOverlay);
		// No toast at all, so the no-data message was not shown.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("导航", ((android.widget.TextView) map.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void serviceAppointmentCallsTheDealer() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start(CAR_HOME);
		AppRun.tap(home, "服务预约");
		Activity service = AppRun.next(home);
		assertTrue(service instanceof ServiceOrderActivity);
		// Rows and numbers are paired by index: clicking rows[i] must offer to call phones[i].
		int[] rows = { R.id.shicheng, R.id.baoyang, R.id.chejian };
		String[] phones = { "010-88880001", "010-88880002", "010-88880000" };
		for (int i = 0; i < rows.length; i++) {
			service.findViewById(rows[i]).performClick();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确认拨打电话" + phones[i] + "吗?", shadowOf(confirm).getMessage().toString());
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// A one-element array lets the lambda store the intent it finds while the wait polls.
			Intent[] call = new Intent[1];
			// The call may start only after the dialog's click is processed, so the wait repeats
			// until an intent appears.
			AppRun.waitFor(() -> (call[0] = shadowOf(service).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_CALL, call[0].getAction());
			assertEquals("tel:" + phones[i], call[0].getData().toString());
		}
	}

	@Test
	public void assistantShowsViolationsAndRoutesToTheDealer() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start(CAR_HOME);
		AppRun.tap(home, "车生活助手");
		Activity assistant = AppRun.next(home);
		assertTrue(assistant instanceof AssistantActivity);

		AppRun.tap(assistant, "违章查询");
		Activity web = AppRun.next(assistant);
		assertTrue(web instanceof WebActivity);
		assertTrue(AppRun.texts(web.getWindow().getDecorView()).contains("违章查询"));
		// The violation entry loads a fixed public address in the web view.
		assertEquals("http://www.122.gov.cn/",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		AppRun.tap(assistant, "导航");
		Activity map = AppRun.next(assistant);
		assertTrue(map instanceof MapNavigationActivity);
		assertRoute(map);
	}

	/** 地图检索找不到店铺地址时提示暂无数据, 不画路线 */
	@Test
	public void unknownDealerAddressGivesNoRoute() {
		AppRun.backend();
		// Changed before the app starts, so the map search for the dealer finds no address.
		BackendServer.data().getAsJsonObject("carStory").addProperty("storyAddr", "不存在的路1号");
		Activity home = AppRun.start(CAR_HOME);
		AppRun.tap(home, "车生活助手");
		Activity assistant = AppRun.next(home);
		AppRun.tap(assistant, "导航");
		Activity map = AppRun.next(assistant);
		Car.later(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		// With no search result, no overlay is added.
		assertTrue(((MapView) map.findViewById(R.id.bmapsView)).getOverlays().isEmpty());
	}

	/** 没有界面启动它: 带 lat/log 启动时画出到该坐标的路线 */
	@Test
	public void commonNavigationRoutesToGivenCoordinates() {
		AppRun.backend();
		// A plain home layout is used, since the activity is started here directly from an intent.
		Activity home = AppRun.start("home_normal_gridview");
		Intent intent = new Intent(home, CommonMapNavigationActivity.class);
		// Passed as doubles; the route target is read from the lat and log extras.
		intent.putExtra("lat", 39.958);
		intent.putExtra("log", 116.482);
		assertRoute(AppRun.open(intent));
	}
}
