/*
 * Robolectric tests of password login: a successful login stores the session in `MyShared` and
 * opens MainActivity, and a bad login is refused. The static helpers `type`, `says` and `next` are
 * shared with the other login tests. Each test logs in once through `TestSupport`, then clears
 * `MyShared` so that LoginActivity starts logged out.
 */
package com.welteria.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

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
public class LoginActivityTest {

	/**
	 * Text is set directly rather than typed key by key; the field's text watchers still run.
	 */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks and checks the toast shown at once. */
	public static void says(Activity a, int id, String text) {
		a.findViewById(id).performClick();
		// The toast is read at once without waiting, so this suits only checks that toast before
		// any request is made.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Waits for the next started screen and checks which it is. */
	public static Intent next(Activity a, Class<?> screen) {
		// Any start ends the wait, so the first activity queued must be the expected one or the
		// assertion fails.
		TestSupport.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void passwordLoginStoresTheSessionAndShowsTheAd() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String mobile = TestSupport.login();
		// Clearing `MyShared` logs the session out while the account stays on the server.
		MyShared.ClearAllData(app);
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ImageView ad = login.findViewById(R.id.iv_ad_top);
		// The ad image loads asynchronously; its width of 320 shows the server's bitmap arrived.
		TestSupport.until(() -> ad.getDrawable() != null);
		assertEquals(320, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());

		// The login name is the userid, "a" plus the mobile; the other test logs in with the bare
		// mobile, so both forms reach the server's check.
		type(login, R.id.et_username, "a" + mobile);
		type(login, R.id.et_password, "pass123");
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.toast("登录成功");
		next(login, MainActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(MyShared.GetBooleanDefault(app, "islogin", false));
		assertEquals("a" + mobile, MyShared.GetString(app, "userid"));
		assertEquals(mobile, MyShared.GetString(app, "mobile"));
		// The session token stored is 32 characters long.
		assertEquals(32, MyShared.GetString(app, "session").length());
		assertEquals("pass123", MyShared.GetString(app, "pass"));
	}

	@Test
	public void loginChecksAndWrongPassword() throws Exception {
		String mobile = TestSupport.login();
		MyShared.ClearAllData(RuntimeEnvironment.getApplication());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are checked in order, username before password, each with its own toast and
		// no request.
		says(login, R.id.btn_login, "用户名不可为空！");
		type(login, R.id.et_username, mobile);
		says(login, R.id.btn_login, "密码不可为空！");
		type(login, R.id.et_password, "wrong");
		// Toasts are reset so that only a toast raised after this click can match.
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.toast("用户名或密码错误");
		assertFalse(MyShared.GetBooleanDefault(RuntimeEnvironment.getApplication(), "islogin", false));
	}
}
