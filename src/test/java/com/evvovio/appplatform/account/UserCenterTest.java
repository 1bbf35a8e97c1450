/*
 * Robolectric tests of the user center and password change, each starting from openCenter, which
 * runs a fresh backend, logs in as test and waits for the center to show. One test checks the
 * profile texts, the favourites and coupon shortcuts, uploading an avatar picked from the album,
 * and setting a background from camera and crop. The image helper writes plain-colour JPEGs to the
 * output file the activity names, and MediaStand answers media store calls with a file uri built
 * from the given path. The other test checks password rules and that the server ends up with the
 * MD5 of the new password.
 */
package com.evvovio.appplatform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.ui.SetPasswordActivity;
import com.evvovio.appplatform.common.ui.UserCenterActivity;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.hlspt.R;

/**
 * 个人中心(资料、快捷菜单、换头像与背景)与修改密码
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterTest {

	/**
	 * The center's main view is waited for because it only shows once its content has loaded.
	 */
	static UserCenterActivity openCenter() {
		AppRun.backend();
		Activity home = AppRun.start();
		AccountTest.login(home, "test", "123456");
		home.findViewById(R.id.slider_menu_pic).performClick();
		UserCenterActivity center = AppRun.next(home);
		AppRun.waitFor(() -> center.findViewById(R.id.center_main).isShown());
		return center;
	}

	/** 一张纯色图片存到 uri 指的文件 */
	static Bitmap image(Uri uri, int color) throws Exception {
		// A 60 by 60 bitmap filled with one colour; with a null uri nothing is written and only
		// the bitmap is returned, as used for the crop result.
		Bitmap img = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		img.eraseColor(color);
		if (uri != null) {
			// Uses the uri's path directly as a file path, so the uri must point to a local file.
			try (FileOutputStream o = new FileOutputStream(new File(uri.getPath()))) {
				img.compress(Bitmap.CompressFormat.JPEG, 90, o);
			}
		}
		return img;
	}

	/** 代替手机的媒体库: 拍照时系统把 file:// 的输出地址交给它登记 (targetSdk 19), 原样交回 */
	public static class MediaStand extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The path passed as arg comes back as a file uri under EXTRA_STREAM; every other
			// operation returns null or 0.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void profileShortcutsAndPictures() throws Exception {
		// Registering under MediaStore.AUTHORITY routes the test's media store calls to
		// MediaStand.
		Robolectric.buildContentProvider(MediaStand.class).create(MediaStore.AUTHORITY);
		UserCenterActivity center = openCenter();
		String texts = AppRun.texts(center.getWindow().getDecorView());
		// The expected labels are matched as one substring, so their order matters as well as
		// their presence.
		assertTrue(texts, texts.contains("test | 积分：2000 | 我的收藏 | 我的评论 | 我的订单 | 我的优惠券 | 收货地址 | 修改密码"));

		// 收藏有文章、商品两项: 点开子菜单, 选文章
		ViewGroup collect = (ViewGroup) center.findViewById(R.id.center_store_body);
		collect.performClick();
		// The collect group's submenu list is its last child.
		ListView sub = (ListView) collect.getChildAt(collect.getChildCount() - 1);
		assertTrue(sub.isShown());
		assertEquals("资讯", sub.getAdapter().getItem(0));
		sub.performItemClick(null, 0, 0);
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(NewsCommonListActivity.class.getName(), next.getComponent().getClassName());
		// Choosing articles opens the news list with type 6; the single coupon entry below opens
		// the sell list with type 14.
		assertEquals(6, next.getIntExtra("common_listview_type", 0));
		// 优惠券只有商品一项: 直接打开
		center.findViewById(R.id.center_coupon_body).performClick();
		next = shadowOf(center).getNextStartedActivity();
		assertEquals(SellCommonListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(14, next.getIntExtra("common_listview_type", 0));

		// 长按头像 -> 相册 -> 选好的图片存在 EXTRA_OUTPUT -> 上传
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		center.findViewById(R.id.center_headpic).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(center).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The test writes the chosen picture itself into the EXTRA_OUTPUT file and returns an
		// empty intent, so the activity must read the image from that file.
		image((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.BLUE);
		shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
		AccountTest.waitToast("图片上传成功");
		String img = AccountTest.user("test").get("userImg").getAsString();
		// The uploaded path must match userImg_1_ followed by digits and .jpg.
		assertTrue(img, img.matches(".*/upload/userImg_1_\\d+\\.jpg"));

		// 长按背景 -> 拍照 -> 裁剪 -> 背景图保存在本地
		center.findViewById(R.id.center_bg).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(center).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		image((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.GREEN);
		// The camera result carries no data, so the photo is only in the output file; the activity
		// then starts a crop.
		shadowOf(center).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The cropped bitmap arrives in the data extra, and afterwards a background path is stored
		// under CENTER_BACKGROUND_IMG.
		shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", image(null, Color.GREEN)));
		assertFalse(SharedPreferencesUtils.getInstance(center).getValueByKey("CENTER_BACKGROUND_IMG", "").isEmpty());
		// 裁剪程序交回的结果里没有图片: 什么也不换
		center.findViewById(R.id.center_bg).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera).performClick();
		camera = shadowOf(center).getNextStartedActivityForResult();
		shadowOf(center).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop = shadowOf(center).getNextStartedActivityForResult();
		// This crop result has only the return-data flag and no bitmap; the center must keep
		// running.
		shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("return-data", true));
		assertFalse(center.isFinishing());
	}

	@Test
	public void changePassword() throws Exception {
		UserCenterActivity center = openCenter();
		center.findViewById(R.id.center_modify_body).performClick();
		SetPasswordActivity set = AppRun.next(center);
		EditText old = (EditText) set.findViewById(R.id.old_password_edit);
		EditText pwd = (EditText) set.findViewById(R.id.new_password_edit);
		old.requestFocus(); // 用户点进输入框
		shadowOf(set).setCurrentFocus(old);

		old.setText("123456");
		pwd.setText("abc");
		set.findViewById(R.id.phone_button_submit).performClick();
		// abc has 3 characters, below the 6 to 20 rule, so it is refused before any request.
		assertEquals("请输入6-20位字母、数字或符号", ShadowToast.getTextOfLatestToast());

		old.setText("111111");
		pwd.setText("abc12345");
		set.findViewById(R.id.phone_button_submit).performClick();
		// A wrong old password reaches the server, which refuses it, and the screen stays open.
		AccountTest.waitToast("原密码错误");
		assertFalse(set.isFinishing());

		old.setText("123456");
		set.findViewById(R.id.phone_button_submit).performClick();
		AppRun.waitFor(set::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The server stores the MD5 of the new password, not the text.
		assertEquals(Utils.get32MD5Str("abc12345"), AccountTest.user("test").get("password").getAsString());
	}
}
