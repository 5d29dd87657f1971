/*
 * Checks the logout row of the My tab end to end. After a logged-in user confirms the DialogOK,
 * the shared preferences lose the login flag, session and user id but keep the mobile number,
 * LoginActivity is started and MainActivity finishes.
 */
package com.welteria.main.logistics;

import static com.welteria.main.login.LoginActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welteria.main.R;
import com.welteria.main.dialog.DialogOK;
import com.welteria.main.login.LoginActivity;
import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void logoutFromMyClearsTheLoginAndOpensLogin() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String mobile = TestSupport.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivityTest.tab(main, R.id.btn_my);
		assertTrue(main.getmContent() instanceof FragmentMy);
		main.findViewById(R.id.rl_loginout).performClick();
		DialogOK dialog = (DialogOK) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertFalse(MyShared.GetBooleanDefault(app, "islogin", true));
		assertEquals("", MyShared.GetString(app, "session"));
		assertEquals("", MyShared.GetString(app, "userid"));
		// The mobile number returned by TestSupport.login must survive logout, unlike the session
		// and user id just checked as empty.
		assertEquals(mobile, MyShared.GetString(app, "mobile"));
		// next, from LoginActivityTest, is given main and LoginActivity.class for the activity the
		// confirmed logout must start.
		next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
	}
}
