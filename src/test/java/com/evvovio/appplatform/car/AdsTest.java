package com.evvovio.appplatform.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvovio.adssdk.test.MainActivity;
import com.evvovio.adssdk.view.AdBottomView;
import com.evvovio.adssdk.view.AdRotateManager;
import com.evvovio.appplatform.AppRun;
import com.evvovio.hlspt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * 广告: 主题 expandOne 为 "1" 时首页显示轮换的底部广告与全屏广告; 广告 SDK 自带的演示界面.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

	/**
	 * Depth-first search in child order. Returns the first AdBottomView found, or null when there
	 * is none.
	 */
	private static AdBottomView bottomAd(View v) {
		if (v instanceof AdBottomView) {
			return (AdBottomView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdBottomView found = bottomAd(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 等底部广告显示出图片 */
	private static AdBottomView shownBottomAd(Activity activity) {
		// A one-element array lets the lambda assign the found view.
		AdBottomView[] ad = new AdBottomView[1];
		// The ad counts as shown once its image child, index 0, has a drawable.
		Car.later(() -> (ad[0] = bottomAd(activity.getWindow().getDecorView())) != null
				&& ((ImageView) ad[0].getChildAt(0)).getDrawable() != null);
		return ad[0];
	}

	/** 正在显示的全屏广告 (首页的加载进度框之外的对话框; 没有时为 null) */
	private static Dialog fullAd() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.tv_dialog_content) == null) {
				return d;
			}
		}
		return null;
	}

	/** 点广告图片打开的地址 */
	private static String tapAd(Activity activity, AdBottomView ad) {
		// Drains earlier started intents, so the one read after the click comes from this tap.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
		ad.getChildAt(0).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		return open.getDataString();
	}

	@Test
	public void homeShowsRotatingBottomAdAndFullScreenAd() throws Exception {
		AppRun.backend();
		BackendServer.data().getAsJsonObject("theme").addProperty("expandOne", "1");
		Activity home = AppRun.start("home_normal_gridview");
		// 全屏广告按应用时钟关闭, 底部广告按真实时间轮换: 先等全屏广告, 免得等底部广告时它已关闭
		Car.later(() -> fullAd() != null);
		Dialog full = fullAd();
		AdBottomView ad = shownBottomAd(home);

		// 广告依次轮换 (每 10 秒), 点击打开当前广告的地址
		assertEquals("http://127.0.0.1:8088/index.php?g=Wap&m=Index&a=content&id=5", tapAd(home, ad));
		// Taps are repeated while time advances until the rotation reaches the ad with id=7.
		Car.later(() -> tapAd(home, ad).endsWith("id=7"));
		// 全屏广告 10 秒后关闭
		assertFalse(full.isShowing());
		// 关闭按钮隐藏底部广告
		ad.getChildAt(1).performClick();
		assertEquals(View.GONE, ad.getVisibility());
		// Stops the rotation so its timer does not run on into later tests.
		AdRotateManager.getInstance().cancel();
	}

	@Test
	public void sdkDemoScreenShowsAds() {
		AppRun.backend();
		ActivityController<MainActivity> demo = Robolectric.buildActivity(MainActivity.class).setup();
		Car.later(() -> fullAd() != null);
		AdBottomView ad = shownBottomAd(demo.get());
		assertTrue(tapAd(demo.get(), ad).contains("a=content"));
		demo.pause().stop().destroy();
		// Destroying the demo screen clears the rotation singleton.
		assertNull(AdRotateManager.getInstance());
	}

	/** 主题未开启广告时首页没有广告 (开启时首页 onCreate 就加上底部广告) */
	@Test
	public void noAdsUnlessThemeEnablesThem() {
		AppRun.backend();
		Activity home = AppRun.start("home_normal_gridview");
		// Without expandOne set to "1", no AdBottomView exists anywhere in the home view tree.
		assertNull(bottomAd(home.getWindow().getDecorView()));
	}
}
