/*
 * A single Robolectric test that walks a logged-in member through the shop's account screens in
 * one backend session. It claims a coupon, then lists coupons and favourites, edits and deletes
 * delivery addresses, and opens product reviews from the user center. The steps depend on their
 * order, since later checks read what earlier steps changed in the backend data through
 * Shop.store.
 */
package com.evvovio.appplatform.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.ui.UserCenterActivity;
import com.evvovio.hlspt.R;

/**
 * 会员的商城资料: 领券中心领券、我的优惠券、我的收藏、我的商品评价、收货地址 (改为默认、删除).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberTest {

	@Test
	public void couponsFavouritesReviewsAndAddresses() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();

		// 领券中心 (标签 108): 未登录先登录, 领 "满500减50元"; 不能重复领
		Activity centre = Shop.category(home, "108");
		// Claiming while logged out only asks for a login; the same row is clicked again after
		// Shop.login.
		Shop.row(centre, "HL50");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Shop.login(centre);
		Shop.row(centre, "HL50");
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		// The claim adds a userCoupons entry with couponId 2.
		assertNotNull(Shop.store("userCoupons", "couponId", "2"));
		Shop.row(centre, "HL50");
		assertEquals("您已经领取过该优惠券", ShadowToast.getTextOfLatestToast());

		// 商城 "我的": 优惠券 (原有的与刚领的), 收藏
		Activity shop = Shop.category(home, "100");
		// buttom_three opens the shop's "我的" tab.
		Shop.click(shop, R.id.buttom_three);
		Shop.click(shop, R.id.mystore_volume_linear);
		Activity mine = Shop.next(shop);
		String t = Shop.texts(mine);
		// HL10-1 is a coupon the member already had; HL50-2 is the one just claimed.
		assertTrue(t, t.contains("HL10-1") && t.contains("HL50-2"));
		Shop.back(mine, shop);
		Shop.click(shop, R.id.mystore_favourite_linear);
		Activity favourites = Shop.next(shop);
		assertTrue(Shop.texts(favourites).contains("汇立智能手表 X1"));
		Shop.row(favourites, "汇立智能手表 X1");
		Activity detail = Shop.next(favourites);
		// On a favourite's detail page the title button removes it from favourites, and the list
		// no longer shows it after going back.
		Shop.click(detail, R.id.btn_title);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		Shop.back(detail, favourites);
		assertFalse(Shop.texts(favourites).contains("汇立智能手表 X1"));
		Shop.back(favourites, shop);

		// 收货地址: 新增的设为默认, 原来的在列表中删除, 新增的在编辑页删除
		Shop.click(shop, R.id.mystore_address_linear);
		Activity addresses = Shop.next(shop);
		Shop.click(addresses, R.id.btn_title);
		Activity edit = Shop.next(addresses);
		Shop.click(edit, R.id.receiver_province);
		String provinces = AppRun.texts(Shop.dialog());
		// The province dialog must list 广东省 and must not list 台湾.
		assertTrue(provinces, provinces.contains("广东省") && !provinces.contains("台湾"));
		Shop.row(Shop.dialog(), "广东省");
		Shop.fillAddress(edit, "王五", "广东省", "深圳市", "南山区", "科技园路8号", "13712345678");
		Shop.back(edit, addresses);
		Shop.rowOf(addresses, "王五").findViewById(R.id.receiver_edit).performClick();
		edit = Shop.next(addresses);
		assertEquals("科技园路8号", ((EditText) edit.findViewById(R.id.receiver_address)).getText().toString());
		Shop.click(edit, R.id.receiver_common_btn);
		// Setting the default and then saving stores is_default as 1 for this address.
		Shop.click(edit, R.id.receiver_save_btn);
		Shop.back(edit, addresses);
		assertEquals(1, Shop.store("addresses", "consignee", "王五").get("is_default").getAsInt());
		Shop.rowOf(addresses, "张三").findViewById(R.id.receiver_delete).performClick();
		// Shop.settle() runs before Shop.confirm() so the confirm step is reached after the delete
		// click has taken effect.
		Shop.settle();
		Shop.confirm();
		assertNull(Shop.store("addresses", "consignee", "张三"));
		assertFalse(Shop.texts(addresses).contains("张三"));
		Shop.rowOf(addresses, "王五").findViewById(R.id.receiver_edit).performClick();
		edit = Shop.next(addresses);
		// The second address is deleted from its edit page, again behind a confirm step.
		Shop.click(edit, R.id.receiver_del_btn);
		Shop.confirm();
		Shop.back(edit, addresses);
		assertNull(Shop.store("addresses", "consignee", "王五"));
		assertFalse(Shop.texts(addresses).contains("王五"));
		Shop.back(addresses, shop);

		// 我的商品评价: 侧滑菜单的个人中心 -> 我的评论 -> 商品
		Shop.click(home, R.id.slider_menu_pic);
		UserCenterActivity centre2 = Shop.next(home);
		Shop.click(centre2, R.id.center_review_body);
		// In the review submenu, the 商品 row opens the product reviews screen.
		Shop.row(centre2, "商品");
		Activity reviews = Shop.next(centre2);
		t = Shop.texts(reviews);
		assertTrue(t, t.contains("做工精致，续航很长，满意！") && t.contains("汇立智能手表 X1") && t.contains("感谢您的支持！"));
	}
}
