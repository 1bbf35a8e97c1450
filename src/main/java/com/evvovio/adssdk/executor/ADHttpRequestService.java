/*
 * Fetches the ad list and ad images by HTTP GET on a small thread pool and delivers every outcome
 * to a ResponseListener on the main thread. Both public requests go through read, which resolves
 * relative paths against the host string from resources and returns the whole body. Every
 * exception goes through postFailed. The single instance is shared by AdManager and the view
 * classes.
 */
package com.evvovio.adssdk.executor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.evvovio.adssdk.AdManager;
import com.evvovio.adssdk.bean.ADInfo;
import com.evvovio.hlspt.R;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告服务器请求：广告列表、广告图片。在后台线程请求，在主线程回调
 */
public class ADHttpRequestService {

	private static final String TAG = "ADHttpRequestService";
	/** 广告列表接口 */
	private static final String AD_LIST_PATH = "/ads/list";
	private static final int TIME_OUT = 10 * 1000;

	private static ADHttpRequestService instance;

	private final String mHostUrl;
	/**
	 * Two worker threads, so at most two downloads run at once; further tasks queue.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	/**
	 * Main-looper handler; every listener callback is posted through it.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private ADHttpRequestService(Context context) {
		mHostUrl = context.getString(R.string.HttpHostURL);
	}

	public static synchronized ADHttpRequestService getInstance(Context context) {
		if (instance == null) {
			instance = new ADHttpRequestService(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 下载广告图片并显示到imageView
	 */
	public void displayImage(final String path, final ImageView imageView,
			final Response.ResponseListener<Bitmap> listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = read(path);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					// An empty or non-image body makes decodeByteArray return null, which is
					// turned into a failure so the view is never given a null bitmap.
					if (bitmap == null) {
						throw new ErrorResponse("图片解析失败: " + path);
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The view is set before onSuccess, so the listener sees the image
							// already displayed.
							imageView.setImageBitmap(bitmap);
							listener.onSuccess(bitmap);
						}
					});
				} catch (Exception e) {
					postFailed(listener, e);
				}
			}
		});
	}

	/**
	 * 请求广告列表 {"result":1,"list":[{"url":..,"path":..}]}
	 */
	public void requestADList(final Response.ResponseListener<List<ADInfo>> listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					ADListResult result = new Gson().fromJson(
							new String(read(AD_LIST_PATH), "UTF-8"), ADListResult.class);
					// Anything but result 1 with a list, including a null parse, is a failure; the
					// server's error text becomes the message.
					if (result == null || result.result != 1 || result.list == null) {
						throw new ErrorResponse(result == null ? "empty response" : result.error);
					}
					final List<ADInfo> list = result.list;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(list);
						}
					});
				} catch (Exception e) {
					postFailed(listener, e);
				}
			}
		});
	}

	private void postFailed(final Response.ResponseListener<?> listener, Exception e) {
		if (AdManager.isDebug()) {
			Log.d(TAG, "request failed", e);
		}
		// Other exceptions, such as an IOException from a timeout, are wrapped so listeners only
		// receive ErrorResponse; the message is the exception's toString.
		final ErrorResponse error = e instanceof ErrorResponse ? (ErrorResponse) e
				: new ErrorResponse(e.toString());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailed(error);
			}
		});
	}

	/**
	 * GET读取全部内容，相对路径拼接广告服务器地址
	 */
	private byte[] read(String path) throws Exception {
		// For example "/ads/list" becomes the configured host followed by "/ads/list", while a
		// full http or https image address is used unchanged.
		String url = path.startsWith("http://") || path.startsWith("https://") ? path : mHostUrl + path;
		if (AdManager.isDebug()) {
			Log.d(TAG, "GET " + url);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are 10 seconds; exceeding either throws and ends in onFailed.
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		try {
			// Any status other than 200, including other 2xx codes, fails with the code and URL in
			// the message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ErrorResponse("HTTP " + conn.getResponseCode() + ": " + url);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toByteArray();
		} finally {
			// disconnect runs on success and on every exception path.
			conn.disconnect();
		}
	}

	/** 广告列表返回 */
	private static class ADListResult {
		int result;
		String error;
		List<ADInfo> list;
	}
}
