/*
 * Follows PayWXActivity from a Recharge order through the WeChat hand-off and back, for both
 * success and failure answers. The app receives an answer by building WXPayEntryActivity with an
 * intent laid out as WeChat sends it. Pausing the screen before the answer and resuming it after
 * mirrors leaving for WeChat and coming back. The static refresh flags on MyOrderActivity and
 * FragmentMy show whether a payment counted.
 */
package com.welteria.main.wx;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welteria.main.R;
import com.welteria.main.logistics.FragmentMy;
import com.welteria.main.my.order.MyOrderActivity;
import com.welteria.main.my.order.Recharge;
import com.welteria.main.my.order.Screens;
import com.welteria.main.wxapi.WXPayEntryActivity;
import com.welteria.test.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayWXActivityTest {
	private static final String WX = "com.tencent.mm";

	@Before
	public void reset() {
		// These flags are static, so they are reset before each test; otherwise one test's success
		// would be seen by the next.
		MyOrderActivity.refresh = FragmentMy.refresh = false;
	}

	@Test
	public void weChatPaysTheRechargeOrder() throws Exception {
		TestSupport.weChat();
		TestSupport.login();
		Intent order = Screens.started(Screens.build(Recharge.class), R.id.btn_pay_wx);
		ActivityController<PayWXActivity> screen = Robolectric.buildActivity(PayWXActivity.class, order).setup();
		Intent toWeChat = Screens.next(screen.get());
		assertEquals(WX, toWeChat.getComponent().getPackageName());
		// The pay request handed to WeChat carries a prepay id from the server, which starts with
		// "wx".
		assertTrue(toWeChat.getStringExtra("_wxapi_payreq_prepayid").startsWith("wx"));
		// The pay button stays disabled while WeChat has the request.
		assertFalse(screen.get().findViewById(R.id.appay_btn).isEnabled());
		screen.pause();
		// An answer of -2 gives the failure toast and enables the button again, so the user can
		// pay again.
		answer(-2);
		screen.resume();
		TestSupport.toast("支付失败");
		assertTrue(screen.get().findViewById(R.id.appay_btn).isEnabled());
		screen.get().findViewById(R.id.appay_btn).performClick(); // pays again
		assertEquals(WX, Screens.next(screen.get()).getComponent().getPackageName());
		screen.pause();
		answer(0);
		screen.resume();
		// An answer of 0 shows a success dialog and raises both refresh flags. The screen finishes
		// only after the dialog is dismissed.
		assertEquals("支付成功", message());
		assertTrue(MyOrderActivity.refresh && FragmentMy.refresh);
		ShadowDialog.getLatestDialog().dismiss();
		TestSupport.until(screen.get()::isFinishing);
	}

	@Test
	public void failuresShowAsToastOrDialog() throws Exception {
		ActivityController<PayWXActivity> screen = Robolectric.buildActivity(PayWXActivity.class).setup();
		// Without WeChat installed, opening the screen only shows that payment is not supported
		// and keeps the button enabled.
		TestSupport.toast("该微信版本不支持支付功能");
		assertTrue(screen.get().findViewById(R.id.appay_btn).isEnabled());
		screen.pause();
		answer(-1);
		screen.resume();
		TestSupport.toast("支付失败");
		screen.pause();
		answer(-3);
		screen.resume();
		// The answers -1 and -3 both count as failure: -1 as a toast and -3 as a dialog. Neither
		// raises the refresh flags.
		assertEquals("支付失败", message());
		assertFalse(MyOrderActivity.refresh || FragmentMy.refresh);
	}

	/** WeChat hands the pay result to the app's WXPayEntryActivity, which closes again. */
	private static void answer(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle b = new Bundle();
		resp.toBundle(b);
		String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
		// The extras repeat the token key, message content, SDK version and sending package. The
		// checksum extra comes from com.tencent.mm.opensdk.channel.a.a.a over the same content,
		// version and package, so these must stay in step.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
				.putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", WX)
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, WX));
		// The entry activity must finish as soon as it has passed the answer on.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get().isFinishing());
	}

	private static String message() {
		// Fails unless the latest dialog is still showing, so the text read is current.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}
}
