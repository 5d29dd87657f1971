/*
 * Robolectric test of third-party login via `UMShareAPI` answers. It binds a QQ openid to a fresh
 * mobile on the server, then shows three cases. With no answer, login fails. An unbound WeChat
 * openid leads to BindMobile. The bound QQ openid logs straight in and stores that account.
 * `clear` resets the answers so later tests start without any.
 */
package com.welteria.main.login;

import static com.welteria.main.login.LoginActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welteria.main.R;
import com.welteria.main.http.HttpRequest;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

	@After
	public void clear() {
		UMShareAPI.setPlatformAnswer(SHARE_MEDIA.QQ, null);
		UMShareAPI.setPlatformAnswer(SHARE_MEDIA.WEIXIN, null);
	}

	@Test
	public void qqAndWechatLogin() throws Exception {
		TestSupport.server();
		Context app = RuntimeEnvironment.getApplication();
		String mobile = TestSupport.newMobile();
		TestSupport.Calls calls = new TestSupport.Calls();
		// A code is sent first because `qqBind` needs this mobile's SMS code.
		new HttpRequest(app, calls).mobileCodeSend(mobile, 0);
		new HttpRequest(app, calls).qqBind("wechat" + mobile, "qq-" + mobile, mobile, "pw1", "qq", TestSupport.sms(mobile), 1);
		// Only request code 1, the bind, is awaited; its success puts the QQ openid on the server.
		TestSupport.until(() -> calls.ok.contains(1));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.iv_wx).performClick();
		// No WeChat answer is set yet, so the platform login fails and nothing starts.
		TestSupport.until(() -> ShadowToast.showedToast("登录失败"));
		assertNull(shadowOf(login).getNextStartedActivity());

		UMShareAPI.setPlatformAnswer(SHARE_MEDIA.WEIXIN, Map.of("openid", "wx-" + mobile, "access_token", "t"));
		login.findViewById(R.id.iv_wx).performClick();
		// This WeChat openid is bound to no account, so the user is sent to bind a mobile, with
		// the openid and type as extras.
		Intent bind = next(login, BindMobile.class);
		assertEquals("wx-" + mobile, bind.getStringExtra("openid"));
		assertEquals("wechat", bind.getStringExtra("type"));
		// No mobile is stored until binding is done.
		assertEquals("", MyShared.GetString(app, "mobile"));

		UMShareAPI.setPlatformAnswer(SHARE_MEDIA.QQ, Map.of("openid", "qq-" + mobile, "access_token", "t"));
		ShadowToast.reset();
		login.findViewById(R.id.iv_qq).performClick();
		TestSupport.toast("登录成功");
		next(login, MainActivity.class);
		// The stored userid is the first value passed to `qqBind`, and the type is "qq".
		assertEquals("wechat" + mobile, MyShared.GetString(app, "userid"));
		assertEquals(mobile, MyShared.GetString(app, "mobile"));
		assertEquals("qq", MyShared.GetString(app, "type"));
	}
}
