/*
 * Robolectric tests of registration. They cover the send-code countdown and a full registration
 * that opens identification step 1 and allows a later login. They also cover the local field
 * checks and the server's refusal of a wrong code. Codes come from the test server through
 * `TestSupport.sms`.
 */
package com.welteria.main.login;

import static com.welteria.main.login.LoginActivityTest.next;
import static com.welteria.main.login.LoginActivityTest.says;
import static com.welteria.main.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.welteria.main.R;
import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void registerWithTheSentCodeOpensIdentificationThenLogsIn() throws Exception {
		TestSupport.server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_quicklogin).performClick();
		// Register is built from the intent LoginActivity started when `tv_quicklogin` was
		// clicked.
		Register reg = Robolectric.buildActivity(Register.class, next(login, Register.class)).setup().get();
		String mobile = TestSupport.newMobile();
		type(reg, R.id.et_mobile, mobile);
		Button send = reg.findViewById(R.id.btn_send);
		send.performClick();
		String code = TestSupport.sms(mobile);
		// The button is disabled only once the send has been handled, so this is awaited before
		// the clock is advanced.
		TestSupport.until(() -> !send.isEnabled());
		// One second after sending, the countdown reads 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("重发(59)", send.getText().toString());
		// 60 seconds in all have passed and the button is still disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(send.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After 62 seconds the label is back to "重发" and the button is enabled again.
		assertEquals("重发", send.getText().toString());
		assertTrue(send.isEnabled());

		type(reg, R.id.et_verify, code);
		type(reg, R.id.et_pass, "first1");
		type(reg, R.id.et_passok, "first1");
		reg.findViewById(R.id.btn_nextone).performClick();
		assertEquals(mobile, next(reg, Identification1.class).getStringExtra("mobile"));
		// Registering stores the userid as "a" plus the mobile.
		assertEquals("a" + mobile, MyShared.GetString(reg, "userid"));

		// Logging in with the new password proves the registration reached the server.
		TestSupport.login(mobile, "first1");
		assertTrue(MyShared.GetBooleanDefault(RuntimeEnvironment.getApplication(), "islogin", false));
	}

	@Test
	public void registerChecksAndWrongCode() throws Exception {
		TestSupport.server();
		Register reg = Robolectric.buildActivity(Register.class).setup().get();
		says(reg, R.id.btn_send, "请填写手机号码");
		// An 11-digit number can still fail the format check; both `btn_send` and `btn_nextone`
		// run it.
		type(reg, R.id.et_mobile, "12345678901");
		says(reg, R.id.btn_send, "手机号码格式不对");
		says(reg, R.id.btn_nextone, "手机号码格式不对");
		String mobile = TestSupport.newMobile();
		type(reg, R.id.et_mobile, mobile);
		// The checks run in order: mobile, then code, then password, then confirmation, then
		// match.
		says(reg, R.id.btn_nextone, "验证码不能为空");
		type(reg, R.id.et_verify, "000000");
		says(reg, R.id.btn_nextone, "密码不能为空");
		type(reg, R.id.et_pass, "p1");
		says(reg, R.id.btn_nextone, "请再次输入密码");
		type(reg, R.id.et_passok, "p2");
		says(reg, R.id.btn_nextone, "两次输入的密码不一致");

		type(reg, R.id.et_passok, "p1");
		ShadowToast.reset();
		// Every local check passes, so only the server's rejection of "000000" can stop the flow;
		// no screen starts.
		reg.findViewById(R.id.btn_nextone).performClick();
		TestSupport.toast("验证码错误");
		assertEquals(null, shadowOf(reg).getNextStartedActivity());
	}
}
