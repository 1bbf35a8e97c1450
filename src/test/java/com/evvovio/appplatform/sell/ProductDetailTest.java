/*
 * Opens the phone from the newest list and checks its detail screen: prices, points, stock and
 * freight, the full-size image viewer and the reviews tab. It also checks the favourite toggle and
 * adding a chosen spec and quantity to the cart. A second good without specs shows that the buy
 * button adds it directly. Each action is confirmed by toast or screen text and by the backend row
 * it writes.
 */
package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.sell.ui.ChooseSerialsActivity;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.hlspt.R;

/**
 * 商品详情: 大图、评价、收藏、数量与规格、加入购物车.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailTest {

	@Test
	public void productDetail() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		Activity list = Shop.category(home, "112");
		Shop.row(list, "汇立智能手机 S9");
		ProductDetailActivity detail = Shop.next(list);
		String t = Shop.texts(detail);
		// The sale price and a second, higher price are both shown.
		assertTrue(t, t.contains("￥1999.0") && t.contains("￥2399.0") && t.contains("赠送20积分") && t.contains("库存50件") && t.contains("免运费"));

		// 大图: 从点击的那张开始, 显示 序号/总数
		Gallery gallery = (Gallery) detail.findViewById(R.id.image_gallery);
		// Clicking the first image at position 0 opens the viewer at picture 1 of 2.
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		Activity big = Shop.next(detail);
		assertEquals("1/2", Shop.<android.widget.TextView>view(big, R.id.tv_title).getText().toString());
		Shop.back(big, detail);

		// 评价栏目
		Shop.click(detail, R.id.product_summary_productevaluate_linear);
		assertTrue(Shop.texts(detail).contains("拍照效果不错，电池耐用。"));
		Shop.click(detail, R.id.product_summary_productinfo_linear);

		// 收藏: 先登录, 再收藏 / 取消收藏
		Shop.click(detail, R.id.btn_title);
		Shop.login(detail);
		Shop.click(detail, R.id.btn_title);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(Shop.store("favorites", "goodsId", "1"));
		// The second click removes the favourite and the next one adds it back.
		Shop.click(detail, R.id.btn_title);
		assertNull(Shop.store("favorites", "goodsId", "1"));
		Shop.click(detail, R.id.btn_title);

		// 数量 2, 有规格: 选规格 "珍珠白", 数量对话框加到 3, 加入购物车
		Shop.click(detail, R.id.productdetail_add);
		Shop.click(detail, R.id.productdetail_buy);
		ChooseSerialsActivity spec = Shop.next(detail);
		assertEquals("2", Shop.<android.widget.TextView>view(spec, R.id.buy_number_editor).getText().toString());
		// Adding without a chosen spec is refused.
		Shop.click(spec, R.id.add_to_cart);
		assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
		Shop.click(spec, "珍珠白");
		Shop.click(spec, R.id.buy_number_editor);
		// The dialog's up button raises 2 to 3; confirm writes it back to the chooser.
		Shop.dialog().findViewById(R.id.cart_num_up_button).performClick();
		Shop.confirm();
		Shop.click(spec, R.id.add_to_cart);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Success closes the chooser, so back only hands its result over.
		assertTrue(spec.isFinishing());
		JsonObject row = Shop.store("cart", "goodsId", "1");
		assertEquals("12", row.get("spec_id").getAsString());
		assertEquals(3, row.get("goodsNum").getAsInt());
		Shop.back(spec, detail);

		// 无规格的商品直接加入购物车
		Shop.back(detail, list);
		Shop.row(list, "汇立智能手表 X1");
		Activity watch = Shop.next(list);
		// The watch has no specs, so the buy button adds one unit without a chooser.
		Shop.click(watch, R.id.productdetail_buy);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Shop.store("cart", "goodsId", "2").get("goodsNum").getAsInt());
	}
}
