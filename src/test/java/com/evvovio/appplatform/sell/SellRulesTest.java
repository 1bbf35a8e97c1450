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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;

import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.AddOrderConditionBean;
import com.evvovio.appplatform.sell.bean.BenefitActivities;
import com.evvovio.appplatform.sell.bean.GoodDetail;
import com.evvovio.appplatform.sell.bean.GoodsCondition;
import com.evvovio.appplatform.sell.bean.ProductDetailCondition;
import com.evvovio.appplatform.sell.bean.SearchConditionBean;
import com.evvovio.appplatform.sell.utils.GetDataFromGrouponVoImpl;
import com.evvovio.appplatform.sell.utils.SalesPromote;

/**
 * 下单与活动所依据的规则: 订单与查询条件的 JSON, 团购购买视图的数据, 活动状态与倒计时.
 */
@RunWith(RobolectricTestRunner.class)
public class SellRulesTest {

	static GoodsCondition line(String id, String spec, String num, double price) {
		GoodsCondition g = new GoodsCondition();
		g.setGoodsid(id);
		g.setSpecid(spec);
		g.setGoodsnumber(num);
		g.setGoodsprice(price);
		return g;
	}

	@Test
	public void orderAndSearchJson() throws Exception {
		// 与 AddOrderActivity 相同的填法: 未选优惠券、普通商品不带活动
		ProductDetailCondition d = new ProductDetailCondition();
		d.setToken("t");
		d.setUserid("1");
		d.setAddressid("2");
		d.setShippingid("1");
		d.setShippingfee("5.0");
		d.setPostscript("周末送货");
		d.setGoodsamount(1457.0);
		d.setIntegral("0");
		d.setOrderamount(1462.0);
		AddOrderConditionBean bean = new AddOrderConditionBean();
		bean.setDetail(d);
		bean.setGoods(new ArrayList<GoodsCondition>(Arrays.asList(line("2", null, "2", 699), line("1", "12", "1", 59))));
		JSONObject json = new JSONObject(Utils.createOrderBeanToJson(bean));
		JSONObject detail = json.getJSONObject("detail");
		assertEquals(12, detail.length());
		assertEquals("", detail.getString("couponid"));
		assertEquals("", detail.getString("extensioncode"));
		assertEquals("周末送货", detail.getString("postscript"));
		assertEquals("1462.0", detail.getString("orderamount"));
		assertEquals("5.0", detail.getString("shippingfee"));
		JSONArray goods = json.getJSONArray("goods");
		assertEquals(2, goods.length());
		assertEquals("", goods.getJSONObject(0).getString("specid"));
		assertEquals("12", goods.getJSONObject(1).getString("specid"));
		assertEquals("699.0", goods.getJSONObject(0).getString("goodsprice"));
		assertEquals("2", goods.getJSONObject(0).getString("goodsnumber"));

		// 积分商城的查询条件: function=integration, 分页
		SearchConditionBean s = new SearchConditionBean();
		s.setToken("t");
		s.setFunction("integration");
		s.setSorttype("releasetime");
		s.setSort("desc");
		s.setPagenow(2);
		s.setPagecount(8);
		JSONObject q = new JSONObject(Utils.searchBeanToJson(s));
		assertEquals("2", q.getString("currentPage"));
		assertEquals("8", q.getString("pageRecords"));
		JSONArray p = q.getJSONArray("params");
		assertEquals("", p.getJSONObject(0).getString("brandId"));
		assertEquals("integration", p.getJSONObject(3).getString("function"));
		assertEquals("desc", p.getJSONObject(5).getString("sort"));
	}

	static BenefitActivities campaign(String json) {
		return new Gson().fromJson(json, BenefitActivities.class);
	}

	@Test
	public void grouponBuyViewData() {
		GoodDetail d = new GoodDetail();
		d.setGoods_number(30);
		d.setIs_shopping(1);
		d.setSpecName1("颜色");
		d.setSpecName2("");
		d.setSpecName3("尺码");
		GetDataFromGrouponVoImpl vo = new GetDataFromGrouponVoImpl(
				campaign("{\"activityPrice\":699,\"localPrice\":899,\"soldAmount\":36,\"state\":1}"), d);
		assertEquals(699, vo.getCurrentPrice(), 0);
		assertEquals(899, vo.getOrigPrice(), 0);
		assertEquals("7.8", vo.getProductDiscount());
		assertEquals("36", vo.getSellNum());
		assertEquals("颜色 尺码", vo.getSerialGood());
		assertTrue(vo.getFree());
		assertTrue(vo.isSerialGood() && vo.isCanBuy());
		assertEquals(0, vo.getBuyMinNum());

		// 不打折或原价未知时没有折扣; 活动失效或无货时不能买; 库存 -1 为不限
		assertEquals("", new GetDataFromGrouponVoImpl(campaign("{\"activityPrice\":99,\"localPrice\":99,\"state\":1}"), d).getProductDiscount());
		assertEquals("", new GetDataFromGrouponVoImpl(campaign("{\"activityPrice\":99,\"localPrice\":0,\"state\":1}"), d).getProductDiscount());
		assertFalse(new GetDataFromGrouponVoImpl(campaign("{\"activityPrice\":99,\"localPrice\":199,\"state\":0}"), d).isCanBuy());
		d.setGoods_number(0);
		assertFalse(vo.isSerialGood() || vo.isCanBuy());
		d.setGoods_number(-1);
		assertTrue(vo.isCanBuy());
		d.setIs_shopping(0);
		assertFalse(vo.getFree());
	}

	@Test
	public void campaignStateAndCountdown() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
		SalesPromote.monitorTimer(now, "2024-05-01 13:00:00", "2024-05-02 13:00:00", l);
		SalesPromote.monitorTimer(now, "2024-05-01 11:00:00", "2024-05-02 13:00:00", l);
		SalesPromote.monitorTimer(now, "2024-04-01 11:00:00", "2024-05-01 11:59:59", l);
		SalesPromote.monitorTimer(now, "2024-05-01", "bad", l);
		assertEquals(Arrays.asList("unbegin", "starting", "finished"), seen);
		assertEquals("1天2小时3分4秒", SalesPromote.calculateTime(now, "2024-05-02 14:03:04"));
		assertEquals("0天0小时0分59秒", SalesPromote.calculateTime(now, "2024-05-01 11:59:01"));
		assertNull(SalesPromote.calculateTime(now, "2024/05/02"));
	}
}
