/*
 * Tests two rules without opening any screen. BaseApplication.resolveCategory splits categories
 * into general, bottom and side lists by disposition. AppConfig.intentConfig maps a category's tag
 * to the activity class and extras to launch. Categories are built by cate, and a table of
 * expected results is checked row by row.
 */
package com.evvovio.appplatform.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.hlspt.R;

/**
 * 首页所依赖的规则: 分类按 disposition 分组, 分类 tag 决定打开的界面.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	/**
	 * The name is "分类" followed by the id, e.g. "分类7" for id 7, which the table expects as
	 * albumname and parentname. Every category gets the same web URL, which tag 3 expects as
	 * webUrl.
	 */
	private static Category cate(int id, String disposition, String tag, int bindid) {
		Category c = new Category(id, "分类" + id, 0, tag, bindid, "", 0);
		c.setDisposition(disposition);
		c.setWebUrl("http://127.0.0.1:8088/page");
		return c;
	}

	/**
	 * Keeps input order, so the assertions also check that grouping preserves the order of the
	 * given list.
	 */
	private static List<Integer> ids(List<Category> list) {
		List<Integer> ids = new ArrayList<>();
		for (Category c : list) {
			ids.add(c.getCateId());
		}
		return ids;
	}

	/** "0" 常规 (首页), "1" 底部导航, "2" 侧边菜单, 其它丢弃; 每次重新分组 */
	@Test
	public void resolveCategorySplitsByDisposition() {
		BaseApplication app = BaseApplication.getInstance();
		// Disposition "9" matches none of the three groups, so category 5 must appear in no list.
		app.resolveCategory(Arrays.asList(cate(1, "0", "1", 0), cate(2, "1", "1", 0), cate(3, "2", "1", 0),
				cate(4, "0", "1", 0), cate(5, "9", "1", 0)));
		assertEquals(Arrays.asList(1, 4), ids(app.getGeneralCates()));
		assertEquals(Arrays.asList(2), ids(app.getFootCates()));
		assertEquals(Arrays.asList(3), ids(app.getSideCates()));

		// A second call replaces the earlier groups rather than adding to them, so the general and
		// bottom lists become empty.
		app.resolveCategory(Arrays.asList(cate(6, "2", "1", 0)));
		assertTrue(app.getGeneralCates().isEmpty());
		assertTrue(app.getFootCates().isEmpty());
		assertEquals(Arrays.asList(6), ids(app.getSideCates()));

		// Null input must not throw and must leave the side list empty.
		app.resolveCategory(null);
		assertTrue(app.getSideCates().isEmpty());
	}

	/** tag -> 界面与参数 (cateId 7, bindid 3); 未知 tag 得 null; 85 弹出邮箱选择框 */
	@Test
	public void intentConfigMapsTagToScreen() {
		String news = "news.ui.NewsCommonListActivity", sell = "sell.ui.SellCommonListActivity";
		// Each row holds the tag, then the activity class relative to com.evvovio.appplatform,
		// then key/value pairs of expected extras. The values come from the category built below,
		// with cateId 7 and bindid 3. For example, tag "2" expects parentId as the int 3, taken
		// from bindid, and navId as the string "7", taken from cateId. Types matter: assertEquals
		// treats Integer 3 and String "3" as unequal.
		Object[][] table = {
				{ "1", news, "parentId", 7, "common_listview_type", 1 },
				{ "2", news, "parentId", 3, "navId", "7", "common_listview_type", 1 },
				{ "3", "news.ui.WebActivity", "webUrl", "http://127.0.0.1:8088/page" },
				{ "4", news, "typeId", 3, "navId", "7", "common_listview_type", 2 },
				{ "5", "news.ui.ArticleDetailActivity", "articleId", "3" },
				{ "6", news, "navId", "7", "common_listview_type", 3 },
				{ "7", "news.ui.FullViewActivity", "panoramicId", 3 },
				{ "8", news, "common_listview_type", 4 },
				{ "9", "news.ui.AlbumDetailTemplateOneActivity", "albumId", 3, "albumname", "分类7" },
				{ "10", "news.ui.MessageActivity", "navId", "7" },
				{ "11", "news.ui.MoreActivity", "parentname", "分类7" },
				{ "80", "hotel.ui.HotelSimpleRoomListActivity", "id", 3 },
				{ "81", "hotel.ui.HotelSearchActivity" },
				{ "82", "hotel.ui.HotelOrderActivity", "currindex", R.id.need_pay_order, "trade_status", "bepaid" },
				{ "86", "common.ui.SmashGoldEggActivity", "activityId", 3 },
				{ "87", "common.ui.ShakeActivity", "activityId", 3 },
				{ "88", "common.ui.Circle", "activityId", 3 },
				{ "89", "common.ui.ScratchActivity", "activityId", 3 },
				{ "96", "car.ui.ServiceOrderActivity" },
				{ "97", "car.ui.AssistantActivity" },
				{ "98", "news.ui.WebActivity" },
				{ "100", "sell.ui.ShopHomeActivity" },
				{ "101", "sell.ui.ClassifyActivity" },
				{ "102", sell, "common_listview_type", 18, "searchbean", "3" },
				{ "103", "sell.ui.SelectedListActivity", "common_listview_type", 103 },
				{ "104", sell, "common_listview_type", 103, "brandId", "3" },
				{ "105", "sell.ui.TuanActivity", "activity_type", "groupPurchase" },
				{ "106", "sell.ui.SeckillActivity", "activity_type", "flashSale" },
				{ "107", "sell.ui.SeckillActivity", "activity_type", "seckill" },
				{ "108", sell, "common_listview_type", 16 },
				{ "109", "sell.ui.OrderActivity", "currindex", R.id.need_pay_order, "trade_status", "bepaid" },
				{ "110", "sell.ui.ShoppingCartActivity" },
				{ "111", "sell.ui.ScoreProductActivity" },
				{ "112", sell, "common_listview_type", 12 } };
		for (Object[] row : table) {
			// Every tag is tried on the same kind of category: cateId 7, disposition "0", bindid
			// 3.
			Intent intent = AppConfig.intentConfig(cate(7, "0", (String) row[0], 3), RuntimeEnvironment.getApplication());
			assertNotNull("tag " + row[0], intent);
			assertEquals("tag " + row[0], "com.evvovio.appplatform." + row[1], intent.getComponent().getClassName());
			Bundle extras = intent.getExtras();
			// Walks the key/value pairs from index 2 in steps of 2. A row with only two entries,
			// such as tag "81", checks just the class.
			for (int i = 2; i < row.length; i += 2) {
				assertEquals("tag " + row[0] + " " + row[i], row[i + 1], extras.get((String) row[i]));
			}
		}
		// Tag "999" has no mapping, so null is expected.
		assertNull(AppConfig.intentConfig(cate(7, "0", "999", 3), RuntimeEnvironment.getApplication()));

		// Tag 85 yields an intent with no component and shows a dialog instead; ShadowDialog's
		// latest dialog must be showing.
		Intent email = AppConfig.intentConfig(cate(7, "0", "85", 3), RuntimeEnvironment.getApplication());
		assertNull(email.getComponent());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
