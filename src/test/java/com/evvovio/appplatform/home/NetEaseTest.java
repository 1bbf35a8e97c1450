/*
 * Starts the NetEase-style home through theme "home_modlue_netease" and walks its three parts.
 * Tabs list the sub-categories of the first general category, and each page lists articles. A left
 * drawer holds the general categories, and a right drawer holds side categories, login, scan, more
 * and quit. The two MenuDrawer views are found by walking the view tree and told apart by whether
 * their menu holds R.id.list_menu.
 */
package com.evvovio.appplatform.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.ui.netease.NetEaseActivity;
import com.evvovio.hlspt.R;

/**
 * "网易"风格首页: 第一个常规分类的子分类做 tab (文章列表), 左菜单 (常规分类), 右菜单 (用户、侧边分类、扫一扫、更多、退出).
 */
@RunWith(RobolectricTestRunner.class)
public class NetEaseTest {

	@After
	public void resetTheme() {
		// Clears the NetEase theme so later tests start with the default home.
		BackendServer.setTheme(null);
	}

	/**
	 * Depth-first walk of the view tree that adds drawers in visit order and keeps searching
	 * inside a drawer's own children.
	 */
	private static void drawers(View v, List<MenuDrawer> found) {
		if (v instanceof MenuDrawer) {
			found.add((MenuDrawer) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				drawers(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	private static Intent opened(NetEaseActivity home) {
		// Lets work posted up to one second ahead run before the next started intent is read, so
		// starts made after a delay are recorded too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void netEaseHomeShowsTabsAndBothMenus() {
		AppRun.backend();
		BackendServer.setTheme("home_modlue_netease");
		NetEaseActivity home = AppRun.start();
		View root = home.getWindow().getDecorView();

		// tab: 新闻中心的子分类, 每页是该分类的文章
		AppRun.waitFor(() -> AppRun.viewWithText(root, "汇立科技荣获年度创新企业奖") != null);
		// startsWith, so tabs beyond the first three do not break the check.
		assertTrue(AppRun.texts(home.classifytabs).startsWith("公司新闻 | 行业动态 | 通知公告"));
		ViewPager pager = home.findViewById(R.id.classify_viewpager);
		AppRun.tap(home.classifytabs, "行业动态");
		// Index 1 is the second tab, so tapping 行业动态 must turn the pager to it.
		assertEquals(1, pager.getCurrentItem());
		AppRun.tap(root, "移动互联网行业发展报告发布");
		Intent article = opened(home);
		assertTrue(article.getComponent().getClassName().endsWith("news.ui.ArticleDetailActivity"));
		assertEquals("3", article.getStringExtra("articleId"));

		List<MenuDrawer> menus = new ArrayList<>();
		drawers(root, menus);
		// Exactly two drawers are expected; otherwise left or right could stay null and the calls
		// below would throw.
		assertEquals(2, menus.size());
		MenuDrawer left = null, right = null;
		for (MenuDrawer m : menus) {
			// Only the left drawer's menu contains list_menu; any other drawer is taken as the
			// right one.
			if (m.getMenuView().findViewById(R.id.list_menu) != null) {
				left = m;
			} else {
				right = m;
			}
		}

		// 左菜单: 常规分类, 点击经 AppConfig 打开
		home.findViewById(R.id.slider_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(left.isMenuVisible());
		AppRun.tap(left.getMenuView(), "公司简介");
		Intent about = opened(home);
		assertEquals("7", about.getStringExtra("articleId"));
		// Choosing an item closes the left drawer.
		assertFalse(left.isMenuVisible());

		// 右菜单: 侧边分类, 登录, 扫一扫, 更多, 退出
		home.findViewById(R.id.btn_title).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(right.isMenuVisible());
		AppRun.tap(right.getMenuView(), "购物车");
		assertTrue(opened(home).getComponent().getClassName().endsWith("sell.ui.ShoppingCartActivity"));
		right.getMenuView().findViewById(R.id.slider_menu_pic).performClick();
		assertTrue(opened(home).getComponent().getClassName().endsWith("common.ui.UserLogin"));
		right.getMenuView().findViewById(R.id.slider_qr_scan).performClick();
		assertTrue(opened(home).getComponent().getClassName().endsWith("common.ui.CaptureActivity"));
		right.getMenuView().findViewById(R.id.slider_more_scan).performClick();
		assertTrue(opened(home).getComponent().getClassName().endsWith("news.ui.MoreActivity"));
		right.getMenuView().findViewById(R.id.menu_btn_quit).performClick();
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
