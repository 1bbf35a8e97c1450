/*
 * Tests the search screen opened from the home title bar in its two modes. In article search the
 * keyword goes to the test backend, a result opens ArticleDetailActivity, and each searched
 * keyword is kept in a local history that shows when the box is empty. searchHistoryStore checks
 * that history store's ordering rule directly. Setting serviceType to 1 in the backend data
 * switches to goods search, where hot keywords appear as tags and a result opens
 * ProductDetailActivity. searchFromShopHome enters the same goods search from a shop category
 * page. search types a keyword and presses the search button, and results returns the result
 * ListView.
 */
package com.evvovio.appplatform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.bean.CommonInfo;
import com.evvovio.appplatform.common.db.SearchHistoryDatabaseHelper;
import com.evvovio.appplatform.common.ui.SearchActivity;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.sell.Shop;
import com.evvovio.appplatform.sell.bean.GoodsItem;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.appplatform.sell.ui.ShopHomeActivity;
import com.evvovio.hlspt.R;

/**
 * 搜索: 文章(关键词历史)与商品(热门关键词)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

	/** 首页标题栏的搜索按钮打开搜索界面 */
	static SearchActivity openSearch() {
		Activity home = AppRun.start();
		home.findViewById(R.id.btn_title_search).performClick();
		return AppRun.next(home);
	}

	static void search(SearchActivity s, String keyword) {
		((EditText) s.findViewById(R.id.search_edit)).setText(keyword);
		s.findViewById(R.id.search_btn).performClick();
	}

	static ListView results(SearchActivity s) {
		return (ListView) s.findViewById(R.id.search_result_listview);
	}

	@Test
	public void searchArticles() throws Exception {
		AppRun.backend();
		SearchActivity s = openSearch();
		// An empty keyword is rejected with a toast, and as the final count shows, it is not added
		// to the history.
		search(s, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		search(s, "手表");
		// The first wait is for the adapter to be set; the always-true wait then gives one more
		// pass before the row texts are read.
		AppRun.waitFor(() -> results(s).getAdapter() != null);
		AppRun.waitFor(() -> true);
		String texts = AppRun.texts(results(s));
		assertTrue(texts, texts.contains("智能手表 X1 新品上市"));
		// Captured before the click, so its id can be compared with the articleId extra, which is
		// passed as a String.
		CommonInfo first = (CommonInfo) results(s).getAdapter().getItem(0);
		// Position 0 is the first result; a null view and id 0 are enough for the item-click
		// listener here.
		results(s).performItemClick(null, 0, 0);
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(first.getId()), detail.getStringExtra("articleId"));
		Activity article = AppRun.open(detail);
		AppRun.waitFor(() -> AppRun.texts(article.getWindow().getDecorView()).contains("智能手表 X1 新品上市"));

		// 没有结果
		search(s, "火星");
		// A keyword with no matches shows the empty_result view instead of rows.
		AppRun.waitFor(() -> s.findViewById(R.id.empty_result).isShown());
		assertTrue(AppRun.texts(s.findViewById(R.id.empty_result)).contains("未找到相关信息"));

		// 清空输入框: 显示关键词历史, 点一条填回输入框
		((EditText) s.findViewById(R.id.search_edit)).setText("");
		// Clearing the box swaps the results for the keyword history list.
		ListView history = (ListView) s.findViewById(R.id.search_keyword_listview);
		assertTrue(history.isShown());
		// Newest first: the second keyword searched is at index 0 and the first at index 1.
		assertEquals("火星", history.getAdapter().getItem(0));
		assertEquals("手表", history.getAdapter().getItem(1));
		// Position 1 is the older keyword, which is copied back into the search box.
		history.performItemClick(null, 1, 1);
		assertEquals("手表", ((EditText) s.findViewById(R.id.search_edit)).getText().toString());

		// 历史保存在本机: 下次打开搜索仍在
		s.finish();
		SearchActivity again = openSearch();
		// A new search screen reads two stored keywords; the empty search earlier was never
		// stored.
		assertEquals(2, ((ListView) again.findViewById(R.id.search_keyword_listview)).getAdapter().getCount());
	}

	@Test
	public void searchHistoryStore() {
		SearchHistoryDatabaseHelper db = new SearchHistoryDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
		// Each insert takes a keyword and a second string; here the strings rise with each call,
		// 1000 to 4000.
		db.insert("手表", "1000");
		db.insert("手机", "2000");
		db.insert("T恤", "3000");
		// 再搜一次的关键词只留一条, 排到最前
		db.insert("手表", "4000");
		// Re-inserting the first keyword with 4000 leaves one row for it and puts it ahead of 3000
		// and 2000, giving this order.
		assertEquals(java.util.Arrays.asList("手表", "T恤", "手机"), db.getSearchList());
	}

	@Test
	public void searchGoods() throws Exception {
		AppRun.backend();
		// Changed before the app starts, so the search screen opens in goods mode.
		BackendServer.data().getAsJsonObject("theme").addProperty("serviceType", 1); // 商城类客户
		SearchActivity s = openSearch();
		ViewGroup flow = (ViewGroup) s.findViewById(R.id.search_keyword);
		// The backend data provides five hot keywords, and the wait ends once all five tags are
		// added.
		AppRun.waitFor(() -> flow.getChildCount() == 5);
		View watch = null;
		// Finds the tag whose text is the watch keyword; if none matches, watch stays null and the
		// click below throws.
		for (int i = 0; i < flow.getChildCount(); i++) {
			if ("手表".equals(((TextView) flow.getChildAt(i)).getText().toString())) {
				watch = flow.getChildAt(i);
			}
		}
		watch.performClick();
		assertEquals("手表", ((EditText) s.findViewById(R.id.search_edit)).getText().toString());
		AppRun.waitFor(() -> results(s).getAdapter() != null);
		// The hot-keyword tags are hidden once results are shown.
		assertFalse(flow.isShown());
		assertEquals(1, results(s).getAdapter().getCount());
		GoodsItem item = (GoodsItem) results(s).getAdapter().getItem(0);
		assertTrue(AppRun.texts(results(s)).contains("汇立智能手表 X1"));
		results(s).performItemClick(null, 0, 0);
		Intent detail = shadowOf(s).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The whole GoodsItem travels as the Serializable productbean extra, so the ids must
		// match.
		assertEquals(item.getId(), ((GoodsItem) detail.getSerializableExtra("productbean")).getId());
		assertEquals("common", detail.getStringExtra("activity_type"));
		Activity product = AppRun.open(detail);
		AppRun.waitFor(() -> AppRun.texts(product.getWindow().getDecorView()).contains("汇立智能手表 X1"));

		search(s, "手");
		// The shorter keyword matches two goods, and the same results list updates from one row to
		// two.
		AppRun.waitFor(() -> results(s).getAdapter().getCount() == 2);
	}

	/** 商城首页输入关键词按搜索: 打开商品搜索, 只列出相符的商品 */
	@Test
	public void searchFromShopHome() throws Exception {
		AppRun.backend();
		// Opens the shop home for category "100" through the Shop helper.
		ShopHomeActivity shop = Shop.category(AppRun.start(), "100");
		((EditText) Shop.view(shop, R.id.et_search_key)).setText("悦动");
		Shop.click(shop, R.id.search_btn);
		SearchActivity s = Shop.next(shop);
		assertEquals("悦动", ((EditText) s.findViewById(R.id.search_edit)).getText().toString());
		// Only the two goods matching the keyword typed on the shop home are listed.
		assertEquals(2, results(s).getAdapter().getCount());
		String texts = AppRun.texts(results(s));
		assertTrue(texts, texts.contains("悦动纯棉短袖T恤") && texts.contains("悦动碎花连衣裙"));
		// Returns from the search screen to the shop home.
		Shop.back(s, shop);
	}
}
