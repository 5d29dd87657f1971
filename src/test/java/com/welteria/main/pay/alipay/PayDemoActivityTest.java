/*
 * Checks that PayDemoActivity marks a recharge paid only when the Alipay PayTask reports payment.
 * With the test switch off it finishes with a cancel toast and leaves the refresh flags down; with
 * it on it finishes with a success toast and raises MyOrderActivity.refresh and
 * FragmentMy.refresh. The balance changes only when the server gets the payment notice, and the
 * @After hook turns the static switch off again.
 */
package com.welteria.main.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.welteria.main.R;
import com.welteria.main.logistics.FragmentMy;
import com.welteria.main.my.order.MyOrderActivity;
import com.welteria.main.my.order.Recharge;
import com.welteria.main.my.order.Screens;
import com.welteria.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayDemoActivityTest {

	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
	}

	@Test
	public void alipayLeavesTheOrderUnpaidUnlessPaid() throws Exception {
		// Both flags are static, so they are cleared first to see which run raises them.
		MyOrderActivity.refresh = FragmentMy.refresh = false;
		TestSupport.login();
		Intent order = Screens.started(Screens.build(Recharge.class), R.id.btn_pay_zfb);
		PayDemoActivity unpaid = Robolectric.buildActivity(PayDemoActivity.class, order).setup().get();
		TestSupport.until(unpaid::isFinishing);
		assertTrue(TestSupport.shown("支付取消"));
		assertFalse(MyOrderActivity.refresh || FragmentMy.refresh);
		PayTask.setPaidForTest(true);
		PayDemoActivity paid = Robolectric.buildActivity(PayDemoActivity.class, order).setup().get();
		TestSupport.until(paid::isFinishing);
		assertTrue(TestSupport.shown("支付成功"));
		assertTrue(MyOrderActivity.refresh && FragmentMy.refresh);
		MyOrderActivity wallet = Screens.build(MyOrderActivity.class);
		// The wallet still shows 0.00 because the pay screen does not credit money itself, and
		// building the wallet lowers MyOrderActivity.refresh again.
		TestSupport.until(() -> Screens.text(wallet, R.id.tv_money).equals("0.00"));
		assertFalse(MyOrderActivity.refresh);
		// The notice is sent twice and both answer success, yet the balance rises by 20.00 only
		// once.
		assertEquals("success", Screens.paid(order.getStringExtra("out_trade_no")));
		assertEquals("success", Screens.paid(order.getStringExtra("out_trade_no")));
		assertEquals("20.00", Screens.account().getString("money"));
	}
}
