/*
 * Tests password recovery from the login screen. A registered user resets the password with the
 * SMS code. The login screen then logs in with the new password once FindPassActivity's RESULT_OK
 * reaches it. The second test walks the form's checks in order and ends on a mobile the server
 * does not know.
 */
package com.welteria.main.login;

import static com.welteria.main.login.LoginActivityTest.next;
import static com.welteria.main.login.LoginActivityTest.says;
import static com.welteria.main.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.welteria.main.R;
import com.welteria.main.logistics.MainActivity;
import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPassActivityTest {

	@Test
	public void resetPasswordThenLoginLogsInWithTheNewOne() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Logs in to get a registered mobile, then clears the stored data so the login screen
		// starts logged out.
		String mobile = TestSupport.login();
		MyShared.ClearAllData(app);
		// Drops earlier toasts so the toast checks below see only this flow's messages.
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forgetpassword).performClick();
		Intent request = next(login, FindPassActivity.class);
		FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class, request).setup().get();
		type(find, R.id.et_mobile, mobile);
		find.findViewById(R.id.btn_send).performClick();
		// The code can only be read after btn_send has asked the server to send it.
		type(find, R.id.et_code, TestSupport.sms(mobile));
		type(find, R.id.et_pass, "new456");
		type(find, R.id.et_passok, "new456");
		find.findViewById(R.id.btn_ok).performClick();
		TestSupport.toast("找回密码成功！");
		assertTrue(find.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());

		// The result is handed back by hand; the login screen then logs in by itself with the new
		// password it has filled in.
		shadowOf(login).receiveResult(request, Activity.RESULT_OK, null);
		TestSupport.toast("登录成功");
		next(login, MainActivity.class);
		assertEquals("new456", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
		// The stored userid is "a" followed by the mobile.
		assertEquals("a" + mobile, MyShared.GetString(app, "userid"));
		assertTrue(MyShared.GetBooleanDefault(app, "islogin", false));
	}

	@Test
	public void findPassChecksAndUnknownMobile() throws Exception {
		TestSupport.server();
		FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
		says(find, R.id.btn_ok, "手机号码不能为空");
		// Seven digits fail the format check.
		type(find, R.id.et_mobile, "1391234");
		says(find, R.id.btn_ok, "手机号码格式不对");
		// A mobile no one has registered passes every form check, so the rejection can only come
		// from the server at the end.
		type(find, R.id.et_mobile, TestSupport.newMobile());
		says(find, R.id.btn_ok, "验证码不能为空");
		type(find, R.id.et_code, "123456");
		says(find, R.id.btn_ok, "请输入新密码");
		type(find, R.id.et_pass, "x1");
		says(find, R.id.btn_ok, "请再次输入密码");
		type(find, R.id.et_passok, "x2");
		says(find, R.id.btn_ok, "两次输入的密码不一致");
		type(find, R.id.et_passok, "x1");
		// Drops the check toasts so that only the server's answer is matched.
		ShadowToast.reset();
		find.findViewById(R.id.btn_ok).performClick();
		TestSupport.toast("该手机号未注册");
	}
}
