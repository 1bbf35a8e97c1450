// 代替 evvovio 框架（未公开发布）中的 com.evvovio.framework.vo.BaseResponse：所有接口返回数据的基类。
package com.evvovio.framework.vo;

import java.io.Serializable;

/**
 * 接口返回数据基类：result 为 1 表示成功，否则 error 为错误信息
 */
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int result;

	private String error;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
