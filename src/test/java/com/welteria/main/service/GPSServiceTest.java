/*
 * Checks that GPSService sends the device position to the test API server when it is created,
 * sends it again once per configured period, and stops after it is destroyed. It also checks that
 * nothing is sent while logged out or while GPS is off. Each test logs in a fresh account, fakes a
 * GPS fix through the shadow LocationManager, and counts the server's LOCATION lines for that
 * user. TestSupport copies those lines into system properties.
 */
package com.welteria.main.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GPSServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Location on, permission granted: the app starts again and the device reports a position. */
	private ShadowLocationManager locationOn() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Runs the application's startup again only after the permission and provider are set, so
		// that startup sees location as available.
		app.onCreate();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(30.5);
		l.setLongitude(114.25);
		l.setTime(System.currentTimeMillis());
		// Feeds the fix to the shadow manager, which is where the service obtains its position.
		lm.simulateLocation(l);
		return lm;
	}

	@Test
	public void submitsThePositionAtStartAndEveryPeriodUntilStopped() throws Exception {
		// Registered user names are "a" plus the mobile (see TestSupport.login), and the server
		// keys LOCATION lines by that name.
		String userid = "a" + TestSupport.login();
		locationOn();
		// The 60-second idle below expects exactly one more report, so this value has to match one
		// period.
		MyShared.SetString(app, "GPS_frequency", "60");
		ServiceController<GPSService> service = Robolectric.buildService(GPSService.class).create();
		TestSupport.until(() -> TestSupport.lines("LOCATION", userid) == 1);
		// The server's value lists longitude first, then latitude.
		assertEquals("114.25 30.5", System.getProperty("LOCATION." + userid));

		// Advances only Robolectric's clock, so one period passes without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		TestSupport.until(() -> TestSupport.lines("LOCATION", userid) == 2);

		service.destroy();
		// Two more periods of fake time pass after destroy. The real sleep gives any stray request
		// time to reach the server before the count is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		Thread.sleep(500);
		assertEquals(2, TestSupport.lines("LOCATION", userid));
	}

	@Test
	public void sendsNothingWhenLoggedOutOrLocationOff() throws Exception {
		String userid = "a" + TestSupport.login();
		ShadowLocationManager lm = locationOn();
		// First run: logged out. Second run: logged in but GPS disabled. Ten periods of fake time
		// must still produce no line from either.
		MyShared.SetBoolean(app, "islogin", false);
		Robolectric.buildService(GPSService.class).create();

		MyShared.SetBoolean(app, "islogin", true);
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Robolectric.buildService(GPSService.class).create();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
		Thread.sleep(1000);
		assertEquals(0, TestSupport.lines("LOCATION", userid));
	}
}
