/*
 * Tests the side menu and the bottom tab bar of the home activity. The side menu test opens the
 * DragLayout, taps side categories and the fixed buttons, then sets a user and resumes the
 * activity to check the logged-in header. The bottom tab test checks the tab labels and that a
 * list tab hides the home template and shows a ListViewFragment. It also checks that other tabs
 * start activities and that a list tab with no visible children shows "暂无栏目".
 */
package com.evvovio.appplatform.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.ui.fragment.ListViewFragment;
import com.evvovio.appplatform.common.view.DragLayout;
import com.evvovio.hlspt.R;

/**
 * 首页的菜单: 侧边菜单 (sideslipMenu=1), 底部导航 (bottomMenu=1); 标题栏弹出菜单见 AccountTest.popMenuFollowsLogin.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	private static String opened(Intent intent) {
		// Strips the package prefix so assertions can use short names such as
		// "sell.ui.ShoppingCartActivity".
		return intent.getComponent().getClassName().replace("com.evvovio.appplatform.", "");
	}

	private static Intent click(HomeActivity home, int id) {
		// Drains earlier started intents so the result belongs to this click alone. The result is
		// null if the click starts nothing.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** 侧边菜单: 标题栏按钮拉开, 列出侧边分类 (点击经 AppConfig 打开), 头像 -> 登录/个人中心, 扫一扫, 更多, 退出 */
	@Test
	public void sideMenuOpensItsScreens() {
		AppRun.backend();
		HomeActivity home = AppRun.start();
		// The menu view starts GONE; the drawer is opened with the title-bar slider button.
		assertEquals(View.GONE, home.findViewById(R.id.menu).getVisibility());
		DragLayout drag = home.findViewById(R.id.slidingLayout);
		home.findViewById(R.id.slider_btn).performClick();
		// Advances the main looper by one second so the drawer's motion finishes before positions
		// and alpha are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Open state means the main pane has moved right and the left pane is fully opaque, within
		// 0.01.
		assertTrue(drag.getVgMain().getLeft() > 0);
		assertEquals(1f, drag.getVgLeft().getAlpha(), 0.01f);

		View menu = home.findViewById(R.id.home_menu);
		AppRun.tap(menu, "购物车");
		assertEquals("sell.ui.ShoppingCartActivity", opened(shadowOf(home).getNextStartedActivity()));
		AppRun.tap(menu, "刮刮卡");
		Intent scratch = shadowOf(home).getNextStartedActivity();
		assertEquals("common.ui.ScratchActivity", opened(scratch));
		assertEquals(3, scratch.getIntExtra("activityId", 0));
		// No user is set yet, so the avatar opens the login screen.
		assertEquals("common.ui.UserLogin", opened(click(home, R.id.slider_menu_pic)));
		assertEquals("common.ui.CaptureActivity", opened(click(home, R.id.slider_qr_scan)));
		Intent more = click(home, R.id.slider_more_scan);
		assertEquals("news.ui.MoreActivity", opened(more));
		assertEquals("更多", more.getStringExtra("parentname"));

		// 登录后回到首页: 显示用户名, 头像进入个人中心
		UserInfo user = new UserInfo();
		user.setUsername("test");
		BaseApplication.getInstance().setUser(user);
		// onResume is called directly so the menu rereads the user just set and shows its name.
		new Instrumentation().callActivityOnResume(home);
		assertEquals("test", ((TextView) home.findViewById(R.id.slider_menu_login)).getText().toString());
		assertEquals("common.ui.UserCenterActivity", opened(click(home, R.id.slider_menu_pic)));
	}

	/** 底部导航: 首页 + 前 3 个底部分类; 列表类 tab 在首页内换成子分类列表, 其它打开界面; 没有子分类时显示"暂无栏目" */
	@Test
	public void bottomTabsSwitchListsAndOpenScreens() {
		AppRun.backend();
		HomeActivity home = AppRun.start();
		View tabs = home.findViewById(R.id.bottom_container);
		AppRun.waitFor(() -> AppRun.viewWithText(tabs, "资讯") != null);
		// Home plus the first three bottom categories. AppRun.texts joins the labels with " | ",
		// including a trailing one.
		assertEquals("首页 | 资讯 | 留言 | 更多 | ", AppRun.texts(tabs));

		// Kept so the test can later see it hidden and then shown again.
		Fragment homeTemplate = home.getSupportFragmentManager().findFragmentById(R.id.home_main);
		AppRun.tap(tabs, "资讯");
		// A list tab hides the template fragment rather than starting an activity. The wait covers
		// the fragment transaction running after the tap.
		AppRun.waitFor(() -> homeTemplate.isHidden());
		Fragment list = null;
		// If several ListViewFragments exist, the last one in the manager's list is used.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof ListViewFragment) {
				list = f;
			}
		}
		assertNotNull(list);
		View listView = list.getView();
		AppRun.tap(listView, "行业动态");
		Intent article = shadowOf(home).getNextStartedActivity();
		assertEquals("news.ui.NewsCommonListActivity", opened(article));
		assertEquals(2, article.getIntExtra("typeId", 0));

		AppRun.tap(tabs, "留言");
		assertEquals("news.ui.MessageActivity", opened(shadowOf(home).getNextStartedActivity()));
		AppRun.tap(tabs, "更多");
		assertEquals("news.ui.MoreActivity", opened(shadowOf(home).getNextStartedActivity()));
		AppRun.tap(tabs, "首页");
		// Copied into an effectively final local for the lambda below, since list was reassigned
		// earlier.
		Fragment shown = list;
		AppRun.waitFor(() -> shown.isHidden() && !homeTemplate.isHidden());

		// 替身中"资讯"没有子分类
		BackendServer.data().getAsJsonArray("categories").forEach(c -> c.getAsJsonObject().addProperty("isshow",
				c.getAsJsonObject().get("parentId").getAsInt() == 1 ? 0 : 1));
		// A new activity is started so the changed isshow values are loaded; the earlier activity
		// keeps the lists it already built.
		HomeActivity again = AppRun.start();
		AppRun.tap(again.findViewById(R.id.bottom_container), "资讯");
		AppRun.waitFor(() -> AppRun.viewWithText(again.getWindow().getDecorView(), "暂无栏目") != null);
	}
}
