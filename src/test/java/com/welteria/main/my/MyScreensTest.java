/*
 * Exercises the screens reached from the My tab of MainActivity: personal data, change password,
 * feedback, about and settings. Each test logs in through TestSupport, then open builds
 * MainActivity, taps the My tab and a row, and builds the activity that row started. The
 * MainActivity controller is kept in the main field so a test can later log out from it or
 * recreate and destroy it. Server data written through HttpRequest with a TestSupport.Calls
 * listener is then read back by the screens.
 */
package com.welteria.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.login.LoginActivity;
import com.welteria.main.logistics.MainActivity;
import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

	/**
	 * Set on every call to open; a test that uses main afterwards must have called open first.
	 */
	private ActivityController<MainActivity> main;

	/** Opens the My tab and taps a row; returns the screen it starts. */
	private <T extends Activity> T open(int row, Class<T> screen) {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.btn_my).performClick();
		// The row belongs to the My tab's fragment, which may not be in the view tree right after
		// the click, so it is waited for rather than looked up at once.
		TestSupport.until(() -> main.get().findViewById(row) != null);
		main.get().findViewById(row).performClick();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Any further started intents are discarded so later getNextStartedActivity checks in the
		// test see only what happens next.
		while (shadowOf(main.get()).getNextStartedActivity() != null)
			;
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void personalDataShowsUserInfo() throws Exception {
		String mobile = TestSupport.login();
		PersonDataActivity p = open(R.id.btn_editor, PersonDataActivity.class);
		// The user id ends with the letter a followed by the mobile number; waiting covers the
		// info request that fills the screen.
		TestSupport.until(() -> text(p, R.id.tv_userid).endsWith("a" + mobile));
		assertEquals("性        别：女", text(p, R.id.tv_sex));
		assertEquals("用户类型：物流企业", text(p, R.id.tv_usersort));
		assertEquals("用户级别：试用会员", text(p, R.id.tv_grade));
		assertEquals("手机号码：" + mobile, text(p, R.id.tv_mobile));
		// The creation time comes from the server, so only its yyyy-MM-dd HH:mm:ss shape is
		// checked, while the expiry is empty for this account.
		assertTrue(text(p, R.id.tv_creattime).matches("创建时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("到期时间：", text(p, R.id.tv_expecttime));
	}

	@Test
	public void personalDataRules() throws Exception {
		TestSupport.login();
		TestSupport.Calls calls = new TestSupport.Calls();
		HttpRequest http = new HttpRequest(RuntimeEnvironment.getApplication(), calls);
		// The trailing 1 is the tag calls.ok records once this update succeeds, which the next
		// line waits for before the screen is opened.
		http.user_update("", "5", "", "", "", "", "", "张三", "", "0", "", "", "", "", "", "", "", "", "", "", "", 1);
		TestSupport.until(() -> calls.ok.contains(1));
		PersonDataActivity p = open(R.id.btn_editor, PersonDataActivity.class);
		TestSupport.until(() -> text(p, R.id.tv_name).equals("姓        名：张三"));
		assertEquals("性        别：男", text(p, R.id.tv_sex));
		assertEquals("用户类型：一般企业", text(p, R.id.tv_usersort));
		http.userInfo(false, 2);
		TestSupport.until(() -> calls.ok.contains(2));
		String[][] grades = { { "3", "试用会员" }, { "4", "正式会员" }, { "5", "VIP会员" } };
		for (String[] g : grades) {
			// Resule gets the saved userInfo answer with its grade rewritten, so each grade code
			// is checked against its label without another request. The replace needs the answer
			// to contain grade 1 written with exactly this spacing; otherwise the text is
			// unchanged and the same grade is checked three times.
			p.Resule(calls.results.get(2).replace("\"grade\": \"1\"", "\"grade\": \"" + g[0] + "\""), 0);
			assertEquals("用户级别：" + g[1], text(p, R.id.tv_grade));
		}
	}

	@Test
	public void changePassword() throws Exception {
		TestSupport.login();
		SafeActivity s = open(R.id.rl_safe, SafeActivity.class);
		// Each row holds the old password, new password, confirmation and expected toast; the rows
		// fill the fields one step further each time, and none may finish the screen.
		String[][] steps = { { "", "", "", "请输入原密码" }, { "pass123", "", "", "请输入新密码" },
				{ "pass123", "new456", "", "请再次确认密码" }, { "pass123", "new456", "new457", "两次输入的密码不一致" },
				{ "wrong", "new456", "new456", "原密码错误" } };
		for (String[] st : steps) {
			// Toasts are cleared before each click so only the one from this attempt can match.
			ShadowToast.reset();
			type(s, R.id.et_pass, st[0]);
			type(s, R.id.et_newpass, st[1]);
			type(s, R.id.et_okpass, st[2]);
			s.findViewById(R.id.btn_ok).performClick();
			TestSupport.toast(st[3]);
			assertFalse(s.isFinishing());
		}
		// After the loop the new and confirmation fields still hold new456 from the last row, so
		// only the old password has to be corrected.
		type(s, R.id.et_pass, "pass123");
		ShadowToast.reset();
		s.findViewById(R.id.btn_ok).performClick();
		TestSupport.toast("修改密码成功");
		assertTrue(s.isFinishing());

		// Logging out from the kept MainActivity and logging in again shows the server took the
		// new password, which LoginActivity shows already filled in.
		main.get().findViewById(R.id.rl_loginout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals("new456", text(login, R.id.et_password));
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.until(login::isFinishing);
		assertTrue(MyShared.GetBoolean(login, "islogin"));
	}

	@Test
	public void feedback() throws Exception {
		TestSupport.login();
		FeedBackActivity f = open(R.id.rl_feedback, FeedBackActivity.class);
		// Content made only of spaces is rejected as empty.
		type(f, R.id.et_content, "  ");
		f.findViewById(R.id.btn_commit).performClick();
		TestSupport.toast("请填写提交内容");
		assertFalse(f.isFinishing());
		type(f, R.id.et_content, "列表太慢");
		type(f, R.id.et_contact, "qq 12345");
		ShadowToast.reset();
		f.findViewById(R.id.btn_commit).performClick();
		TestSupport.toast("提交成功，感谢您的反馈");
		assertTrue(f.isFinishing());
	}

	@Test
	public void aboutShowsVersionAndOpensIntroduction() throws Exception {
		TestSupport.login();
		AboutMyActivity a = open(R.id.rl_aboutmy, AboutMyActivity.class);
		// Tapping the version row starts nothing; only the introduction row opens a screen.
		assertEquals("v 1.0", text(a, R.id.tv_verson));
		a.findViewById(R.id.rl_verson).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.rl_introduce).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		CompanyIntroduce c = Robolectric.buildActivity(CompanyIntroduce.class, next).setup().get();
		assertEquals("公司介绍", text(c, R.id.base_title));
	}

	@Test
	public void settings() throws Exception {
		TestSupport.login();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS off the switch starts unchecked, and tapping it only opens the system location
		// settings and leaves it unchecked.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MySetting s = open(R.id.rl_setting, MySetting.class);
		CheckBox gps = s.findViewById(R.id.cb_gps_switch);
		assertFalse(gps.isChecked());
		gps.performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		assertFalse(gps.isChecked());
		// Once GPS is on, the switch toggles the stored GPS_is_active flag, checked here both
		// ways.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		gps.performClick();
		assertTrue(gps.isChecked());
		assertTrue(MyShared.GetBooleanDefault(s, "GPS_is_active", false));
		gps.performClick();
		assertFalse(MyShared.GetBooleanDefault(s, "GPS_is_active", true));
		// A fresh MySetting shows the switch unchecked after it was turned off, so the screen's
		// state follows the stored flag.
		assertFalse(((CheckBox) Robolectric.buildActivity(MySetting.class).setup().get().findViewById(R.id.cb_gps_switch)).isChecked());

		CheckBox auto = s.findViewById(R.id.cb_login_switch);
		assertTrue(auto.isChecked());
		// With automatic login on, creating and destroying a separate MainActivity keeps islogin
		// set.
		LoginActivity.instance = null;
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		assertTrue(MyShared.GetBooleanDefault(s, "islogin", false));
		// With automatic login turned off, a recreate keeps the login, but finish followed by
		// destroy clears islogin and the session.
		auto.performClick();
		main.recreate(); // the phone is turned: still logged in
		assertTrue(MyShared.GetBooleanDefault(s, "islogin", false));
		main.get().finish();
		main.destroy();
		assertFalse(MyShared.GetBooleanDefault(s, "islogin", true));
		assertEquals("", MyShared.GetString(s, "session", "x"));
	}
}
