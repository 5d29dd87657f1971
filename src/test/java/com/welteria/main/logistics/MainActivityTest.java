/*
 * Drives MainActivity's bottom tab bar under Robolectric. It checks which fragment each tab shows,
 * how the tab button colours follow the selection, and that guests tapping publish or my are sent
 * to LoginActivity. It also checks that logged-in users without a mobile are sent to BindMobile,
 * and that a start without location permission asks for it through PermissionsActivity and fills
 * the search origin. The static helpers tab and colour are shared with the other tests in this
 * package.
 */
package com.welteria.main.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.welteria.main.R;
import com.welteria.main.home.Lists;
import com.welteria.main.login.BindMobile;
import com.welteria.main.login.LoginActivity;
import com.welteria.main.provider.PermissionsActivity;
import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;
import com.welteria.utils.Params;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The text colours a tab button must have when selected (ON) and when not (OFF), compared as
	 * packed ARGB ints from getCurrentTextColor.
	 */
	static final int ON = Color.rgb(62, 80, 181), OFF = Color.rgb(102, 102, 102);

	static void tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// Idling the main looper lets a pending fragment transaction run, so getmContent and
		// isVisible describe the tab just tapped rather than the previous one.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int colour(MainActivity main, int id) {
		return ((Button) main.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void tabsSwitchGuestIsSentToLoginAndBackTwiceLeaves() throws Exception {
		// Both location permissions are granted before MainActivity starts, unlike
		// grantedLocationFillsTheSearchOrigin, where the start asks for them through
		// PermissionsActivity.
		TestSupport.server();
		Lists.host();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = { R.id.btn_main, R.id.btn_info, R.id.btn_search };
		Class<?>[] shown = { FragmentHome.class, FragmentInfo2.class, FragmentSearch.class };
		for (int i = 0; i < ids.length; i++) {
			tab(main, ids[i]);
			assertTrue(shown[i].isInstance(main.getmContent()));
			assertTrue(main.getmContent().isVisible());
			// Exactly one tab is ON at a time: the one just tapped.
			for (int id : ids)
				assertEquals(id == ids[i] ? ON : OFF, colour(main, id));
		}

		// No login was made, so each of these tabs must start LoginActivity, leave FragmentSearch
		// from the last loop in place and stay OFF.
		for (int id : new int[] { R.id.btn_publish, R.id.btn_my }) {
			tab(main, id);
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			// getNextStartedActivity removes the intent it returns, so a null here proves the tap
			// started only one activity.
			assertNull(shadowOf(main).getNextStartedActivity());
			assertTrue(main.getmContent() instanceof FragmentSearch);
			assertEquals(OFF, colour(main, id));
		}

		// The first back press only shows the exit toast and keeps the activity; a second press
		// finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		TestSupport.toast("再按一次退出程序");
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void mobileCheckIsMadeForLoggedInUsers() throws Exception {
		TestSupport.server();
		Lists.host();
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = first.get();
		first.pause();
		TestSupport.login(); // the guest logs in, then comes back to the main screen
		first.resume();
		// Intents started on resume are discarded so the null check after the tab click covers
		// only that click.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		tab(main, R.id.btn_my);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.getmContent() instanceof FragmentMy);
		assertEquals(ON, colour(main, R.id.btn_my));

		// With the stored mobile cleared, a fresh MainActivity sends the publish tab to BindMobile
		// while FragmentSublish is still shown.
		MyShared.SetString(main, "mobile", "");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, R.id.btn_publish);
		assertEquals(BindMobile.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.getmContent() instanceof FragmentSublish);
	}

	/** The device's geocoder: every position is in Nanshan, Shenzhen. */
	@Implements(Geocoder.class)
	public static class NanshanGeocoder {
		/**
		 * Shadowing the static isPresent makes Geocoder.isPresent return true under this test.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * Ignores the coordinates and max, and always returns one address with province, city and
		 * district set.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("广东省");
			a.setLocality("深圳市");
			a.setSubLocality("南山区");
			return Collections.singletonList(a);
		}
	}

	@Test
	@Config(shadows = NanshanGeocoder.class)
	public void grantedLocationFillsTheSearchOrigin() throws Exception {
		TestSupport.server();
		Application app = RuntimeEnvironment.getApplication();
		// A GPS last-known position at 22.5, 113.9 is what the activity can read once permission
		// is granted.
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(22.5);
		l.setLongitude(113.9);
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On start MainActivity asks for location with startActivityForResult on
		// PermissionsActivity; the test plays that activity, grants what it requested and hands
		// its result back.
		ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());
		PermissionsActivity p = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
		String[] perms = shadowOf(p).getLastRequestedPermission().requestedPermissions;
		shadowOf(app).grantPermissions(perms);
		// A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so every requested
		// permission reads as granted.
		p.onRequestPermissionsResult(0, perms, new int[perms.length]);
		// receiveResult delivers PermissionsActivity's result code and intent to main as if it had
		// finished and returned.
		shadowOf(main).receiveResult(ask.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		try {
			// The coordinates and the geocoder's three names are joined by single spaces, so 22.5
			// and 113.9 appear as written before the province, city and district.
			assertEquals("22.5 113.9 广东省 深圳市 南山区", String.join(" ", Params.latitude, Params.longitude, Params.Province, Params.City, Params.County));
			assertEquals("南山区", Lists.text(main.getFsearch().getView().findViewById(R.id.tv_from)));
		} finally {
			Lists.unlocate();
			Params.latitude = Params.longitude = "";
		}
	}
}
