/*
 * Drives the cart screen against the test backend. It adds a phone row and a sold-out T-shirt row
 * to the seeded charger, then logs in from the empty cart. It then checks the total as rows are
 * ticked, resized and deleted. Each step checks both the screen and the backend rows through Shop,
 * so a change must show in both. At checkout it checks which goods reach the order screen through
 * the application's goods list.
 */
package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.google.gson.JsonParser;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
import com.evvovio.hlspt.R;

/**
 * 购物车 (侧滑菜单 "购物车", 标签 110): 登录后列出, 勾选、改数量、删除时的合计, 无货商品不计入, 结算.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest {

	/**
	 * Reads the total label as text; the asserts compare it exactly, currency sign and one decimal
	 * included.
	 */
	static String total(Activity cart) {
		return ((TextView) cart.findViewById(R.id.product_price)).getText().toString();
	}

	@Test
	public void cart() throws Exception {
		AppRun.backend();
		// 购物车: 充电器 2 件 (种子), 手机珍珠白 1 件, T恤 M 码 1 件 (已无货)
		BackendServer.data().getAsJsonArray("cart").add(JsonParser.parseString("{\"userId\":\"1\",\"goodsId\":\"1\",\"spec_id\":\"12\",\"goodsNum\":1}"));
		// The T-shirt row (goods 4, quantity 1) joins the seeded charger and the phone row added
		// just before it.
		BackendServer.data().getAsJsonArray("cart").add(JsonParser.parseString("{\"userId\":\"1\",\"goodsId\":\"4\",\"spec_id\":\"41\",\"goodsNum\":1}"));
		// Stock 0 on the T-shirt's first spec makes it sold out; like the cart rows, this is in
		// place before the app starts.
		Shop.store("goods", "goodsId", "4").getAsJsonArray("spec").get(0).getAsJsonObject().addProperty("stock", 0);
		Activity home = AppRun.start();
		Activity cart = Shop.category(home, "110");
		// Before login the cart shows its empty view, whose login button leads to the login screen
		// that Shop.login completes.
		assertTrue(cart.findViewById(R.id.mystore_none_relative).isShown());
		Shop.click(cart, R.id.mystore_login_btn);
		Shop.login(cart);
		String t = Shop.texts(cart);
		assertTrue(t, t.contains("规格：珍珠白") && t.contains("悦动纯棉短袖T恤") && t.contains("缺货"));
		// 59*2 + 1999, 无货的 T恤不计
		assertEquals("￥2117.0", total(cart));
		CheckBox tshirt = (CheckBox) Shop.rowOf(cart, "悦动纯棉短袖T恤").findViewById(R.id.checkbox);
		assertFalse(tshirt.isChecked());
		// Ticking the sold-out row leaves the total at 2117, so goods without stock do not count
		// even when ticked.
		tshirt.performClick();
		assertEquals("￥2117.0", total(cart));

		// 取消充电器, 手机改为 3 件
		((CheckBox) Shop.rowOf(cart, "星辰快充充电器").findViewById(R.id.checkbox)).performClick();
		// Unticking the charger removes 59 * 2 = 118, so 2117 - 118 = 1999.
		assertEquals("￥1999.0", total(cart));
		// Clicking the quantity opens a dialog; settle lets it show before the test reads it.
		Shop.rowOf(cart, "汇立智能手机 S9").findViewById(R.id.product_num).performClick();
		Shop.settle();
		((EditText) Shop.dialog().findViewById(R.id.cart_num_buynum_edittext)).setText("3");
		Shop.confirm();
		// The new quantity is written to the backend row first; the total becomes 1999 * 3 = 5997.
		assertEquals(3, Shop.store("cart", "goodsId", "1").get("goodsNum").getAsInt());
		assertEquals("￥5997.0", total(cart));

		// 编辑模式删除未勾选的充电器, 合计不变
		Shop.click(cart, R.id.btn_title);
		// btn_title puts the list into edit mode, where each row shows a delete button that asks
		// for confirmation.
		Shop.rowOf(cart, "星辰快充充电器").findViewById(R.id.btn_delete).performClick();
		Shop.settle();
		Shop.confirm();
		// goodsId 3 is the charger's row, so its absence shows the delete reached the backend.
		assertNull(Shop.store("cart", "goodsId", "3"));
		assertFalse(Shop.texts(cart).contains("星辰快充充电器"));
		// The charger was unticked, so deleting it leaves the total unchanged.
		assertEquals("￥5997.0", total(cart));
		// A second click on btn_title leaves edit mode before checkout.
		Shop.click(cart, R.id.btn_title);

		// 结算: 只带勾选且有货的商品进入确认订单
		Shop.click(cart, R.id.product_settle);
		// Only the phone goes on: the charger is deleted and the T-shirt, though ticked, has no
		// stock.
		AddOrderActivity order = Shop.next(cart);
		assertEquals(1, BaseApplication.getInstance().getGoodsItems().size());
		GoodDetail phone = BaseApplication.getInstance().getGoodsItems().get(0);
		// Spec 12 and quantity 3 come from the phone's cart row as edited above.
		assertEquals("12", phone.getSpacId());
		assertEquals(3, phone.getBuyNum());
		t = Shop.texts(order);
		assertTrue(t, t.contains("汇立智能手机 S9") && t.contains("x3") && t.contains("￥5997") && !t.contains("T恤"));
		assertEquals(View.VISIBLE, order.findViewById(R.id.choose_coupon).getVisibility());
	}
}
