/*
 * Robolectric test of the message tab: its three rows each open their list screen, in the order
 * system, logistics, activity. It needs the server running but no login.
 */
package com.welteria.main.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.welteria.main.R;
import com.welteria.main.info.ActivityInfoList;
import com.welteria.main.info.LogisticsInfoList;
import com.welteria.main.info.SystemInfoList;
import com.welteria.test.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentInfo2Test {

	@Test
	public void messageTabRowsOpenTheThreeLists() throws Exception {
		TestSupport.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivityTest.tab(main, R.id.btn_info);
		// The row being shown proves `tab` actually switched to the message fragment.
		assertTrue(main.findViewById(R.id.ll_system_info).isShown());
		int[] rows = { R.id.ll_system_info, R.id.ll_logistics_info, R.id.ll_activity_info };
		Class<?>[] lists = { SystemInfoList.class, LogisticsInfoList.class, ActivityInfoList.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// Each click starts exactly one activity, so the next started one belongs to this row.
			assertEquals(lists[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
