/*
 * Tests group-buy, seckill, flash-sale and points-mall flows through the Shop helpers. Campaign
 * times are seeded relative to the current clock with at(), so the start and end states hold
 * whenever the test runs. It checks list sorting, countdowns that change each second, and the
 * per-user purchase limit. It also checks freight in the order total, the saved order's
 * extension_code, and the points deducted after an exchange. Server data is changed after
 * AppRun.backend and before AppRun.start.
 */
package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.sell.ui.ChooseSerialsActivity;
import com.evvovio.appplatform.sell.ui.GrouponSummaryActivity;
import com.evvovio.hlspt.R;

/**
 * 团购、秒杀、限时抢购 (列表、倒计时、活动详情与购买) 与积分商城兑换.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampaignTest {

	/**
	 * Formats now plus the given hours as "yyyy-MM-dd HH:mm:ss" in local time. The long constant
	 * keeps the product in long arithmetic, so at(-48) gives two days earlier.
	 */
	static String at(int hours) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
	}

	static String text(Activity a, int id) {
		return Shop.<TextView>view(a, id).getText().toString();
	}

	@Test
	public void groupBuyAndSeckill() throws Exception {
		AppRun.backend();
		Shop.store("campaigns", "actId", "2").addProperty("soldAmount", 100);
		// 秒杀: 一个两小时后开始, 一个昨天已结束
		BackendServer.data().getAsJsonArray("campaigns").add(JsonParser.parseString("{\"actId\":\"5\",\"type\":\"seckill\",\"goodsId\":\"4\",\"activityPrice\":39,"
				+ "\"soldAmount\":0,\"startTime\":\"" + at(2) + "\",\"endTime\":\"" + at(5) + "\",\"maxPreUser\":1,\"giftIntegral\":0}"));
		// Ended a day ago, so its list row shows the ended text and hides the status.
		BackendServer.data().getAsJsonArray("campaigns").add(JsonParser.parseString("{\"actId\":\"6\",\"type\":\"seckill\",\"goodsId\":\"5\",\"activityPrice\":99,"
				+ "\"soldAmount\":5,\"startTime\":\"" + at(-48) + "\",\"endTime\":\"" + at(-24) + "\",\"maxPreUser\":1,\"giftIntegral\":0}"));
		Activity home = AppRun.start();

		// 团购列表: 默认按人气, 按销量重排
		Activity tuan = Shop.category(home, "105");
		String t = Shop.texts(tuan);
		// In the default popularity order the watch comes before the dress.
		assertTrue(t, t.indexOf("汇立智能手表 X1") < t.indexOf("悦动碎花连衣裙") && t.contains("已售36件") && t.contains("￥699.0"));
		Shop.click(tuan, R.id.groupon_sale_sort);
		t = Shop.texts(tuan);
		assertTrue(t, t.indexOf("悦动碎花连衣裙") < t.indexOf("汇立智能手表 X1"));

		// 团购详情: 活动价、原价、折扣、倒计时每秒更新
		Shop.row(tuan, "汇立智能手表 X1");
		GrouponSummaryActivity summary = Shop.next(tuan);
		t = Shop.texts(summary);
		assertTrue(t, t.contains("￥699.00") && t.contains("￥899.00") && t.contains("7.8折") && t.contains("36人已购买") && t.contains("距结束还有"));
		String left = text(summary, R.id.buy_view_remain_time_tv);
		assertTrue(left, left.startsWith("2天23小时"));
		// Sleeps in real time for more than a second; settle then lets the per-second countdown
		// update run.
		Thread.sleep(1100);
		Shop.settle();
		assertNotEquals(left, text(summary, R.id.buy_view_remain_time_tv));

		// 购买: 先登录; 数量不超过每人限购 2 件
		Shop.click(summary, R.id.add_to_cart);
		Shop.login(summary);
		Shop.click(summary, R.id.buy_number_tv);
		// Three taps on plus still leave the count at 2, the per-user limit.
		for (int i = 0; i < 3; i++)
			Shop.dialog().findViewById(R.id.cart_num_up_button).performClick();
		Shop.confirm();
		assertEquals("2", text(summary, R.id.buy_number_tv));
		Shop.click(summary, R.id.add_to_cart);
		Activity order = Shop.next(summary);
		assertTrue(Shop.texts(order).contains("￥699.0"));
		Shop.click(order, R.id.choose_express);
		Activity express = Shop.next(order);
		Shop.row(express, "顺丰速运");
		Shop.back(express, order);
		// 包邮商品: 运费 15 - 10
		assertEquals("￥1403", text(order, R.id.order_total_price));
		Shop.click(order, R.id.btn_commit_order);
		Activity detail = Shop.next(order);
		JsonObject saved = Shop.store("orders", "order_id", "3");
		assertEquals("groupPurchase", saved.get("extension_code").getAsString());
		assertEquals("1", saved.get("extension_id").getAsString());
		assertTrue(Shop.texts(detail).contains("￥1403.0"));

		// 秒杀列表: 进行中 / 未开始 / 已结束, 倒计时每秒更新
		Activity seckill = Shop.category(home, "107");
		// The three rows show the in-progress, not-started and ended states.
		assertEquals("抢购中", ((TextView) Shop.rowOf(seckill, "星辰快充充电器").findViewById(R.id.tv_status)).getText().toString());
		assertEquals("未开始", ((TextView) Shop.rowOf(seckill, "悦动纯棉短袖T恤").findViewById(R.id.tv_status)).getText().toString());
		View ended = Shop.rowOf(seckill, "悦动碎花连衣裙");
		assertEquals("活动已结束", ((TextView) ended.findViewById(R.id.tv_count_down)).getText().toString());
		// An ended row shows its state in the countdown text and hides the status label.
		assertFalse(ended.findViewById(R.id.tv_status).isShown());
		String count = ((TextView) Shop.rowOf(seckill, "星辰快充充电器").findViewById(R.id.tv_count_down)).getText().toString();
		Thread.sleep(1100);
		Shop.settle();
		assertNotEquals(count, ((TextView) Shop.rowOf(seckill, "星辰快充充电器").findViewById(R.id.tv_count_down)).getText().toString());
		// 未开始的活动不能购买
		Shop.row(seckill, "悦动纯棉短袖T恤");
		GrouponSummaryActivity notYet = Shop.next(seckill);
		assertTrue(Shop.texts(notYet).contains("距开始还有"));
		// A campaign that has not started shows a start countdown, and its buy button is not
		// clickable.
		assertFalse(Shop.view(notYet, R.id.add_to_cart).isClickable());
	}

	@Test
	public void flashSaleWithSpecAndScoreGoods() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();

		// 限时抢购: 有规格的商品经选规格进入确认订单, 按活动价
		Activity flash = Shop.category(home, "106");
		Shop.row(flash, "汇立智能手机 S9");
		Activity summary = Shop.next(flash);
		Shop.click(summary, R.id.add_to_cart);
		Shop.login(summary);
		// The first tap on buy needed login; after login the second tap opens spec selection
		// because this product has specs.
		Shop.click(summary, R.id.add_to_cart);
		ChooseSerialsActivity spec = Shop.next(summary);
		assertTrue(Shop.texts(spec).contains("￥1799.0"));
		Shop.click(spec, "曜石黑");
		Shop.click(spec, R.id.add_to_cart);
		Activity order = Shop.next(spec);
		String t = Shop.texts(order);
		// The confirm page uses the activity price and lists 20 gift points.
		assertTrue(t, t.contains("汇立智能手机 S9") && t.contains("￥1799.0") && t.contains("共赠送20积分"));
		Shop.back(order, summary);

		// 积分商城: 500 积分兑换保温杯, 会员积分 2000 -> 1500
		Activity score = Shop.category(home, "111");
		assertTrue(Shop.texts(score).contains("500 积分"));
		Shop.row(score, "积分兑换：真空保温杯");
		Activity detail = Shop.next(score);
		t = Shop.texts(detail);
		assertTrue(t, t.contains("500积分") && t.contains("立即兑换"));
		Shop.click(detail, R.id.productdetail_buy);
		order = Shop.next(detail);
		// A points order hides the coupon row.
		assertFalse(order.findViewById(R.id.coupon).isShown());
		t = Shop.texts(order);
		// Only the exchanged item is listed; the flash-sale phone left on the earlier order page
		// is not carried over.
		assertTrue(t, t.contains("积分兑换：真空保温杯") && !t.contains("汇立智能手机 S9"));
		assertEquals("500积分", text(order, R.id.order_total_score));
		Shop.click(order, R.id.choose_express);
		Activity express = Shop.next(order);
		Shop.row(express, "到店自提");
		Shop.back(express, order);
		Shop.click(order, R.id.btn_commit_order);
		// A points order finishes with a toast instead of opening an order detail screen.
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isFinishing());
		assertEquals("integralMall", Shop.store("orders", "order_id", "3").get("extension_code").getAsString());
		Shop.back(order, detail);
		Activity shop = Shop.category(home, "100");
		// This tab shows the member's points, 2000 − 500 = 1500 after the exchange.
		Shop.click(shop, R.id.buttom_three);
		assertEquals("1500", text(shop, R.id.userscore));
	}
}
