/*
 * Checks the CarLongType picker that CarsList opens for vehicle length and type, and how its
 * answer filters the caller's list. Two listings tagged with a unique marker are published first.
 * Each pick opens the picker from the caller's button, clicks grid cells or types a length, and
 * submits. It then hands the picker's result intent back to the caller as a real return would, and
 * waits for the list rows to match.
 */
package com.welteria.main.sublish;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welteria.main.R;
import com.welteria.main.home.CarsList;
import com.welteria.main.home.Lists;
import com.welteria.test.TestSupport;
import com.welteria.utils.ArrayUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CarLongTypeTest {

	@After
	public void leave() {
		// Runs after every test, including failed ones, so the Lists.locate done in the test is
		// always undone.
		Lists.unlocate();
	}

	/**
	 * A negative longAt or typeAt skips that grid, so the picker submits with nothing chosen
	 * there. Returns the intent the picker answered with.
	 */
	private static Intent pick(Activity caller, int longAt, String typed, int typeAt) {
		caller.findViewById(R.id.tv_carlongtype).performClick();
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		CarLongType picker = Robolectric.buildActivity(CarLongType.class, started.intent).setup().get();
		if (longAt >= 0)
			Lists.grid(picker, R.id.mgvlong, longAt);
		((EditText) picker.findViewById(R.id.et_carlong)).setText(typed);
		if (typeAt >= 0)
			Lists.grid(picker, R.id.mgvtype, typeAt);
		picker.findViewById(R.id.btn_submit).performClick();
		// The picker answers RESULT_CANCELED even on submit, so the caller must act on the extras
		// whatever the result code is.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		shadowOf(caller).receiveResult(started.intent, Activity.RESULT_CANCELED, shadowOf(picker).getResultIntent());
		return shadowOf(picker).getResultIntent();
	}

	@Test
	public void pickedOrTypedLengthAndTypeFilterTheCallersList() throws Exception {
		TestSupport.login();
		Lists.host();
		// The marker is part of both listings' text, so Lists.rows can ignore rows from other
		// tests.
		String u = Lists.locate();
		Lists.publish(1, Lists.SHENZHEN, "9.6", "高栏车", "高栏" + u);
		Lists.publish(1, Lists.SHENZHEN, "4.2", "小货车", "小货" + u);
		Activity cars = Robolectric.buildActivity(CarsList.class).setup().get();
		ListView lv = (ListView) cars.findViewById(R.id.mListView);
		TestSupport.until(() -> Lists.rows(lv, u).size() == 2);

		// The stored positions are one less than the clicked cells: length cell 11 gives "9.6米"
		// with position 10, and type cell 10 gives "高栏车" with position 9.
		Intent answer = pick(cars, 11, "", 10);
		assertEquals("9.6米 10 高栏车 9", answer.getStringExtra("carlong") + " " + answer.getIntExtra("carlongPosition", 0) + " "
				+ answer.getStringExtra("cartype") + " " + answer.getIntExtra("cartypePosition", 0));
		assertEquals("9.6米/高栏车", Lists.text(cars.findViewById(R.id.tv_carlongtype)));
		TestSupport.until(() -> Lists.rows(lv, u).equals(asList("高栏" + u)));

		// A typed length wins over the grid cell. Its position is carlong.length, which is one
		// past the last preset, so "4.2米" matches none of them.
		answer = pick(cars, 11, "4.2", 1);
		assertEquals("4.2米", answer.getStringExtra("carlong"));
		assertEquals(ArrayUtils.carlong.length, answer.getIntExtra("carlongPosition", 0));
		TestSupport.until(() -> Lists.rows(lv, u).equals(asList("小货" + u)));

		// With no picks at all, both parts read "不限" and both listings show again.
		pick(cars, -1, "", -1);
		assertEquals("不限/不限", Lists.text(cars.findViewById(R.id.tv_carlongtype)));
		TestSupport.until(() -> Lists.rows(lv, u).size() == 2);
	}
}
