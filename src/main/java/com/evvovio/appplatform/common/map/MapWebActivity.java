/*
 * Shows a fixed map web page in a WebView, with a progress indicator that stays up until the page
 * reports full progress. onCreate shows the progress and creates the handler, then configures the
 * WebView and loads the page. When progress reaches 100, the chrome client sends message 1 to the
 * handler, which dismisses the indicator. The back key steps through the page history before it
 * closes the activity.
 */
package com.evvovio.appplatform.common.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.hlspt.R;

public class MapWebActivity extends BaseActivity {
	private WebView webView;
	private static final String URL = "http://map.baidu.com/mobile/webapp/index/index/foo=bar/tab=place/?bd_page_type=1&entry=&from=0&layout=2&pu=sz%401514_1514&ssid=0&third_party=wap_redirect&through=n&uid=0&fromhash=1&qq-pf-to=pcqq.c2c";
	private Handler handler;

	private void init() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings ws = webView.getSettings();
		ws.setBuiltInZoomControls(true);
		// Wide viewport plus overview mode let the page lay out at its own width and then zoom out
		// to fit the screen.
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	private void showWeb() {
		webView.loadUrl(URL);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					// Dismissal goes through the handler rather than being done here; repeated
					// 100% reports just send message 1 again.
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.loadUrl(URL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_webview);
		super.onCreate(savedInstanceState);
		super.setTitleText(R.string.map);
		super.setLeftButton();
		showProgress();
		// The handler must exist before showWeb runs, because the progress callback sends its
		// message to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 1:
						cancelProgress();
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		init();
		showWeb();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while the WebView has history, and finishes the activity
		// only when none is left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
		return true;
	}
}
