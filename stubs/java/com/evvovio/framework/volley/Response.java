// 代替 evvovio 框架（未公开发布）中的 com.evvovio.framework.volley.Response：请求回调接口的集合。
package com.evvovio.framework.volley;

/**
 * 网络请求的各类回调接口
 */
public class Response {

	/** 请求成功（服务器返回 result=1） */
	public interface Listener<T> {
		void onResponse(T response);
	}

	/** 请求失败 */
	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	/** 返回本地缓存的数据 */
	public interface CacheListener<T> {
		void onCacheResponse(T response);
	}

	/** 下载完成 */
	public interface FinishedListener {
		void onFinished();
	}

	/** 下载进度（百分比） */
	public interface ProgressListener {
		void onProgressUpdate(int percent);
	}
}
