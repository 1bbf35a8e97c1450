// 代替 evvovio 框架（未公开发布）中的 com.evvovio.framework.volley.VolleyError：请求失败的原因。
package com.evvovio.framework.volley;

/**
 * 网络请求错误
 */
public class VolleyError extends Exception {

	private static final long serialVersionUID = 1L;

	/** 错误类型 */
	public enum Status {
		/** 没有可用网络 */
		UNOPEN_NET,
		/** 连接失败、超时或返回数据无法解析 */
		UNEXPECTED_NET,
		/** 服务器拒绝（result 不为 1），message 为服务器的 error */
		ILLEGAL_OPERATE
	}

	public Status mStatus;

	public String message;

	public VolleyError(Status status, String message) {
		super(message);
		this.mStatus = status;
		this.message = message;
	}
}
