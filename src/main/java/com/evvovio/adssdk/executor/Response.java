/*
 * Holds the ResponseListener callback pair; ADHttpRequestService invokes it on the main thread.
 */
package com.evvovio.adssdk.executor;

/**
 * 广告sdk请求回调
 */
public class Response {

	/**
	 * 请求结果监听，回调在主线程
	 */
	public interface ResponseListener<T> {
		void onSuccess(T result);

		void onFailed(ErrorResponse error);
	}
}
