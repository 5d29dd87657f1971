/*
 * Robolectric tests of the splash screen. With the test server running, three seconds of looper
 * time must finish the splash and start MainActivity. That activity must open with FragmentSearch
 * visible and btn_search in the expected colour. Pressing back during the splash and destroying it
 * must lead to no start at all.
 */
package com.welteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;

import com.welteria.main.R;
import com.welteria.main.logistics.FragmentSearch;
import com.welteria.main.logistics.MainActivity;
import com.welteria.test.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Test
	public void splashOpensMainWithSearchTab() throws Exception {
		TestSupport.server();
		ActivityController<StartUpAactivity> splash = Robolectric.buildActivity(StartUpAactivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The splash must both finish and record the start of the next activity.
		assertTrue(splash.get().isFinishing());
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(main.getmContent() instanceof FragmentSearch);
		assertTrue(main.getmContent().isVisible());
		assertEquals(Color.rgb(62, 80, 181), ((Button) main.findViewById(R.id.btn_search)).getCurrentTextColor());
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		ActivityController<StartUpAactivity> splash = Robolectric.buildActivity(StartUpAactivity.class).setup();
		// Back and a full teardown happen before the delay runs out. The idle that follows then
		// shows no start was left pending.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
