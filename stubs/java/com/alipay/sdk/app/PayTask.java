// 代替支付宝 SDK 的支付入口（com.alipay.sdk.app.PayTask）：这里没有支付宝，不收款。
// 每次 pay 都答未支付（resultStatus 6001，用户中途取消）；只有测试自己调用 answerPaid() 后，下一次 pay 才答支付成功（9000）。
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付宝付款
 */
public class PayTask {

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** 只供测试：下一次 pay 答支付成功 */
	public static void answerPaid() {
		paid = true;
	}

	/**
	 * 付款（在非主线程调用），返回支付宝的结果串 resultStatus={..};memo={..};result={..}
	 */
	public String pay(String orderInfo) {
		if (paid) {
			paid = false;
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
