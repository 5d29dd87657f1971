/*
 * Tests the wallet screens of a freshly logged-in account: MyOrderActivity reached from the My tab
 * and the rows it opens, and Recharge handing orders to the Alipay and WeChat pay screens. It also
 * checks that Recharge refuses to pay without an amount. lastOrder reads the newest entry of the
 * server's pay log, so each started pay intent can be matched to the order the click created.
 */
package com.welteria.main.my.order;

import static com.welteria.main.my.order.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.welteria.main.R;
import com.welteria.main.logistics.MainActivity;
import com.welteria.main.pay.alipay.PayDemoActivity;
import com.welteria.main.wx.PayWXActivity;
import com.welteria.test.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Test
	public void walletShowsTheAccountAndOpensItsRows() throws Exception {
		TestSupport.login();
		MainActivity main = build(MainActivity.class);
		click(main, R.id.btn_my);
		// The My tab fills its balance from a request, so the test waits for 0.00 before opening
		// the wallet.
		TestSupport.until(() -> text(main, R.id.tv_money).equals("0.00"));
		MyOrderActivity wallet = open(main, R.id.ll_money);
		assertEquals("0.00", text(wallet, R.id.tv_money));
		assertEquals("0 (授信额度)", text(wallet, R.id.tv_limit_money));
		ImageView photo = wallet.findViewById(R.id.iv_photo);
		TestSupport.until(() -> photo.getDrawable() != null);
		// The account has no photo of its own, so the wallet shows the default head drawable.
		assertEquals(R.drawable.icon_person_info_head, shadowOf(photo.getDrawable()).getCreatedFromResId());
		assertTrue(open(wallet, R.id.rl_tab1) instanceof Recharge);
		assertTrue(open(wallet, R.id.rl_tab4) instanceof PayLogList);
		// Unlike the first and fourth rows, the second row starts nothing.
		click(wallet, R.id.rl_tab2);
		assertNull(shadowOf(wallet).getNextStartedActivity());
	}

	@Test
	public void rechargeHandsTheOrderToThePayScreens() throws Exception {
		TestSupport.login();
		Recharge recharge = build(Recharge.class);
		Intent alipay = started(recharge, R.id.btn_pay_zfb);
		assertEquals(PayDemoActivity.class.getName(), alipay.getComponent().getClassName());
		// Alipay gets the amount in yuan, 20, with the same text as subject and body.
		assertEquals("20 充值 充值", alipay.getStringExtra("total_fee") + " " + alipay.getStringExtra("subject") + " " + alipay.getStringExtra("body"));
		assertEquals(lastOrder("20.00"), alipay.getStringExtra("out_trade_no"));
		click(recharge, R.id.btn_money);
		pick("50");
		Intent wx = started(recharge, R.id.btn_pay_wx);
		assertEquals(PayWXActivity.class.getName(), wx.getComponent().getClassName());
		// WeChat gets the same kind of amount in fen: choosing 50 sends 5000, while the order
		// itself records 50.00.
		assertEquals("5000", wx.getStringExtra("total_fee"));
		assertEquals(lastOrder("50.00"), wx.getStringExtra("out_trade_no"));
	}

	@Test
	public void rechargeNeedsAnAmount() throws Exception {
		TestSupport.login();
		Recharge recharge = build(Recharge.class);
		((Button) recharge.findViewById(R.id.btn_money)).setText("");
		// With the amount button's text blanked, both pay buttons give one toast and start
		// nothing, while the phone number still opens the dialer.
		drain(recharge);
		click(recharge, R.id.btn_pay_zfb);
		click(recharge, R.id.btn_pay_wx);
		TestSupport.toast("请选择充值金额");
		assertNull(shadowOf(recharge).getNextStartedActivity());
		assertEquals(Intent.ACTION_DIAL, started(recharge, R.id.tv_tel).getAction());
	}

	/** The newest order, which must be an unpaid recharge of this money. */
	private static String lastOrder(String money) throws Exception {
		JSONObject o = call((h, t) -> h.payLog(t)).getJSONArray("data").getJSONObject(0);
		// The newest order must have type F, the given money with two decimals and status 1;
		// joining the three lets one assertion show them all.
		assertEquals("F " + money + " 1", o.getString("typeid") + " " + o.getString("money") + " " + o.getString("status"));
		return o.getString("ordernumber");
	}
}
