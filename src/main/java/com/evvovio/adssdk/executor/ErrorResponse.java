/*
 * Checked exception carrying only a message, passed to ResponseListener.onFailed.
 */
package com.evvovio.adssdk.executor;

/**
 * 广告sdk请求失败信息
 */
public class ErrorResponse extends Exception {
	private static final long serialVersionUID = 1L;

	public ErrorResponse(String detailMessage) {
		super(detailMessage);
	}
}
