/*
 * Robolectric tests of placing and handling shop orders. orderFromCart logs in from the cart and
 * settles to the order confirmation screen, and chooseExpressAndCoupon picks 顺丰速运 and the HL10-1
 * coupon. The tests check address, delivery and coupon choices, the total, the saved order,
 * payment status, dropping a chosen coupon, and the order tabs with cancel, confirm receipt and
 * review. The backend data read through Shop.store shows each change.
 */
package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import com.alipay.sdk.app.PayTask;
import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.sell.ui.OrderDetailActivity;
import com.evvovio.hlspt.R;

/**
 * 下单与订单: 确认订单 (新收货地址、配送方式、优惠券、留言) 提交后付款; 订单列表三栏, 取消、确认收货、评价商品.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTest {

	/** 登录后从购物车结算, 到确认订单 */
	static Activity orderFromCart() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		// Category tag 110 opens the cart; its login button is used before settling.
		Activity cart = Shop.category(home, "110");
		Shop.click(cart, R.id.mystore_login_btn);
		Shop.login(cart);
		Shop.click(cart, R.id.product_settle);
		return Shop.next(cart);
	}

	/** 配送方式 顺丰 15 元; 满 100 减 10 的优惠券 */
	static void chooseExpressAndCoupon(Activity order) throws Exception {
		Shop.click(order, R.id.choose_express);
		Activity express = Shop.next(order);
		Shop.row(express, "顺丰速运");
		Shop.back(express, order);
		Shop.click(order, R.id.choose_coupon);
		Activity coupons = Shop.next(order);
		Shop.row(coupons, "HL10-1");
		Shop.back(coupons, order);
	}

	@Test
	public void submitOrderWithNewAddressExpressAndCouponThenPay() throws Exception {
		Activity order = orderFromCart();
		// Before any change the confirmation shows the member's existing address.
		assertTrue(Shop.texts(order).contains("广东省 广州市 天河区 天河路100号"));

		// 收货地址: 在地址列表中新增一个, 再选它
		Shop.click(order, R.id.choose_address);
		Activity addresses = Shop.next(order);
		Shop.click(addresses, R.id.btn_title);
		Activity edit = Shop.next(addresses);
		Shop.fillAddress(edit, "李四", "北京市", "北京市", "朝阳区", "建国路8号", "12345678901");
		// The phone 12345678901 is refused, so the edit page stays open until a valid number is
		// entered.
		assertFalse(edit.isFinishing());
		((EditText) edit.findViewById(R.id.receiver_phone)).setText("13912345678");
		Shop.click(edit, R.id.receiver_save_btn);
		Shop.back(edit, addresses);
		JsonObject added = Shop.store("addresses", "consignee", "李四");
		// The saved address keeps districtId 112 for the chosen district.
		assertEquals("112", added.get("districtId").getAsString());
		Shop.row(addresses, "李四");
		Shop.back(addresses, order);

		chooseExpressAndCoupon(order);
		((EditText) order.findViewById(R.id.et_message)).setText("请周末送货 \"放门卫\"");
		String t = Shop.texts(order);
		assertTrue(t, t.contains("北京市 北京市 朝阳区 建国路8号") && t.contains("顺丰速运") && t.contains("运费：￥15.0") && t.contains("优惠：￥10.0"));
		// 59*2 + 15 - 10
		assertEquals("￥123", Shop.<android.widget.TextView>view(order, R.id.order_total_price).getText().toString());

		// 提交 -> 订单详情
		Shop.click(order, R.id.btn_commit_order);
		OrderDetailActivity detail = Shop.next(order);
		// The new order is saved with order_id 3, after the orders already in the backend data.
		JsonObject saved = Shop.store("orders", "order_id", "3");
		assertEquals("李四", saved.get("consignee").getAsString());
		assertEquals("请周末送货 \"放门卫\"", saved.get("postscript").getAsString());
		t = Shop.texts(detail);
		assertTrue(t, t.contains("下单成功") && t.contains("李四") && t.contains("￥123.0") && t.contains("立即支付"));

		// 付款: 支付宝替身答未支付, 订单仍待付款; 测试让它答已支付后才付款成功
		Shop.click(detail, R.id.btn_commit_order);
		// First payment attempt: the payment answers not paid, the order status stays 0 and the
		// page still shows it as awaiting payment.
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, saved.get("order_status").getAsInt());
		assertTrue(Shop.texts(detail).contains("订单状态：待付款"));
		// After PayTask.answerPaid() the next attempt succeeds and the order status becomes 1.
		PayTask.answerPaid();
		Shop.click(detail, R.id.btn_commit_order);
		assertEquals(1, saved.get("order_status").getAsInt());
		assertTrue(Shop.texts(detail).contains("订单状态：待收货"));
	}

	/** 选了优惠券又取消: 下单不用券 */
	@Test
	public void cancelledCouponIsNotUsed() throws Exception {
		Activity order = orderFromCart();
		chooseExpressAndCoupon(order);
		// Dropping the chosen coupon before submitting must leave coupon_price at 0 in the saved
		// order.
		Shop.click(order, R.id.cancel);
		Shop.click(order, R.id.btn_commit_order);
		// Waiting for the next screen makes sure the order was saved before it is read.
		Shop.next(order);
		assertEquals(0, Shop.store("orders", "order_id", "3").get("coupon_price").getAsDouble(), 0);
	}

	@Test
	public void orderTabsCancelConfirmReceiptAndReview() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		Activity shop = Shop.category(home, "100");
		Shop.click(shop, R.id.buttom_three);
		Shop.click(shop, R.id.mystore_login_btn);
		Shop.login(shop);

		// 待付款: HL0002, 取消后该栏为空, 全部订单中可见
		Shop.click(shop, R.id.need_pay_order);
		Activity orders = Shop.next(shop);
		Shop.click(orders, "HL0002");
		Activity detail = Shop.next(orders);
		Shop.click(detail, R.id.cancel);
		// Cancelling HL0002 sets order_status to 2 and removes it from the awaiting-payment tab.
		assertEquals(2, Shop.store("orders", "order_sn", "HL0002").get("order_status").getAsInt());
		assertTrue(Shop.texts(detail).contains("订单状态：已失效"));
		Shop.back(detail, orders);
		String t = Shop.texts(orders);
		assertTrue(t, t.contains("暂无待付款订单") && !t.contains("HL0002"));

		// 待收货: HL0001 确认收货; 再评价商品
		Shop.click(orders, R.id.need_receipt_order);
		Shop.click(orders, "HL0001");
		detail = Shop.next(orders);
		Shop.click(detail, R.id.btn_commit_order);
		Shop.confirm();
		// Confirming receipt of HL0001 sets shipping_status to 2.
		assertEquals(2, Shop.store("orders", "order_sn", "HL0001").get("shipping_status").getAsInt());
		Shop.click(detail, "商品评价");
		((EditText) detail.findViewById(R.id.et_goods_content)).setText("好");
		Shop.click(detail, R.id.btn_commit_comment);
		// One character is below the 5 to 200 rule, so the review is refused before it is sent.
		assertEquals("评价内容需5到200字", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.et_goods_content)).setText("手表很好用，推荐购买");
		((android.view.ViewGroup) detail.findViewById(R.id.rating_layout)).getChildAt(3).performClick();
		Shop.click(detail, R.id.btn_commit_comment);
		JsonObject review = Shop.store("goodsComments", "content", "手表很好用，推荐购买");
		assertNotNull(review);
		assertEquals("2", review.get("goodId").getAsString());
		assertEquals(4, review.get("commentRank").getAsInt());
		assertTrue(Shop.texts(detail).contains("已评价"));
		Shop.back(detail, orders);
		t = Shop.texts(orders);
		assertTrue(t, t.contains("暂无待收货订单") && !t.contains("HL0001"));

		// 全部订单: 已取消与已收货的两单
		Shop.click(orders, R.id.other_order);
		t = Shop.texts(orders);
		assertTrue(t, t.contains("HL0001") && t.contains("HL0002"));
	}
}
