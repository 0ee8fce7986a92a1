package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask. The Alipay app is not installed: pay answers cancelled (6001)
 * unless a test called answerNext for the next payment ("9000" paid, "4000" failed).
 */
public class PayTask {
	private static String nextStatus = "6001";

	/** 仅供测试：下一次pay的resultStatus，之后恢复为取消 */
	public static synchronized void answerNext(String resultStatus) {
		nextStatus = resultStatus;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Answers at once from nextStatus, while Alipay's pay runs the Alipay payment flow and blocks
	 * until it ends.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status;
		synchronized (PayTask.class) {
			status = nextStatus;
			nextStatus = "6001";
		}
		String memo = "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "订单支付失败";
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
