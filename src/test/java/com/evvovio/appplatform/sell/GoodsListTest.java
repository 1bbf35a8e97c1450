/*
 * Walks the goods lists reached from the home screen by category tag. These are the category tree
 * down to its third level, one category with its subcategories, the brand pages and the
 * newest-goods list with paging. Eight older copies of the charger are added before start so the
 * newest list spans two pages. Rows are counted through the list adapter and order is checked by
 * text positions. The last step uses the in-row cart button, which needs a login first and opens
 * the spec chooser for goods with specs.
 */
package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.sell.ui.ChooseSerialsActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.hlspt.R;

/**
 * 分类与商品列表: 全部分类 (101) 到三级分类的商品, 分类 (102), 品牌 (103/104), 新品 (112) 的排序与分页, 行内加入购物车.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsListTest {

	/** 列表中的商品数 (不含表头) */
	static int rows(Activity list) {
		// The list wraps its adapter to add header views, so the wrapped adapter's count gives the
		// goods alone.
		return ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.common_listview)).getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void categoriesBrandsAndNewestGoods() throws Exception {
		AppRun.backend();
		// 再上架 8 件较早的商品, 新品列表 (每页 8 件) 就有两页
		for (int i = 1; i <= 8; i++) {
			// deepCopy gives each copy its own object, so changing its id, name and time leaves
			// goods 3 untouched.
			JsonObject g = Shop.store("goods", "goodsId", "3").deepCopy();
			g.addProperty("goodsId", String.valueOf(20 + i));
			g.addProperty("goods_name", "旧款充电器" + i);
			// Appending i after "0" gives a valid two-digit day only while i stays below 10.
			g.addProperty("addTime", "2020-01-0" + i + " 10:00:00");
			BackendServer.data().getAsJsonArray("goods").add(g);
		}
		Activity home = AppRun.start();

		Activity classify = Shop.category(home, "101");
		ExpandableListView tree = (ExpandableListView) classify.findViewById(R.id.category_new_expandList);
		// The tree's first group is clicked at position 0; settle then waits for the level below
		// to load.
		tree.performItemClick(tree.getChildAt(0), 0, 0);
		Shop.settle();
		Shop.click(classify, "手机通讯");
		Shop.click(classify, "智能手机");
		// Picking the third-level category opens its goods list.
		Activity phones = Shop.next(classify);
		String t = Shop.texts(phones);
		assertTrue(t, t.contains("智能手机") && t.contains("汇立智能手机 S9"));
		// Exactly one good belongs to this category.
		assertEquals(1, rows(phones));

		// 标签 102: 分类 "数码电器" 及其子分类的商品, 按编号升序
		Activity digital = Shop.category(home, "102");
		t = Shop.texts(digital);
		// indexOf positions check the ascending order phone, watch, charger; the T-shirt lies
		// outside this category.
		assertTrue(t, t.indexOf("汇立智能手机 S9") < t.indexOf("汇立智能手表 X1") && t.indexOf("汇立智能手表 X1") < t.indexOf("星辰快充充电器"));
		assertFalse(t.contains("T恤"));

		// 品牌精选 -> 品牌 "汇立" 的商品; 标签 104 直接打开同一品牌
		Activity brands = Shop.category(home, "103");
		assertTrue(Shop.texts(brands).contains("星辰"));
		// Clicking the brand row opens that brand's goods.
		Shop.row(brands, "汇立");
		Activity brand = Shop.next(brands);
		t = Shop.texts(brand);
		assertTrue(t, t.contains("汇立智能手表 X1") && t.contains("汇立智能手机 S9") && !t.contains("星辰快充充电器"));
		// Tag 104 opens the same brand directly, so it lists the same two goods.
		assertEquals(2, rows(Shop.category(home, "104")));

		// 新品: 最新上架的在前, 每页 8 件, 上拉加载下一页, 到最后一页提示
		SellCommonListActivity newest = Shop.category(home, "112");
		assertTrue(Shop.texts(newest).startsWith("返回 | 新品上架"));
		assertTrue(Shop.texts(newest).indexOf("悦动碎花连衣裙") < Shop.texts(newest).indexOf("汇立智能手表 X1"));
		// The first page holds 8 of the 13 goods, the 5 seeded ones plus the 8 copies.
		assertEquals(8, rows(newest));
		PullToRefreshView pull = (PullToRefreshView) newest.findViewById(R.id.common_list_pull_refresh_view);
		// The footer refresh is called directly with the pull view, as the pull gesture would; the
		// second page brings the remaining 5.
		newest.onFooterRefresh(pull);
		Shop.settle();
		assertEquals(13, rows(newest));
		newest.onFooterRefresh(pull);
		// A third load finds no more pages and only shows a toast.
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

		// 行内购物车按钮: 无规格的商品直接加入 (先登录), 有规格的先选规格
		Shop.rowOf(newest, "汇立智能手表 X1").findViewById(R.id.addcart_imageview).performClick();
		Shop.login(newest);
		Shop.rowOf(newest, "汇立智能手表 X1").findViewById(R.id.addcart_imageview).performClick();
		Shop.settle();
		// The watch has no spec, so one unit goes straight into the backend cart.
		assertEquals(1, Shop.store("cart", "goodsId", "2").get("goodsNum").getAsInt());
		Shop.rowOf(newest, "汇立智能手机 S9").findViewById(R.id.addcart_imageview).performClick();
		// The phone has specs, so its cart button opens the spec chooser instead.
		ChooseSerialsActivity spec = Shop.next(newest);
		assertTrue(Shop.texts(spec).contains("珍珠白"));
	}
}
