/*
 * Logs a user in, opens the publish tab of MainActivity and clicks each of its three rows in turn.
 * Each click must start the matching form, and that form is then built from the same intent to
 * check it stays open and shows its title.
 */
package com.welteria.main.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.sublish.SubmitCars;
import com.welteria.main.sublish.SubmitGoods;
import com.welteria.main.sublish.SubmitSpecial;
import com.welteria.test.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentSublishTest {

	@Test
	public void rowsOpenTheThreeForms() throws Exception {
		TestSupport.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivityTest.tab(main, R.id.btn_publish);
		assertTrue(main.getmContent() instanceof FragmentSublish);
		// The three arrays are parallel: index i pairs a row with the form it must start and the
		// title that form must show, so they must keep the same order and length.
		int[] rows = { R.id.rl_goods, R.id.rl_cars, R.id.rl_special };
		Class<?>[] forms = { SubmitGoods.class, SubmitCars.class, SubmitSpecial.class };
		String[] titles = { "发布货源", "发布车源", "发布专线" };
		for (int i = 0; i < 3; i++) {
			main.findViewById(rows[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(forms[i].getName(), next.getComponent().getClassName());
			// asSubclass lets the Class<?> from the array be passed to buildActivity; setup runs
			// the form through its whole start, so a form that finishes itself while starting
			// fails the isFinishing check.
			Activity form = Robolectric.buildActivity(forms[i].asSubclass(Activity.class), next).setup().get();
			assertFalse(form.isFinishing());
			assertEquals(titles[i], ((TextView) form.findViewById(R.id.base_title)).getText().toString());
		}
	}
}
