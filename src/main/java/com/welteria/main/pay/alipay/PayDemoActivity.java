/*
 * Builds the order string from the out_trade_no, subject, body and total_fee extras, each value in
 * double quotes and joined with &. The string goes to PayTask.payV2 on a new thread, and the
 * result map is read back on the UI thread, where showResult reports it and finishes the activity.
 */
package com.welteria.main.pay.alipay;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.welteria.main.logistics.FragmentMy;
import com.welteria.main.my.order.MyOrderActivity;
import com.welteria.utils.ToastUtil;

import java.util.Map;

/**
 * Alipay payment of a recharge order. Pays at once off the main thread, shows the outcome and
 * closes.
 */
public class PayDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra is concatenated as the text null, for example out_trade_no="null".
		final String orderInfo = "out_trade_no=\"" + getIntent().getStringExtra("out_trade_no")
				+ "\"&subject=\"" + getIntent().getStringExtra("subject")
				+ "\"&body=\"" + getIntent().getStringExtra("body")
				+ "\"&total_fee=\"" + getIntent().getStringExtra("total_fee") + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask(PayDemoActivity.this).payV2(orderInfo, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showResult(result.get("resultStatus"));
					}
				});
			}
		}).start();
	}

	/** 9000 paid, 6001 cancelled, anything else failed. */
	private void showResult(String resultStatus) {
		if ("9000".equals(resultStatus)) {
			ToastUtil.showToastSuccess(this, "支付成功");
			// On success the static refresh flags of MyOrderActivity and FragmentMy are raised;
			// other outcomes leave them unchanged.
			MyOrderActivity.refresh = true;
			FragmentMy.refresh = true;
		} else if ("6001".equals(resultStatus)) {
			ToastUtil.showToastError(this, "支付取消");
		} else {
			ToastUtil.showToastError(this, "支付失败");
		}
		// Runs for all three outcomes, so the screen never stays open after a result.
		finish();
	}
}
