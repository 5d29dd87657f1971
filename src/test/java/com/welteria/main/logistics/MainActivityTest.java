package com.welteria.main.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.welteria.main.R;
import com.welteria.main.home.Lists;
import com.welteria.main.login.BindMobile;
import com.welteria.main.login.LoginActivity;
import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final int ON = Color.rgb(62, 80, 181), OFF = Color.rgb(102, 102, 102);

	static void tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int colour(MainActivity main, int id) {
		return ((Button) main.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void tabsSwitchGuestIsSentToLoginAndBackTwiceLeaves() throws Exception {
		TestSupport.server();
		Lists.host();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = { R.id.btn_main, R.id.btn_info, R.id.btn_search };
		Class<?>[] shown = { FragmentHome.class, FragmentInfo2.class, FragmentSearch.class };
		for (int i = 0; i < ids.length; i++) {
			tab(main, ids[i]);
			assertTrue(shown[i].isInstance(main.getmContent()));
			assertTrue(main.getmContent().isVisible());
			for (int id : ids)
				assertEquals(id == ids[i] ? ON : OFF, colour(main, id));
		}

		for (int id : new int[] { R.id.btn_publish, R.id.btn_my }) {
			tab(main, id);
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertNull(shadowOf(main).getNextStartedActivity());
			assertTrue(main.getmContent() instanceof FragmentSearch);
			assertEquals(OFF, colour(main, id));
		}

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		TestSupport.toast("再按一次退出程序");
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void mobileCheckIsMadeForLoggedInUsers() throws Exception {
		TestSupport.login();
		Lists.host();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		tab(main, R.id.btn_my);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.getmContent() instanceof FragmentMy);
		assertEquals(ON, colour(main, R.id.btn_my));

		MyShared.SetString(main, "mobile", "");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, R.id.btn_publish);
		assertEquals(BindMobile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.getmContent() instanceof FragmentSublish);
	}
}
