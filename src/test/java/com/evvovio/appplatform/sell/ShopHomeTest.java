/*
 * Robolectric tests of the shop home, opened from home category tag 100, and its four tabs. The
 * first test checks the home modules and the group-buy link, the category tab, logging in on the
 * member tab, and the cart, where totals follow the check box and the quantity before settling and
 * deleting. The second test stops the backend after the app starts and expects the error view,
 * because the shop has neither data nor a cache.
 */
package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
import com.evvovio.appplatform.sell.ui.ShopHomeActivity;
import com.evvovio.appplatform.sell.ui.TuanActivity;
import com.evvovio.hlspt.R;

/**
 * 商城首页 (首页分类 "微商城", 标签 100) 与它的四个栏目: 首页、分类、我的、购物车.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopHomeTest {

	@Test
	public void shopHomeAndItsFourTabs() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		ShopHomeActivity shop = Shop.category(home, "100");
		String t = Shop.texts(shop);
		assertTrue(t, t.contains("商城首页") && t.contains("汇立智能手机 S9") && t.contains("最新商品"));
		for (String module : new String[] { "团购", "领券", "秒杀", "限时抢购", "积分商城" })
			assertTrue(module, t.contains(module));
		Shop.click(shop, "团购");
		Activity tuan = Shop.next(shop);
		assertTrue(tuan instanceof TuanActivity);
		Shop.back(tuan, shop);

		// 分类栏目: 商城的一级分类
		Shop.click(shop, R.id.buttom_two);
		t = Shop.texts(shop);
		assertTrue(t, t.contains("数码电器") && t.contains("服装服饰"));

		// 我的: 未登录时登录, 之后显示会员名与积分
		Shop.click(shop, R.id.buttom_three);
		Shop.click(shop, R.id.mystore_login_btn);
		Shop.login(shop);
		assertEquals("test", ((TextView) Shop.view(shop, R.id.username)).getText().toString());
		// Name and points come from the backend's data for user test.
		assertEquals("2000", ((TextView) Shop.view(shop, R.id.userscore)).getText().toString());

		// 购物车: 后台中的 2 件充电器 (59 元), 勾选、改数量、结算、删除
		Shop.click(shop, R.id.buttom_four);
		assertTrue(Shop.texts(shop).contains("星辰快充充电器"));
		TextView total = Shop.view(shop, R.id.product_price);
		// 2 chargers at 59 give 118.0; unchecking the item gives 0.0, and checking it again
		// restores it.
		assertEquals("￥118.0", total.getText().toString());
		CheckBox check = Shop.view(shop, R.id.checkbox);
		check.performClick();
		assertEquals("￥0.0", total.getText().toString());
		check.performClick();
		Shop.click(shop, R.id.product_num);
		((EditText) Shop.dialog().findViewById(R.id.cart_num_buynum_edittext)).setText("3");
		Shop.confirm();
		// Setting the quantity to 3 updates the backend cart and the total to 3 × 59 = 177.0.
		assertEquals(3, Shop.store("cart", "goodsId", "3").get("goodsNum").getAsInt());
		assertEquals("￥177.0", total.getText().toString());
		Shop.click(shop, R.id.product_settle);
		AddOrderActivity order = Shop.next(shop);
		t = Shop.texts(order);
		assertTrue(t, t.contains("星辰快充充电器") && t.contains("x3") && t.contains("￥177"));
		Shop.back(order, shop);
		Shop.click(shop, R.id.btn_title);
		// The title button switches the cart to the mode with the delete button, and deleting
		// leaves the empty-cart view.
		Shop.click(shop, R.id.btn_delete);
		Shop.confirm();
		assertNull(Shop.store("cart", "goodsId", "3"));
		assertTrue(Shop.view(shop, R.id.rl_cart_null).isShown());
		assertFalse(Shop.texts(shop).contains("星辰快充充电器"));
	}

	/** 商城首页取不到数据, 又没有缓存: 显示错误提示 */
	@Test
	public void shopHomeShowsErrorWhenNothingLoads() throws Exception {
		BackendServer server = AppRun.backend();
		Activity home = AppRun.start();
		// The server stops after the app has started, so only the shop's own loading fails.
		server.stop();
		ShopHomeActivity shop = Shop.category(home, "100");
		AppRun.waitFor(() -> Shop.view(shop, R.id.home_unexpected_layout).isShown());
		Shop.click(shop, R.id.buttom_two);
		// The error view must still be found after switching to the category tab.
		Shop.view(shop, R.id.home_unexpected_layout);
	}
}
