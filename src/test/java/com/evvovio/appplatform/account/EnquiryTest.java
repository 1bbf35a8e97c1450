/*
 * Tests the email enquiry screen and the mail-app picker. sendEmail opens SendEmailActivity
 * directly, checks the validation toasts, confirms that nothing reaches the server while the form
 * is invalid, and then checks the stored email. mailAppPicker turns on real activity resolution,
 * taps the side-menu category with tag 85 and checks the picker dialog. Tapping an app that is not
 * installed shows a toast and leaves the dialog open, while tapping an app with a registered
 * launcher activity starts that app and closes the dialog.
 */
package com.evvovio.appplatform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.ui.SendEmailActivity;
import com.evvovio.hlspt.R;

/**
 * 邮件咨询(SendEmailActivity)与选择邮箱 APP (分类 tag 85)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnquiryTest {

	@Test
	public void sendEmail() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		// 没有界面启动它: 按它的代码(不读 extra)直接打开
		SendEmailActivity mail = (SendEmailActivity) AppRun.open(new Intent(home, SendEmailActivity.class));
		EditText addr = (EditText) mail.findViewById(R.id.email);
		EditText title = (EditText) mail.findViewById(R.id.email_title);
		EditText detail = (EditText) mail.findViewById(R.id.email_detail);

		addr.setText("zhang@example.com");
		title.setText("询价");
		mail.findViewById(R.id.send).performClick();
		// With the detail empty, the form is rejected as incomplete.
		assertEquals("请填写完整的预订信息", ShadowToast.getTextOfLatestToast());
		addr.setText("zhang@");
		detail.setText("请问智能手表 X1 批发价多少？");
		mail.findViewById(R.id.send).performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		JsonArray emails = BackendServer.data().getAsJsonArray("emails");
		// This same array object is read again after sending, which relies on it reflecting what
		// the server stores later; it is still empty after both rejected attempts.
		assertEquals(0, emails.size());

		addr.setText("zhang@example.com");
		mail.findViewById(R.id.send).performClick();
		AppRun.waitFor(mail::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		JsonObject e = emails.get(0).getAsJsonObject();
		assertEquals("zhang@example.com", e.get("emailAddr").getAsString());
		assertEquals("询价", e.get("emailTitle").getAsString());
		assertEquals("请问智能手表 X1 批发价多少？", e.get("emailContent").getAsString());
	}

	@Test
	public void mailAppPicker() throws Exception {
		AppRun.backend();
		// 找不到的界面像真机一样报错
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity home = AppRun.start();
		ListView side = (ListView) home.findViewById(R.id.slider_listview);
		int pos = -1;
		// Picks the side-menu row whose category tag is 85; if several rows match the last one
		// wins, and if none matches pos stays -1.
		for (int i = 0; i < side.getAdapter().getCount(); i++) {
			if ("85".equals(((Category) side.getAdapter().getItem(i)).getTag())) {
				pos = i;
			}
		}
		side.performItemClick(null, pos, pos);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		assertTrue(AppRun.texts(picker.getWindow().getDecorView()).contains("选择邮箱"));
		GridView apps = (GridView) picker.findViewById(R.id.email);
		assertEquals(3, apps.getAdapter().getCount());
		MessageTest.frame();
		// The labels appear in grid order, each followed by the " | " separator that texts adds.
		assertEquals("QQ邮箱 | 新浪邮箱 | 网易邮箱 | ", AppRun.texts(apps));

		// 没装 QQ 邮箱
		apps.performItemClick(null, 0, 0);
		// No activity is registered for position 0, so the app shows a toast instead of launching
		// anything.
		assertEquals("请下载相关APP", ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isShowing());

		// 装了网易邮箱大师: 打开它
		ComponentName netease = new ComponentName("com.netease.mobimail", "com.netease.mobimail.activity.LaunchActivity");
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(netease);
		// The MAIN and LAUNCHER filter lets the package manager resolve a launch intent for the
		// component registered above.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(netease, launcher);
		apps.performItemClick(null, 2, 2);
		assertFalse(picker.isShowing());
		// The picker started exactly the registered component.
		assertEquals(netease, shadowOf(home).getNextStartedActivity().getComponent());
	}
}
