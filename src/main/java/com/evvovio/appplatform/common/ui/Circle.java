/*
 * Shows a prize-draw screen: when no user is logged in, a dialog sends the user to the login
 * screen; otherwise it fetches the activity's status from the server. onResponse picks one of
 * three dialogs from the reply: prize already won, no chances left, or an invitation to continue.
 * Only the continue button loads the game page into the WebView, so webView stays null until then,
 * and onKeyDown treats a null webView as a plain exit. Each dialog is stored in the shared dialog
 * field, which the next dialog overwrites.
 */
package com.evvovio.appplatform.common.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ActivitiesInfo;
import com.evvovio.appplatform.common.bean.ActivityGet;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

public class Circle extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener{

	/**
	 * Holds whichever dialog was shown last; every branch replaces it.
	 */
	private CustomDialog dialog;
	/**
	 * Stays null until the user taps the continue button in onResponse.
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_webview);
		super.onCreate(savedInstanceState);

		// The login check and the request are skipped if the activity is already finishing.
		if (!this.isFinishing()) {
			// requestActivityInfo reads the user id from this same object, so it is only called
			// when the user is present.
			if (BaseApplication.getInstance().getUser_2() == null) {
				dialog = new CustomDialog.Builder(this)
						.setTitle(R.string.activity_msg)
						.setMessage(getString(R.string.no_login))
						.setNegativeButton(R.string.exit_activity,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(Circle.this,
												UserLogin.class);
										startActivity(intent);
										finish();
									}
								}).create();
				dialog.show();
				Utils.filishDialog(dialog, this);
			} else {
				requestActivityInfo();
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		cancelProgress();
		// A request error is reported as the activity being over, and the dialog's only button
		// closes the screen.
		if (!this.isFinishing()) {
			dialog = new CustomDialog.Builder(this)
					.setTitle(R.string.activity_msg)
					.setMessage(getString(R.string.activity_over))
					.setNegativeButton(R.string.exit_activity,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).create();
			dialog.show();
			Utils.filishDialog(dialog, this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// The null check must come first: with a null webView the later canGoBack calls would
		// throw. When the key is not Back, each condition fails on its keyCode test before webView
		// is used, and the event is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView == null) {
			this.finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
			this.finish();
		} else {
			b = false;
		}
		return b;
	}

	@SuppressLint("NewApi")
	@Override
	public void onResponse(Object arg0) {
		if (!this.isFinishing()) {
			cancelProgress();
			// The request in requestActivityInfo asks for ActivityGet, so the reply arrives here
			// as that type.
			final ActivityGet activityGet = (ActivityGet) arg0;
			final ActivitiesInfo activitiesInfo = activityGet
					.getActivitiesInfo();
			// A non-empty sn means a prize is already recorded; the dialog shows the had_award
			// text, the sn, and the prize details.
			if (!activitiesInfo.getSn().isEmpty()) {
				dialog = new CustomDialog.Builder(this)
						.setTitle(R.string.activity_msg)
						.setMessage(
								getResources().getString(R.string.had_award)
										+ activitiesInfo.getSn() + " , "
										+ activitiesInfo.getPrizesInfo())
						.setNegativeButton(R.string.exit_activity,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).create();
				dialog.show();
				Utils.filishDialog(dialog, this);
			} else {
				// An againCount of zero means no plays are left; any other value offers the game.
				if (activitiesInfo.getAgainCount() == 0) {
					dialog = new CustomDialog.Builder(this)
							.setTitle(R.string.activity_msg)
							.setMessage(getString(R.string.no_chance))
							.setNegativeButton(R.string.exit_activity,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									}).create();
					dialog.show();
					Utils.filishDialog(dialog, this);
				} else {
					dialog = new CustomDialog.Builder(this)
							.setTitle(R.string.activity_msg)
							.setMessage(activitiesInfo.getActivityInfo())
							.setNegativeButton(R.string.continue_game,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The title bar and the WebView are set up only after
											// the user chooses to continue.
											setLeftButton();
											// The title comes from the launching intent's
											// "parentname" extra.
											setTitleText(getIntent()
													.getStringExtra("parentname"));
											String url = Utils
													.createServerUrl(activitiesInfo
															.getActivityUrl());
											webView = (WebView) findViewById(R.id.webview);
											webView.getSettings()
													.setJavaScriptEnabled(true); // 设置允许执行JS脚本
											webView.loadUrl(url);
											webView.setWebViewClient(new WebViewClient() {
												public void onPageFinished(
														WebView view, String url) {
													super.onPageFinished(view,
															url);
												}

												public void onPageStarted(
														WebView view,
														String url,
														Bitmap favicon) {
													super.onPageStarted(view,
															url, favicon);
												}

												// tel: links are passed to the system with
												// ACTION_VIEW; every other URL is loaded in this
												// same WebView. Returning true in both cases stops
												// the WebView from handling the URL on its own.
												public boolean shouldOverrideUrlLoading(
														WebView view, String url) {
													if (url.startsWith("tel:")) {
														Intent intent = new Intent(
																Intent.ACTION_VIEW,
																Uri.parse(url));
														startActivity(intent);
													} else {
														view.loadUrl(url);
													}
													return true;
												}
											});
										}
									}).create();
					dialog.show();
					Utils.filishDialog(dialog, this);
				}
			}
		}
	}

	public void requestActivityInfo() {
		String url = Utils
				.createServerUrl("/index.php?g=Api&m=WapIndex&a=getActiveInfos");
		String token = BaseApplication.getInstance().getmToken();
		// Without an "activityId" extra the id sent is 0.
		int activityId = getIntent().getIntExtra("activityId", 0);
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userId", BaseApplication.getInstance().getUser_2().getUserid());
		map.put("activityId", String.valueOf(activityId));
		VolleyHttpClient volleyHttpClient = BaseApplication.getInstance()
				.getVolleyHttpClient();
		showProgress(true);
		// This activity is passed as both the success and the error listener, so the reply ends in
		// onResponse or onErrorResponse. The progress indicator shown just above is hidden in
		// either one.
		volleyHttpClient.getWithoutCache(url, ActivityGet.class, null, this,
				null, this, map);
	}
	
}
