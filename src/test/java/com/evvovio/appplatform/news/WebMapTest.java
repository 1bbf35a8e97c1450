/*
 * Covers the web-page and map screens. A tag-3 category opens WebActivity at the category's URL
 * and hands tel: links to a dialer intent. A tag-98 category loads the web map. MapWebActivity and
 * NewsMapNavigationActivity are opened by plain intents because no screen starts them. Page events
 * are simulated by calling the WebView's clients directly, and the shadow WebView reports what was
 * loaded.
 */
package com.evvovio.appplatform.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.map.MapWebActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.appplatform.news.ui.NewsMapNavigationActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.hlspt.R;

/**
 * 网页 (标签 3、98) 与地图界面 (网页地图、到商家的驾车路线).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebMapTest {

	@Test
	public void webPagesAndMaps() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();

		// 标签 3: 分类的网址; 页内电话链接交给拨号程序
		WebActivity contact = News.open(home, "联系我们");
		WebView web = contact.findViewById(R.id.webview);
		assertEquals("联系我们", News.text(contact, R.id.tv_title));
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/index.php?g=Wap&m=Index&a=content&id=7"));
		// Calls the page client directly with a tel: URL. The app must turn it into an ACTION_VIEW
		// intent carrying that URI; the returned boolean is not checked.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:010-88888888");
		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:010-88888888", dial.getDataString());

		// 标签 98: 百度网页地图
		NewsCommonListActivity style = News.open(home, "企业风采");
		WebActivity map = News.open(style, "公司地图");
		assertEquals("公司地图", News.text(map, R.id.tv_title));
		assertTrue(shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("http://map.baidu.com/mobile/webapp/"));

		// 网页地图 (没有界面启动它): 载入完成后关闭进度框, 返回键后退网页或关闭
		MapWebActivity mapWeb = (MapWebActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MapWebActivity.class));
		WebView mapView = mapWeb.findViewById(R.id.webview);
		assertEquals("地图", News.text(mapWeb, R.id.tv_title));
		assertTrue(shadowOf(mapView).getLastLoadedUrl().startsWith("http://map.baidu.com/mobile/webapp/"));
		// A progress dialog is showing while the page loads; reporting progress 100 must dismiss
		// it.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		shadowOf(mapView).getWebChromeClient().onProgressChanged(mapView, 100);
		AppRun.waitFor(() -> !progress.isShowing());
		// Back with no page history to return to finishes the screen.
		mapWeb.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(mapWeb.isFinishing());

		// 到商家的驾车路线 (没有界面启动它): 后台 lbs 给出商家位置, 从当前位置画出路线
		NewsMapNavigationActivity route = (NewsMapNavigationActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), NewsMapNavigationActivity.class));
		MapView baidu = route.findViewById(R.id.bmapsView);
		// Waits until the route has been drawn as the map's single overlay, which needs both the
		// current location and the merchant position from the server.
		AppRun.waitFor(() -> baidu.getOverlays().size() == 1);
		assertTrue(baidu.getOverlays().get(0) instanceof RouteOverlay);
	}
}
