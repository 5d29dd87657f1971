// Stand-in for the Alipay SDK: no payment service is reachable here, so nothing is paid unless a test says so.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static boolean paid;

	public PayTask(Activity activity) {
		// No payment screen is shown, so the activity is not kept.
	}

	/** Test hook: true makes payV2 answer "9000" (paid) instead of "6001" (not paid). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<>();
		// The test flag fixes the answer, where the real payV2 blocks while the user pays.
		result.put("resultStatus", paid ? "9000" : "6001");
		result.put("result", paid ? orderInfo : "");
		result.put("memo", paid ? "" : "没有可用的支付服务");
		return result;
	}
}
