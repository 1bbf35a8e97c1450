// 代替 evvovio 框架（未公开发布）中的 com.evvovio.framework.cachefoundation.http.VolleyHttpClient：
// 带本地缓存的 HTTP 客户端（GET/POST 表单、上传文件、下载文件），回调都在主线程执行。
package com.evvovio.framework.cachefoundation.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.evvovio.framework.cachefoundation.cache.DatabaseHelper;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.framework.volley.VolleyError.Status;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求客户端：请求在线程池中执行，结果用 Gson 解析成调用者给出的类，
 * result=1 时回调 Listener，否则回调 ErrorListener；get 和 post(...,true) 先返回缓存再请求网络。
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class VolleyHttpClient {

	private static final int TIME_OUT = 30000;

	private final Context context;

	private final DatabaseHelper cacheHelper;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final ExecutorService executor = Executors.newFixedThreadPool(4);

	private final Gson gson = new Gson();

	private VolleyHttpClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.cacheHelper = new DatabaseHelper(this.context);
	}

	public static VolleyHttpClient newInstance(Context context) {
		return new VolleyHttpClient(context);
	}

	/**
	 * GET 请求（使用缓存）
	 */
	public void get(String url, Class<?> cls, Response.Listener listener, Response.CacheListener cacheListener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		get(url, cls, null, listener, cacheListener, errorListener, params);
	}

	/**
	 * GET 请求（使用缓存），header 为附加的请求头
	 */
	public void get(String url, Class<?> cls, Map<String, String> header, Response.Listener listener,
			Response.CacheListener cacheListener, Response.ErrorListener errorListener, Map<String, String> params) {
		request(buildGetUrl(url, params), null, cls, header, listener, cacheListener, errorListener, true);
	}

	/**
	 * GET 请求（不使用缓存）
	 */
	public void getWithoutCache(String url, Class<?> cls, Map<String, String> header, Response.Listener listener,
			Response.CacheListener cacheListener, Response.ErrorListener errorListener, Map<String, String> params) {
		request(buildGetUrl(url, params), null, cls, header, listener, cacheListener, errorListener, false);
	}

	/**
	 * POST 表单请求，useCache 为 true 时与 get 一样先返回缓存
	 */
	public void post(String url, Class<?> cls, Map<String, String> header, Map<String, String> params,
			Response.Listener listener, Response.CacheListener cacheListener, Response.ErrorListener errorListener,
			boolean useCache) {
		request(url, encodeParams(params), cls, header, listener, cacheListener, errorListener, useCache);
	}

	/**
	 * 上传文件（multipart/form-data），params 为文本字段，files 的键为文件字段名
	 */
	public void uploadFile(final String url, final Map<String, String> params, final Map<String, File> files,
			final Response.Listener listener, final Response.ErrorListener errorListener) {
		if (!isNetworkAvailable()) {
			postError(errorListener, Status.UNOPEN_NET, "网络未连接");
			return;
		}
		executor.execute(() -> {
			PostMethod postMethod = new PostMethod(url);
			try {
				List<Part> parts = new ArrayList<Part>();
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						parts.add(new StringPart(entry.getKey(), entry.getValue(), "UTF-8"));
					}
				}
				if (files != null) {
					for (Map.Entry<String, File> entry : files.entrySet()) {
						parts.add(new FilePart(entry.getKey(), entry.getValue()));
					}
				}
				postMethod.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]),
						postMethod.getParams()));
				HttpClient httpClient = new HttpClient();
				httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(TIME_OUT);
				httpClient.getHttpConnectionManager().getParams().setSoTimeout(TIME_OUT);
				int sc = httpClient.executeMethod(postMethod);
				if (sc != HttpStatus.SC_OK) {
					throw new IOException("HTTP " + sc);
				}
				deliver(null, new String(postMethod.getResponseBody(), "UTF-8"), BaseResponse.class, listener,
						errorListener);
			} catch (IOException e) {
				postError(errorListener, Status.UNEXPECTED_NET, e.toString());
			} finally {
				postMethod.releaseConnection();
			}
		});
	}

	/**
	 * 下载文件到 dirPath/fileName，过程中回调下载百分比，完成后回调 FinishedListener
	 */
	public void downloadFile(final String fileUrl, final String dirPath, final String fileName,
			final Response.FinishedListener finishedListener, final Response.ErrorListener errorListener,
			final Response.ProgressListener progressListener) {
		if (!isNetworkAvailable()) {
			postError(errorListener, Status.UNOPEN_NET, "网络未连接");
			return;
		}
		executor.execute(() -> {
			File file = new File(dirPath, fileName);
			try {
				file.getParentFile().mkdirs();
				HttpURLConnection conn = open(fileUrl, null);
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					int length = conn.getContentLength();
					try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
						byte[] buf = new byte[1024];
						int count = 0, numread, currentProgress = -1;
						while ((numread = is.read(buf)) > 0) {
							fos.write(buf, 0, numread);
							count += numread;
							final int progress = length > 0 ? (int) (count * 100L / length) : 0;
							if (progress > currentProgress && progressListener != null) {
								currentProgress = progress;
								handler.post(() -> progressListener.onProgressUpdate(progress));
							}
						}
					}
				} finally {
					conn.disconnect();
				}
				if (finishedListener != null) {
					handler.post(() -> finishedListener.onFinished());
				}
			} catch (IOException e) {
				file.delete();
				postError(errorListener, Status.UNEXPECTED_NET, e.toString());
			}
		});
	}

	/**
	 * 释放线程池和缓存数据库
	 */
	public void recycle() {
		executor.shutdownNow();
		cacheHelper.close();
	}

	/**
	 * 执行请求：body 为 null 时 GET，否则 POST 表单
	 */
	private void request(final String url, final String body, final Class<?> cls, final Map<String, String> header,
			final Response.Listener listener, final Response.CacheListener cacheListener,
			final Response.ErrorListener errorListener, final boolean useCache) {
		final String cacheKey = useCache ? (body == null ? "GET " + url : "POST " + url + "#" + body) : null;
		if (useCache && cacheListener != null) {
			String cached = cacheHelper.getCache(cacheKey);
			if (cached != null) {
				try {
					final Object response = gson.fromJson(cached, cls);
					handler.post(() -> cacheListener.onCacheResponse(response));
				} catch (RuntimeException e) {
					// 缓存无法解析时忽略
				}
			}
		}
		if (!isNetworkAvailable()) {
			postError(errorListener, Status.UNOPEN_NET, "网络未连接");
			return;
		}
		executor.execute(() -> {
			try {
				HttpURLConnection conn = open(url, header);
				try {
					if (body != null) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream os = conn.getOutputStream();
						os.write(body.getBytes("UTF-8"));
						os.close();
					}
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					deliver(cacheKey, readText(conn.getInputStream()), cls, listener, errorListener);
				} finally {
					conn.disconnect();
				}
			} catch (IOException e) {
				postError(errorListener, Status.UNEXPECTED_NET, e.toString());
			}
		});
	}

	/**
	 * 解析服务器返回的 JSON 并回调；成功且 cacheKey 不为 null 时刷新缓存
	 */
	private void deliver(final String cacheKey, final String text, Class<?> cls, final Response.Listener listener,
			Response.ErrorListener errorListener) {
		try {
			JsonObject json = JsonParser.parseString(text).getAsJsonObject();
			JsonElement result = json.get("result");
			if (result != null && !result.isJsonNull() && result.getAsInt() == 1) {
				final Object response = gson.fromJson(json, cls);
				handler.post(() -> {
					if (cacheKey != null) {
						cacheHelper.putCache(cacheKey, text);
					}
					listener.onResponse(response);
				});
			} else {
				JsonElement error = json.get("error");
				postError(errorListener, Status.ILLEGAL_OPERATE,
						error != null && !error.isJsonNull() ? error.getAsString() : "操作失败");
			}
		} catch (RuntimeException e) {
			postError(errorListener, Status.UNEXPECTED_NET, e.toString());
		}
	}

	private void postError(final Response.ErrorListener errorListener, Status status, String message) {
		final VolleyError error = new VolleyError(status, message);
		handler.post(() -> errorListener.onErrorResponse(error));
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static HttpURLConnection open(String url, Map<String, String> header) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		if (header != null) {
			for (Map.Entry<String, String> entry : header.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		return conn;
	}

	private static String readText(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = is.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		is.close();
		return out.toString("UTF-8");
	}

	/**
	 * GET 参数拼接到地址后（地址已带 ? 时用 & 连接）
	 */
	private static String buildGetUrl(String url, Map<String, String> params) {
		String query = encodeParams(params);
		if (query.length() == 0) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/**
	 * 参数按名称排序后以 UTF-8 编码成 a=1&b=2
	 */
	private static String encodeParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}
}
