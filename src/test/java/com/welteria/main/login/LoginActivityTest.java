package com.welteria.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void passwordLoginStoresTheSession() throws Exception {
		String mobile = TestSupport.login();
		assertTrue(MyShared.GetBooleanDefault(RuntimeEnvironment.getApplication(), "islogin", false));
		assertEquals("a" + mobile, MyShared.GetString(RuntimeEnvironment.getApplication(), "userid"));
		TestSupport.toast("登录成功");
	}
}
