/*
 * Runs the app's launch sequence: it binds push, may show a first-run guide, then walks a chain of
 * server requests whose current step is held in requestType. Step 0 checks for an upgrade, step 1
 * loads the theme into the application object, step 2 logs in again with stored credentials when
 * the remember flag is set, and step 3 opens the home screen. Each callback sets requestType and
 * calls requestConfiguration again, and failures either skip ahead or go straight home.
 */
package com.evvovio.appplatform.common.ui;

import android.app.Activity;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeResult;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.bean.UserResult;
import com.evvovio.appplatform.common.bean.Version;
import com.evvovio.appplatform.common.push.Utils;
import com.evvovio.appplatform.common.service.DownLoadService;
import com.evvovio.appplatform.common.ui.netease.NetEaseActivity;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.common.view.AppGuideLayout;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口,加载配置信息,并检测更新
 */
public class SplashActivity extends Activity implements
		Response.CacheListener<Object>, Response.Listener<Object>,
		Response.ErrorListener {
	private ProgressBar bar;
	private FrameLayout container;
	/**
	 * Set once the theme request has delivered a cached result, so a later network result or error
	 * must not advance the chain a second time.
	 */
	private boolean haveCache = false;
	private AppGuideLayout guideLayout;

	/**
	 * 请求方式
	 */
	public int requestType;
	private VolleyHttpClient volleyHttpClient;

	/**
	 * 跳转到主页,
	 */
	private void goHome() {
		// The guard stops a call that arrives after the activity is already finishing from
		// starting the home screen again.
		if (!isFinishing()) {
			Intent intent = null;
			// The alternate home screen is chosen only when a theme was loaded in step 1 and its
			// home style equals that exact string; with no theme, HomeActivity is used.
			if (BaseApplication.getInstance().getThemeStyle() != null
					&& BaseApplication.getInstance().getThemeStyle()
							.getHomeStyle().equals("home_modlue_netease")) {
				intent = new Intent(this, NetEaseActivity.class);
			} else {
				intent = new Intent(this, HomeActivity.class);
			}
			startActivity(intent);
			finish();
		}
	}

	private void guide() {
		SharedPreferencesUtils sh = SharedPreferencesUtils.getInstance(this);
		// The flag defaults to true, so a fresh install counts as first entry until it is written
		// false below.
		boolean isFirst = sh.getValueByKey("ISFISRTENTRY", true);
		boolean hasGuide = false;
		try {
			// The guide is shown only if the guidepager asset folder lists at least one file; a
			// read failure counts as no guide.
			String[] fileNames = getAssets().list("guidepager");
			if (fileNames != null && fileNames.length > 0) {
				hasGuide = true;
			}
		} catch (IOException e) {
			hasGuide = false;
		}
		if (!isFirst || !hasGuide) {
			bar.setVisibility(View.VISIBLE);
			requestConfiguration();
		} else {
			// The flag is cleared before the guide appears, so the guide is not shown on a later
			// launch even if the user leaves it midway.
			sh.put("ISFISRTENTRY", false, false);
			container = (FrameLayout) findViewById(R.id.splash_guide);
			guideLayout = new AppGuideLayout(this);
			container.addView(guideLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			guideLayout
					.setOnSkipGuideListenter(new AppGuideLayout.OnSkipGuideListenter() {

						@Override
						public void onskip() {
							// Skipping hides the guide and starts the same request chain that the
							// non-guide path starts directly.
							guideLayout.setVisibility(View.GONE);
							bar.setVisibility(View.VISIBLE);
							requestConfiguration();
						}
					});
		}
	}

	/**
	 * Starts push work with the api_key meta value only when Utils reports no existing binding,
	 * then registers a notification layout under builder id 1 that cancels on tap and uses the
	 * default sound and vibration.
	 */
	public void bindPushService() {
		// 绑定百度推送
		if (!Utils.hasBind(this)) {
			Log.d("SplashActivity", "设置绑定服务");
			PushManager.startWork(this, PushConstants.LOGIN_TYPE_API_KEY,
					Utils.getMetaValue(this, "api_key"));
		}
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				getApplicationContext(), R.layout.notification_custom_builder,
				R.id.notification_icon, R.id.notification_title,
				R.id.notification_text);
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		// 指定最顶层状态栏小图标
		cBuilder.setStatusbarIcon(R.drawable.ic_launcher);
		// 指定下拉状态栏时显示的通知图标
		cBuilder.setLayoutDrawable(R.drawable.ic_launcher);
		// 注册自定义通知样式
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	@Override
	public void onCacheResponse(Object response) {
		// Both cached and network results that reach the activity itself go through response,
		// which acts only in step 2.
		response(response);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_splash);
		// The chain starts at the upgrade check, but the first request is sent from guide, either
		// at once or after the guide is skipped.
		requestType = 0;
		bar = (ProgressBar) findViewById(R.id.splash_bar);
		bindPushService();
		guide();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Step 2 is the only request in this class that passes the activity itself as a callback,
		// so a failure here means auto-login failed and the app goes straight home.
		goHome();
	}

	@Override
	public void onResponse(Object response) {
		response(response);
	}

	public void requestConfiguration() {

		// Each case either sends one request or advances requestType and calls this method again.
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		switch (requestType) {
		case 0:
			int appVersion = com.evvovio.appplatform.common.utils.Utils
					.getVersionByPackage(this, getPackageName());
			Map<String, String> versionMap = new HashMap<String, String>();
			String path = com.evvovio.appplatform.common.utils.Utils
					.createServerUrl("/index.php?g=Api&m=WapIndex&a=checkUpgrade");
			versionMap.put("appVersion", String.valueOf(appVersion));
			versionMap.put("token", BaseApplication.getInstance().getmToken());
			volleyHttpClient.get(path, Version.class,
					new Response.Listener<Object>() {
						@Override
						public void onResponse(Object response) {
							sucess(response);
						}
					}, new Response.CacheListener<Object>() {
						// A cached upgrade answer is ignored, so only a network response can open
						// the update dialog.
						@Override
						public void onCacheResponse(Object response) {
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed upgrade check does not stop start-up; the chain moves on to
							// the theme.
							requestType = 1;
							requestConfiguration();
						}
					}, versionMap);
			break;
		case 1:
			String themeString = com.evvovio.appplatform.common.utils.Utils
					.createServerUrl("/index.php?g=Api&m=WapIndex&a=getAppTheme");
			Map<String, String> themeParams = new HashMap<String, String>();
			// Unlike step 0, the token here comes from a string resource, and the version is fixed
			// at 2.
			themeParams.put("token", getString(R.string.Token));
			themeParams.put("version", String.valueOf(2));
			volleyHttpClient.get(themeString, ThemeResult.class,
					new Response.Listener<Object>() {
						@Override
						public void onResponse(Object response) {
							ThemeResult result = (ThemeResult) response;
							BaseApplication.getInstance().setThemeStyle(
									result.getThemeInfo());
							// If the cached theme has already advanced the chain, the network
							// result only refreshes the stored theme.
							if (!haveCache) {
								requestType = 2;
								requestConfiguration();
							}
						}
					}, new Response.CacheListener<Object>() {

						@Override
						public void onCacheResponse(Object response) {
							// A cached theme lets start-up continue at once instead of waiting for
							// the network.
							haveCache = true;
							ThemeResult result = (ThemeResult) response;
							BaseApplication.getInstance().setThemeStyle(
									result.getThemeInfo());
							requestType = 2;
							requestConfiguration();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// With a cached theme already applied, a network failure is ignored;
							// otherwise the app goes home with no theme, and goHome then falls
							// back to HomeActivity.
							if (!haveCache) {
								goHome();
							}
						}
					}, themeParams);
			break;
		case 2:
			boolean isRemember = SharedPreferencesUtils.getInstance(this)
					.getValueByKey("STORE_LOGIN_REMEMBER", false);
			// Auto-login runs only when the remember flag was stored as true; otherwise step 3
			// follows directly.
			if (isRemember) {
				String loginStr = com.evvovio.appplatform.common.utils.Utils
						.createServerUrl("/index.php?g=Api&m=Usercenter&a=mall_login");
				Map<String, String> loginParams = new HashMap<String, String>();
				String username = SharedPreferencesUtils.getInstance(this)
						.getValueByKey("STORE_LOGIN_USERNAME", "");
				String password = SharedPreferencesUtils.getInstance(this)
						.getValueByKey("STORE_LOGIN_PASSWORD", "");
				loginParams.put("token", BaseApplication.getInstance()
						.getmToken());
				loginParams.put("username", username);
				loginParams.put("password", password); // 保存的已是MD5
				loginParams.put("version", "1");
				volleyHttpClient.getWithoutCache(loginStr, UserResult.class,
						null, this, null, this, loginParams);
			} else {
				requestType = 3;
				requestConfiguration();
			}
			break;
		case 3:
			goHome();
			break;
		}
	}

	public void response(Object response) {
		// Only step 2 is handled, so a response that arrives during any other step is dropped.
		switch (requestType) {
		case 2:
			UserResult result = (UserResult) response;
			UserInfo info = result.getUserInfo();
			// The user is stored on the application and greeted by name before the chain moves to
			// step 3.
			BaseApplication.getInstance().setUser(info);
			Toast.makeText(
					this,
					getString(R.string.user_login_success, info.getUsername()),
					Toast.LENGTH_SHORT).show();
			requestType = 3;
			requestConfiguration();
			break;
		}
	}

	public void sucess(Object response) {
		final Version version = (Version) response;
		// The version is stored on the application before either branch runs, so it is set even if
		// the user declines the update.
		BaseApplication.getInstance().setVersion(version);
		// A newVersion of 0 skips the dialog and goes straight to the theme step; any other value
		// opens the update dialog.
		if (version.getNewVersion() == 0) {
			requestType = 1;
			requestConfiguration();
		} else {
			CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(
					SplashActivity.this)
					.setTitle(R.string.version_check_hint)
					.setMessage(getString(R.string.version_dialog_tips))
					.setNegativeButton(R.string.version_update_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Declining the update still continues with the theme step.
									requestType = 1;
									requestConfiguration();
								}
							})
					.setPositiveButton(R.string.version_update_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The download needs mounted external storage; without it only
									// a toast is shown.
									if (Environment
											.getExternalStorageState()
											.equals(Environment.MEDIA_MOUNTED)) {
										Intent intent = new Intent(
												SplashActivity.this,
												DownLoadService.class);
										intent.putExtra("apk_url",
												version.getDownloadurl());
										// If the download service is already running, a toast is
										// shown instead of starting a second download.
										if (DownLoadService.isServiceRunning(
												SplashActivity.this,
												DownLoadService.getClassName())) {
											Toast.makeText(
													SplashActivity.this,
													"新版本正在下载中...",
													Toast.LENGTH_SHORT).show();
										} else {
											startService(intent);
										}
									} else {
										Toast.makeText(
												SplashActivity.this,
												getString(R.string.no_exist_sd),
												Toast.LENGTH_SHORT).show();
									}
									// Whatever the download outcome, start-up continues with the
									// theme step and does not wait for the download to finish.
									requestType = 1;
									requestConfiguration();
								}
							});
			CustomDialog dialog = dialogBuilder.create();
			dialog.show();
		}
	}

}
