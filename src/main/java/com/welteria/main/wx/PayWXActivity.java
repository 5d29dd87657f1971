/*
 * Runs a WeChat app payment for one order. payStart, called once from initData and again on each
 * button tap, sends the out_trade_no and total_fee Intent extras to the server through
 * HttpRequest, and Resule turns the returned data object into a PayReq for the WeChat SDK. The
 * outcome is read from the static ERRCODE each time the activity resumes, where -4 means nothing
 * to act on.
 */
package com.welteria.main.wx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welteria.main.R;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.logistics.FragmentMy;
import com.welteria.main.my.order.MyOrderActivity;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PayWXActivity extends Activity implements View.OnClickListener, HttpResult {
	private IWXAPI api;
	private HttpRequest httpRequest;
	private final static int FUNID = 0;
	private Button appayBtn;
	private TextView tv_product_subject, tv_describe, tv_price;
	public static int ERRCODE = -4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_pay);

		initView();
		initData();
		setListener();
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		appayBtn = (Button) findViewById(R.id.appay_btn);
		tv_product_subject = (TextView) findViewById(R.id.tv_product_subject);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		tv_price = (TextView) findViewById(R.id.tv_price);
		// Reset on each creation so a code left over from an earlier payment is not acted on by
		// the first onResume.
		ERRCODE = -4;
	}

	/**
	 * 初始化数据
	 */
	@SuppressLint("NewApi")
	public void initData() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		httpRequest = new HttpRequest(this, this);

		payStart();
	}

	/**
	 * 设置监听器
	 */
	public void setListener() {
		appayBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appay_btn:
			payStart();
			break;
		default:
			break;
		}
	}

	private void payStart() {

		// Payment is tried only when the installed app reports an API level at or above this
		// constant; otherwise just a toast appears and the button keeps its state.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
		if (isPaySupported) {
			// Disabled while the order request is pending so a second tap cannot start another
			// one. A failed or cancelled payment enables it again.
			appayBtn.setEnabled(false);
			// getStringExtra gives null for a missing extra, and that null is passed on unchanged.
			String out_trade_no = getIntent().getStringExtra("out_trade_no");
			String total_fee = getIntent().getStringExtra("total_fee");
			wxPay(out_trade_no, total_fee);
		} else {
			Toast.makeText(PayWXActivity.this, "该微信版本不支持支付功能",
					Toast.LENGTH_LONG).show();
		}
	}

	private void wxPay(String out_trade_no, String total_fee) {
		// FUNID tags the request so Resule can recognise the reply by its httptype.
		httpRequest.wxPay(out_trade_no, total_fee,FUNID);
	}

	@Override
	public void Resule(String result, int httptype) {
		// If result is not valid JSON, jsonparser and json end up null and each getString below
		// yields an empty string, so a PayReq with empty fields is still sent instead of an
		// exception being thrown.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		if (httptype == FUNID) {// 获取微信支付数据并发起支付
			JSONObject json = JsonUtil.getJSONObject(jsonparser, "data");
			PayReq req = new PayReq();
			req.openId = JsonUtil.getString(json, "appid");
			req.appId = JsonUtil.getString(json, "appid");
			req.partnerId = JsonUtil.getString(json, "partnerid");
			req.prepayId = JsonUtil.getString(json, "prepayid");
			req.nonceStr = JsonUtil.getString(json, "noncestr");
			req.timeStamp = JsonUtil.getString(json, "timestamp");
			req.packageValue = JsonUtil.getString(json, "package");
			req.sign = JsonUtil.getString(json, "sign");
			req.extData = "app data"; // optional
			boolean sendReq = api.sendReq(req);
			Log.e("sendReq", sendReq+"");
		}
	}

	@Override
	public void dataComplete(int httptype) {

	}

	@Override
	public void dataSuccess(int httptype) {

	}

	@Override
	public void dataError(int httptype) {
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	protected void	onResume(){
	    super.onResume();
	    
	    // 0 shows a success dialog, -1 and -2 both go to payFiled, -3 shows a failure dialog that
	    // closes the screen on dismissal, and -4 or any other value does nothing.
	    if (ERRCODE == 0) {// 成功
			paySuccess();
		} else if (ERRCODE == -1) {// 错误
			payFiled();
		} else if (ERRCODE == -2) {// 用户取消
			payFiled();
		} else if (ERRCODE == -3) {// 发送失败
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PayWXActivity.this);
			builder.setTitle(R.string.app_tip);
			builder.setMessage("支付失败");
			builder.setCancelable(true);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			builder.show();
		}
	}
	
	private void paySuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PayWXActivity.this);
		builder.setTitle(R.string.app_tip);
		builder.setMessage("支付成功");
		builder.setCancelable(true);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
		// These static flags are set right after the dialog is shown, without waiting for it to be
		// dismissed.
		MyOrderActivity.refresh = true;
		FragmentMy.refresh = true;
	}

	private void payFiled() {
		ToastUtil.showToastError(PayWXActivity.this, "支付失败");
		// Resetting to -4 stops the next onResume from repeating this failure, and enabling the
		// button allows another payStart.
		ERRCODE = -4;
		appayBtn.setEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
