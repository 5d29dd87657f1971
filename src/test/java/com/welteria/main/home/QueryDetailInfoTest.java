/*
 * Checks the older QueryDetailInfo screen, which is reached from the car and line tabs of
 * MainActivity's home pager. It reuses publish and text from QueryDetailInfo2Test. openRow
 * switches the tab and waits until a row with the published text appears anywhere in the window.
 * It then taps that row and builds the detail screen from the intent the tap starts.
 */
package com.welteria.main.home;

import static com.welteria.main.home.QueryDetailInfo2Test.publish;
import static com.welteria.main.home.QueryDetailInfo2Test.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.logistics.MainActivity;
import com.welteria.test.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryDetailInfoTest {

	/** Taps the pager's tab, then the row showing the text, and opens the detail screen it starts. */
	static QueryDetailInfo openRow(FragmentActivity host, int tab, String info) {
		host.findViewById(tab).performClick();
		// A one-element array lets the lambda hand the found row back out.
		View[] row = new View[1];
		TestSupport.until(() -> (row[0] = find(host.getWindow().getDecorView(), info)) != null);
		// find returns the ListView's direct child, so its parent is the list and
		// getPositionForView gives the position to click.
		ListView list = (ListView) row[0].getParent();
		list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
		Intent intent = shadowOf(host).getNextStartedActivity();
		QueryDetailInfo a = Robolectric.buildActivity(QueryDetailInfo.class, intent).setup().get();
		TestSupport.until(() -> !text(a, R.id.tv_view).isEmpty());
		return a;
	}

	/**
	 * Depth-first search for a tv_info2 TextView holding exactly this text. When the match lies
	 * under a ListView, the ListView's direct child (the whole row) is returned in place of the
	 * text view. Returns null if nothing matches.
	 */
	static View find(View v, String info) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = ((ViewGroup) v).getChildAt(i), f = find(c, info);
				if (f != null)
					return v instanceof ListView ? c : f;
			}
		} else if (v.getId() == R.id.tv_info2 && info.equals(((TextView) v).getText().toString()))
			return v;
		return null;
	}

	@Test
	public void homePagerCarAndLineRowsOpenTheOldDetail() throws Exception {
		String mobile = TestSupport.login();
		long t = System.nanoTime();
		String car = "旧详情平板车找货 " + t, line = "旧详情南京武汉专线 " + t;
		publish(1, car, mobile);
		publish(2, line, mobile);

		FragmentActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		host.findViewById(R.id.btn_main).performClick();
		// The pager tabs exist only after the main button has shown the home page, so the test
		// waits for them.
		TestSupport.until(() -> host.findViewById(R.id.rl_cars) != null);

		QueryDetailInfo c = openRow(host, R.id.rl_cars, car);
		assertEquals("车源详情", text(c, R.id.base_title));
		assertEquals("浙江 杭州 西湖", text(c, R.id.tv_fromaddress));
		assertEquals("上海 上海 浦东", text(c, R.id.tv_toaddress));
		assertEquals("平板车", text(c, R.id.tv_cartype));
		// This screen writes the car length as "13m", where QueryDetailInfo2 shows "13米".
		assertEquals("13m", text(c, R.id.tv_carlong));
		assertEquals(car, text(c, R.id.tv_info));
		// In this layout tv_score shows the car type.
		assertEquals("平板车", text(c, R.id.tv_score));
		assertEquals("1", text(c, R.id.tv_view));
		// The contact numbers show right away, with no separate fetch step as on the newer screen.
		assertEquals(mobile, text(c, R.id.tv_mobile));
		assertEquals("0571-88886666", text(c, R.id.tv_phone));

		QueryDetailInfo l = openRow(host, R.id.rl_special, line);
		assertEquals("专线详情", text(l, R.id.base_title));
		assertEquals("江苏 南京 玄武", text(l, R.id.tv_fromaddress));
		assertEquals("高栏车", text(l, R.id.tv_cartype));
		assertEquals(line, text(l, R.id.tv_info));
		assertEquals("家具", text(l, R.id.tv_activity));
		assertEquals("025-55557777", text(l, R.id.tv_phone));
	}
}
