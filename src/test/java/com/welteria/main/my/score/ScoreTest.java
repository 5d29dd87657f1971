/*
 * Tests the points screens against the server: the ScoreActivity hub and its rows, buying points
 * with wallet money through RechargePoints, transferring points with ScoreTransfer, and the points
 * and payment logs. Money comes from Screens.recharge, which pays a 20 yuan order. Two logins in a
 * row create a recipient account first and then make a second account the current user.
 */
package com.welteria.main.my.score;

import static com.welteria.main.my.order.Screens.*;
import static org.junit.Assert.*;

import android.widget.Button;
import android.widget.EditText;

import com.welteria.main.R;
import com.welteria.main.my.order.PayLogList;
import com.welteria.test.TestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	@Test
	public void hubOffersTheMenuAndOpensItsRows() throws Exception {
		String mobile = TestSupport.login();
		ScoreActivity hub = build(ScoreActivity.class);
		// The hub shows the user id as the letter a followed by the mobile number.
		assertEquals("a" + mobile, text(hub, R.id.tv_name));
		click(hub, R.id.btn_score);
		pick("1000");
		assertEquals("1000", text(hub, R.id.btn_score));
		assertTrue(open(hub, R.id.rl_tab2) instanceof RechargePoints);
		assertTrue(open(hub, R.id.rl_tab3) instanceof ScoreTransfer);
		assertTrue(open(hub, R.id.rl_tab4) instanceof ScoreLogList);
	}

	@Test
	public void buyingPointsNeedsPaidMoney() throws Exception {
		TestSupport.login();
		RechargePoints buy = build(RechargePoints.class);
		click(buy, R.id.btn_submit);
		TestSupport.toast("余额不足");
		assertFalse(buy.isFinishing());
		// Before any recharge the account has no points; after a 20 yuan recharge the purchase
		// gives 500 points and leaves 15.00, so it costs 5.00.
		assertEquals("0", account().getString("pscore"));
		recharge();
		click(buy, R.id.btn_submit);
		TestSupport.toast("充值积分成功！");
		assertTrue(buy.isFinishing());
		assertEquals("500", account().getString("pscore"));
		assertEquals("15.00", account().getString("money"));
	}

	@Test
	public void aPurchaseNeedsAnAmount() throws Exception {
		TestSupport.login();
		RechargePoints buy = build(RechargePoints.class);
		((Button) buy.findViewById(R.id.btn_score)).setText("");
		click(buy, R.id.btn_submit);
		TestSupport.toast("请选择充值积分数");
		assertFalse(buy.isFinishing());
	}

	@Test
	public void transferMovesPointsToTheRecipient() throws Exception {
		// The first login's mobile identifies the recipient; the second login is the sender who
		// acts from here on.
		String to = TestSupport.login();
		TestSupport.login();
		ScoreTransfer transfer = build(ScoreTransfer.class);
		((EditText) transfer.findViewById(R.id.et_touserid)).setText("a" + to);
		click(transfer, R.id.btn_score);
		pick("200");
		click(transfer, R.id.btn_submit);
		TestSupport.toast("积分不足");
		// The transfer screen stays open after the refused attempt and is submitted again once the
		// sender holds 500 points; 500 minus 200 leaves 300.
		recharge();
		click(build(RechargePoints.class), R.id.btn_submit);
		TestSupport.toast("充值积分成功！");
		click(transfer, R.id.btn_submit);
		TestSupport.toast("转让成功！");
		assertTrue(transfer.isFinishing());
		assertEquals("300", account().getString("pscore"));
		// Logging in as the recipient lets account read that side's balance, which is the 200
		// transferred.
		TestSupport.login(to, "pass123");
		assertEquals("200", account().getString("pscore"));
	}

	@Test
	public void transferChecksItsFields() throws Exception {
		String to = TestSupport.login();
		TestSupport.login();
		ScoreTransfer transfer = build(ScoreTransfer.class);
		click(transfer, R.id.btn_submit);
		TestSupport.toast("请输入转让接收人！");
		((EditText) transfer.findViewById(R.id.et_touserid)).setText("a" + to);
		click(transfer, R.id.btn_submit);
		TestSupport.toast("请选择转让积分数！");
		assertFalse(transfer.isFinishing());
	}

	@Test
	public void logsListThePointsAndMoneyMoves() throws Exception {
		String to = TestSupport.login();
		TestSupport.login();
		recharge();
		// Direct calls make, in order, a points purchase for 5, a transfer of 200 and an unpaid 20
		// recharge; both logs list their entries newest first.
		call((h, t) -> h.paySubmit("J", "5", "", t));
		call((h, t) -> h.scoreMod("trans", "200", "a" + to, t));
		call((h, t) -> h.paySubmit("F", "20", "", t));
		ScoreLogList scores = build(ScoreLogList.class);
		// Both lists load by request, so the row count is waited for before the rows are compared.
		TestSupport.until(() -> rows(scores).size() == 2);
		assertEquals(Arrays.asList("转让给a" + to + " -200", "积分购买 +500"), rows(scores));
		PayLogList pays = build(PayLogList.class);
		TestSupport.until(() -> rows(pays).size() == 3);
		assertEquals(Arrays.asList("网站充值 20.00元 未支付", "积分购买 5.00元 已支付", "网站充值 20.00元 已支付"), rows(pays));
	}
}
