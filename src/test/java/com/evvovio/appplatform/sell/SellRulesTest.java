/*
 * Checks two rule helpers without any screen: the group-buy view's discount text and buy check,
 * and the campaign timer's state callbacks and countdown text.
 */
package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;

import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.utils.GetDataFromGrouponVoImpl;
import com.evvovio.appplatform.sell.utils.SalesPromote;

/**
 * 下单与活动所依据的规则: 团购的折扣与能否购买, 活动状态与倒计时.
 */
@RunWith(RobolectricTestRunner.class)
public class SellRulesTest {

	/**
	 * Gson fills fields by name, so each case states only the campaign fields it needs.
	 */
	static BenefitActivities campaign(String json) {
		return new Gson().fromJson(json, BenefitActivities.class);
	}

	/** 团购购买视图: 折扣, 能否购买 (活动失效、无货不能买; 库存 -1 为不限) */
	@Test
	public void grouponDiscountAndCanBuy() {
		// The same GoodDetail backs every view, so later stock changes are seen by vo.
		GoodDetail d = new GoodDetail();
		d.setGoods_number(30);
		GetDataFromGrouponVoImpl vo = new GetDataFromGrouponVoImpl(
				campaign("{\"activityPrice\":699,\"localPrice\":899,\"soldAmount\":36,\"state\":1}"), d);
		// 699 / 899 = 0.7775, shown on a ten-point scale as 7.8.
		assertEquals("7.8", vo.getProductDiscount());
		assertTrue(vo.isCanBuy());
		// 不打折或原价未知时没有折扣
		assertEquals("", new GetDataFromGrouponVoImpl(campaign("{\"activityPrice\":99,\"localPrice\":99,\"state\":1}"), d).getProductDiscount());
		assertEquals("", new GetDataFromGrouponVoImpl(campaign("{\"activityPrice\":99,\"localPrice\":0,\"state\":1}"), d).getProductDiscount());
		// State 0 blocks buying even with 30 in stock.
		assertFalse(new GetDataFromGrouponVoImpl(campaign("{\"activityPrice\":99,\"localPrice\":199,\"state\":0}"), d).isCanBuy());
		d.setGoods_number(0);
		assertFalse(vo.isCanBuy());
		d.setGoods_number(-1);
		// Stock -1 counts as unlimited, so buying is allowed again.
		assertTrue(vo.isCanBuy());
	}

	@Test
	public void campaignStateAndCountdown() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A fixed now keeps every result independent of the clock.
		Date now = f.parse("2024-05-01 12:00:00");
		List<String> seen = new ArrayList<String>();
		SalesPromote.OnTimerStatusChangeListener l = new SalesPromote.OnTimerStatusChangeListener() {
			public void onStarting() {
				seen.add("starting");
			}

			public void onFinished() {
				seen.add("finished");
			}

			public void onUnbegin() {
				seen.add("unbegin");
			}
		};
		// The four calls cover a start after now, now inside the range, an end before now, and
		// dates that do not parse; the last fires no callback, so only three entries are seen.
		SalesPromote.monitorTimer(now, "2024-05-01 13:00:00", "2024-05-02 13:00:00", l);
		SalesPromote.monitorTimer(now, "2024-05-01 11:00:00", "2024-05-02 13:00:00", l);
		SalesPromote.monitorTimer(now, "2024-04-01 11:00:00", "2024-05-01 11:59:59", l);
		SalesPromote.monitorTimer(now, "2024-05-01", "bad", l);
		assertEquals(Arrays.asList("unbegin", "starting", "finished"), seen);
		// From now to the next day at 14:03:04 is 1 day, 2 hours, 3 minutes and 4 seconds.
		assertEquals("1天2小时3分4秒", SalesPromote.calculateTime(now, "2024-05-02 14:03:04"));
		// The target lies 59 seconds before now and the text still gives 59 seconds, so the gap
		// counts regardless of direction.
		assertEquals("0天0小时0分59秒", SalesPromote.calculateTime(now, "2024-05-01 11:59:01"));
		// A date in another format yields null rather than text.
		assertNull(SalesPromote.calculateTime(now, "2024/05/02"));
	}
}
