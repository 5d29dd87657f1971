/*
 * Follows a third-party login that has no bound mobile. The share API is made to answer the WEIXIN
 * login with an openid, and the login screen then moves to BindMobile. While the account is still
 * unbound, MainActivity's My tab sends the user to BindMobile again. The bind form's checks are
 * tried one by one before a valid bind opens Identification1, and a password login afterwards
 * confirms the stored userid. The @After hook clears the platform answer so other tests see none.
 */
package com.welteria.main.login;

import static com.welteria.main.login.LoginActivityTest.next;
import static com.welteria.main.login.LoginActivityTest.says;
import static com.welteria.main.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welteria.main.R;
import com.welteria.main.logistics.MainActivity;
import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {

	@After
	public void clear() {
		UMShareAPI.setPlatformAnswer(SHARE_MEDIA.WEIXIN, null);
	}

	@Test
	public void bindAfterWechatLoginOpensIdentification() throws Exception {
		TestSupport.server();
		Context app = RuntimeEnvironment.getApplication();
		// A new mobile also gives an openid that no other test has used.
		String mobile = TestSupport.newMobile(), openid = "wx-" + mobile;
		UMShareAPI.setPlatformAnswer(SHARE_MEDIA.WEIXIN, Map.of("openid", openid, "access_token", "t"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.iv_wx).performClick();
		next(login, BindMobile.class);

		// left unbound: the My tab asks for the mobile again
		shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_my).performClick();
		Intent intent = next(main, BindMobile.class);
		assertEquals(openid, intent.getStringExtra("openid"));
		assertEquals("wechat", intent.getStringExtra("type"));
		BindMobile bind = Robolectric.buildActivity(BindMobile.class, intent).setup().get();
		// The checks come in order: empty mobile, wrong format, missing code, then password
		// mismatch. Each one needs the fields before it filled in.
		says(bind, R.id.btn_nextone, "请填写手机号码");
		// Changing the first digit to 2 keeps the length but fails the format check.
		type(bind, R.id.et_mobile, "2" + mobile.substring(1));
		says(bind, R.id.btn_send, "手机号码格式不对");
		type(bind, R.id.et_mobile, mobile);
		bind.findViewById(R.id.btn_send).performClick();
		says(bind, R.id.btn_nextone, "验证码不能为空");
		// The code is only available after btn_send has requested it for this mobile.
		type(bind, R.id.et_verify, TestSupport.sms(mobile));
		type(bind, R.id.et_pass, "bind1 "); // the keyboard's space, trimmed as at login
		type(bind, R.id.et_passok, "bind2");
		says(bind, R.id.btn_nextone, "两次输入的密码不一致");
		type(bind, R.id.et_passok, "bind1");
		bind.findViewById(R.id.btn_nextone).performClick();
		assertEquals(mobile, next(bind, Identification1.class).getStringExtra("mobile"));
		// Read before logging in again, so the two userids can be compared.
		String userid = MyShared.GetString(app, "userid");

		// the stored userid is the account the server bound
		TestSupport.login(mobile, "bind1");
		assertEquals(userid, MyShared.GetString(app, "userid"));
	}
}
