/*
 * Robolectric test of two message screens, run without starting the test server.
 * SystemInfoActivity's list must hold five entries, with the fifth showing a fixed message and
 * timestamp, and ll_back must finish it. InfoCenterActivity must show its title with the content
 * area shown.
 */
package com.welteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.my.InfoCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoActivityTest {

	@Test
	public void staticMessageScreens() {
		SystemInfoActivity sys = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
		ListView lv = sys.findViewById(R.id.lv_info);
		assertEquals(5, lv.getAdapter().getCount());
		// getView is called on the adapter directly, so the row need not be laid out on screen.
		View row = lv.getAdapter().getView(4, null, lv);
		assertEquals("注册成功", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("2016-02-23 10:15:20", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
		sys.findViewById(R.id.ll_back).performClick();
		assertTrue(sys.isFinishing());

		InfoCenterActivity center = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
		assertEquals("消息列表", ((TextView) center.findViewById(R.id.base_title)).getText().toString());
		// isShown also requires every parent to be visible, which a check of getVisibility alone
		// would not.
		assertTrue(center.findViewById(R.id.base_content).isShown());
	}
}
