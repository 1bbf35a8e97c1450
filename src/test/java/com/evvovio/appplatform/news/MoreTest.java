/*
 * Checks the More screen with the server's newest version raised to 99, which is above the app's
 * current version 1. With that value the splash screen offers an upgrade, which is declined.
 * Confirming the version row's update dialog then starts DownLoadService with an apk_url. About-us
 * content loads into a WebView, and feedback validates its fields and then posts. The server's
 * newest value is put back in a finally block even when an assertion fails.
 */
package com.evvovio.appplatform.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.service.DownLoadService;
import com.evvovio.appplatform.common.ui.SplashActivity;
import com.evvovio.appplatform.news.ui.AboutUsActivity;
import com.evvovio.appplatform.news.ui.FeedbackActivity;
import com.evvovio.appplatform.news.ui.MoreActivity;
import com.evvovio.hlspt.R;

/**
 * 更多: 检查新版本、关于我们、意见反馈 (推送消息与清除缓存见 MessageTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTest {

	@Test
	public void updateAboutAndFeedback() throws Exception {
		AppRun.backend();
		// Read before the override so the seeded value can be restored afterwards.
		int newest = BackendServer.data().getAsJsonObject("version").get("newest").getAsInt();
		BackendServer.setVersion(99);
		try {
			more(RuntimeEnvironment.getApplication());
		} finally {
			BackendServer.setVersion(newest);
		}
	}

	/**
	 * Takes the application so that services it starts can be read from its shadow.
	 */
	private void more(Application app) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// 有新版本: 启动时先问是否升级, 暂不升级
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Declining the prompt lets the splash screen go on to home.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Activity home = AppRun.next(splash);

		home.findViewById(R.id.slider_more_scan).performClick();
		MoreActivity more = AppRun.next(home);
		assertTrue(News.texts(more), News.texts(more).startsWith("返回 | 更多 | ") && News.texts(more).contains("当前版本：1"));

		// 版本更新: 对话框确认后下载新版本
		more.findViewById(R.id.more_versionupdate_layout).performClick();
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.texts(update.getWindow().getDecorView()).startsWith("版本更新 | "));
		update.findViewById(R.id.positiveButton).performClick();
		// getNextStartedService takes the next intent from the shadow's queue of started services.
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getStringExtra("apk_url").endsWith("/apk/hlspt.apk"));

		// 关于我们
		AboutUsActivity about = News.open(more, "关于我们");
		WebView intro = about.findViewById(R.id.aboutus);
		// The page is loaded with loadDataWithBaseURL, so the check reads that record rather than
		// the last URL.
		AppRun.waitFor(() -> shadowOf(intro).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("汇立科技成立于2008年"));

		// 意见反馈: 内容、姓名、邮箱都要填
		FeedbackActivity feedback = News.open(more, "意见反馈");
		feedback.findViewById(R.id.feedback_send).performClick();
		// Sending with every field empty reports the missing content first.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_msg)).setText("希望增加夜间模式");
		((EditText) feedback.findViewById(R.id.feedback_name)).setText("张三");
		feedback.findViewById(R.id.feedback_send).performClick();
		// With content and name filled but no email, the email prompt appears.
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_email)).setText("zs@example.com");
		feedback.findViewById(R.id.feedback_send).performClick();
		// A successful send finishes the screen, and the first "feedback" entry on the server
		// holds the message.
		AppRun.waitFor(feedback::isFinishing);
		assertEquals("发送成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals("希望增加夜间模式", BackendServer.data().getAsJsonArray("feedback").get(0).getAsJsonObject().get("msg").getAsString());
	}
}
