/*
 * Robolectric test of SelectAreaActivity's three-page area picker, with grid positions picked
 * through Lists.grid. Confirming with nothing picked must show a toast and keep the screen open. A
 * province pick must move the ViewPager to page 1 and a town pick to page 2, with the grids
 * listing the matching names. The final confirm must return the picked names in the result extras.
 */
package com.welteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.welteria.main.R;
import com.welteria.main.home.Lists;
import com.welteria.test.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectAreaActivityTest {

	/**
	 * Builds the adapter's view for one position and reads its tv_area text, so the cell need not
	 * be on screen.
	 */
	private static String cell(SelectAreaActivity a, int grid, int position) {
		GridView gv = (GridView) a.findViewById(grid);
		return Lists.text(gv.getAdapter().getView(position, null, gv).findViewById(R.id.tv_area));
	}

	@Test
	public void provinceTownCountyPagesAndAnEmptyPickIsRefused() {
		SelectAreaActivity a = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp_select);
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.toast("您还没有选择任何地区！");
		assertFalse(a.isFinishing());

		Lists.grid(a, R.id.gv_pro, 33);
		assertEquals(1, vp.getCurrentItem());
		Lists.grid(a, R.id.gv_town, 0);
		assertEquals(2, vp.getCurrentItem());
		assertEquals("花地玛堂区", cell(a, R.id.gv_county, 0));
		a.findViewById(R.id.rl_protop).performClick();
		Lists.grid(a, R.id.gv_pro, 9);
		assertEquals("苏州", cell(a, R.id.gv_town, 4));
		Lists.grid(a, R.id.gv_town, 4);
		assertEquals("虎丘区", cell(a, R.id.gv_county, 0));
		Lists.grid(a, R.id.gv_county, 0);
		a.findViewById(R.id.rl_protop).performClick();
		// The last pick stops at the province. The expected result shows town and county empty, so
		// the earlier full pick must not carry over.
		Lists.grid(a, R.id.gv_pro, 18);
		a.findViewById(R.id.btn_ok).performClick();
		assertTrue(a.isFinishing());
		assertEquals(0, shadowOf(a).getResultCode());
		Intent area = shadowOf(a).getResultIntent();
		assertEquals("广东||", area.getStringExtra("areapro") + "|" + area.getStringExtra("areatown") + "|" + area.getStringExtra("areacounty"));
	}
}
