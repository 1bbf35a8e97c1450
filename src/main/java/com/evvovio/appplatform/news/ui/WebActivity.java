/*
 * Shows a web page in a WebView, taking the URL from the webUrl extra and the title from
 * parentname. A custom client keeps ordinary links inside the view and passes tel: links to the
 * system. The back key walks the page history before it closes the screen.
 */
package com.evvovio.appplatform.news.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.hlspt.R;

/**
 * 网页浏览：显示webUrl指定的页面，标题为parentname
 */
public class WebActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_webview);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		super.setTitleText(getIntent().getStringExtra("parentname"));
		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is enabled, so pages that rely on scripts render fully.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Dial links go to whatever app handles ACTION_VIEW for them; every other URL
				// loads in this view, and returning true stops the WebView's default handling.
				if (url.startsWith("tel:")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("webUrl"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first and only closes the activity when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
