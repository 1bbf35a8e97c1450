/*
 * Covers app start from SplashActivity. The first test makes the backend report a newer version
 * and accepts the update dialog. It runs DownLoadService by hand with the intent the splash
 * started, checks the finished notification and the downloaded file, and expects the splash to go
 * on to HomeActivity. The second test caches a theme on a first start, stores remembered login
 * values and stops the backend. It then checks that the next start shows the cached template with
 * no user. The @After hook restores version 1 and clears the theme.
 */
package com.evvovio.appplatform.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.service.DownLoadService;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.ui.SplashActivity;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCustomCubeFragment;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.hlspt.R;

/**
 * 启动: 检查更新 (下载新版本), 取主题 (以后启动先用缓存), 进入首页.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void resetBackend() {
		// Restores BackendServer's static settings so version 2 or a theme cannot carry into other
		// tests.
		BackendServer.setVersion(1);
		BackendServer.setTheme(null);
	}

	/** 替身有新版本: 更新对话框, 确定后下载服务从替身下载安装包并在通知中显示, 启动继续到首页 */
	@Test
	public void newVersionIsDownloadedThenHome() {
		AppRun.backend();
		BackendServer.setVersion(2);
		// Marks external storage as mounted, since the download is written under the external
		// storage directory checked below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("发现新版本，是否立即更新？"));
		dialog.findViewById(R.id.positiveButton).performClick();

		// The positive button starts the service from the splash activity, so the intent is read
		// from the splash's shadow.
		Intent service = shadowOf(splash).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getStringExtra("apk_url"), service.getStringExtra("apk_url").endsWith("/apk/hlspt.apk"));
		// Robolectric does not run started services on its own, so the service is built and
		// started here with the same intent, flags 0 and start id 1.
		Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits until notification id 0 carries a content intent, the state in which the text
		// reads as finished.
		AppRun.waitFor(() -> shadowOf(nm).getNotification(0) != null && shadowOf(nm).getNotification(0).contentIntent != null);
		Notification done = shadowOf(nm).getNotification(0);
		// Inflates the notification's RemoteViews so the text shown in its layout can be read.
		View content = done.contentView.apply(app, null);
		assertEquals("下载完成，点击安装", ((TextView) content.findViewById(R.id.notification_percent)).getText().toString());
		// 16 * 1024 = 16384 bytes must have been saved as cacheApk/cacheApk.apk.
		assertEquals(16 * 1024, new File(Environment.getExternalStorageDirectory(), "cacheApk/cacheApk.apk").length());

		// The update flow does not stop the start; the splash still moves on to the home screen.
		assertTrue(AppRun.next(splash) instanceof HomeActivity);
	}

	/** 以后的启动: 替身停止时用缓存的主题与分类进入首页 (记住的账号自动登录失败也进首页; 自动登录见 AccountTest) */
	@Test
	public void laterStartUsesCachedThemeEvenIfRememberedLoginFails() {
		// The first start fetches home_custom_cube while the backend runs, so it gets cached for
		// the later start.
		BackendServer server = AppRun.backend();
		BackendServer.setTheme("home_custom_cube");
		AppRun.start();

		// 登录界面勾选"记住"时保存的三项
		SharedPreferencesUtils sh = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
		sh.put("STORE_LOGIN_REMEMBER", true, false);
		sh.put("STORE_LOGIN_USERNAME", "test", false);
		sh.put("STORE_LOGIN_PASSWORD", "123456", false);
		// With the backend stopped, both the remembered login and the theme request fail on the
		// next start.
		server.stop();
		HomeActivity home = AppRun.start();
		// The failed login leaves no user set.
		assertNull(BaseApplication.getInstance().getUser_2());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_main) instanceof HomeTemplateCustomCubeFragment);
		// "360全景" must appear from the cached categories even though nothing can be fetched.
		AppRun.waitFor(() -> AppRun.viewWithText(home.getWindow().getDecorView(), "360全景") != null);
	}
}
