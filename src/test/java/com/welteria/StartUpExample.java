/*
 * Runnable example rather than a check. It starts the test server through TestSupport, runs the
 * splash activity and advances the main looper three seconds. It then builds whichever activity
 * the splash started, from that same intent, lets the looper run for a while, and prints the
 * screen's class name and the visible text.
 */
package com.welteria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welteria.test.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a start (README): start the API server replacement unless welteria.api names a server,
 * launch StartUpAactivity, let the splash pass, print the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpExample {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		Activity splash = Robolectric.buildActivity(StartUpAactivity.class).setup().get();
		// Three seconds of simulated looper time lets delayed work posted by the splash run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class is loaded by name from the intent, so whatever the splash chose is launched
		// with the intent it built.
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// Idles the main looper a hundred times with 20ms real sleeps in between, about two
		// seconds in all, so work finishing off the main thread can still be delivered.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("Screen: " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView());
	}

	/**
	 * Depth-first walk that prints non-empty TextView text and skips hidden views along with their
	 * children.
	 */
	private static void print(View v) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
