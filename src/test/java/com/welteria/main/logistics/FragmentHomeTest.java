/*
 * Robolectric test of the home tab. Its grid opens the goods, cars and special-line lists. Its
 * pager shows, on each page, the latest record of that page's kind and opens the matching detail
 * screen. `Lists` sets up the host and a unique location string `u`, which also filters out rows
 * left by other runs. `leave` undoes the location after each test.
 */
package com.welteria.main.logistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

import com.welteria.main.R;
import com.welteria.main.home.CarsList;
import com.welteria.main.home.GoogsList;
import com.welteria.main.home.Lists;
import com.welteria.main.home.QueryDetailInfo;
import com.welteria.main.home.QueryDetailInfo2;
import com.welteria.main.home.SpecialList;
import com.welteria.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {

	@After
	public void leave() {
		Lists.unlocate();
	}

	@Test
	public void gridOpensTheListsAndThePagerShowsTheLatestRecords() throws Exception {
		TestSupport.login();
		Lists.host();
		// `u` is unique to this run, and each published title ends with it, so `Lists.rows(lv, u)`
		// only sees this run's rows.
		String u = Lists.locate();
		String[] ids = new String[3];
		for (int k = 0; k < 3; k++)
			ids[k] = Lists.publish(k, Lists.SHENZHEN, "9.6", "高栏车", "最新" + k + u);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivityTest.tab(main, R.id.btn_main);
		FragmentHome home = (FragmentHome) main.getmContent();
		// Drains whatever MainActivity started on launch, so the next `getNextStartedActivity`
		// belongs to the grid.
		while (shadowOf(main).getNextStartedActivity() != null)
			;

		GridView gv = (GridView) home.getView().findViewById(R.id.gv_home);
		Class<?>[] lists = { GoogsList.class, CarsList.class, SpecialList.class };
		for (int i = 0; i < 3; i++) {
			// A real item view is passed so the click listener gets a view, not null.
			gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
			assertEquals(lists[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		Fragment info = home.getChildFragmentManager().findFragmentById(R.id.fl_info);
		Class<?>[] details = { QueryDetailInfo2.class, QueryDetailInfo.class, QueryDetailInfo.class };
		for (int k = 0; k < 3; k++) {
			// FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and the
			// position.
			Fragment page = info.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + k);
			ListView lv = (ListView) page.getView().findViewById(R.id.mListView);
			String row = "最新" + k + u;
			// Each page loads asynchronously and must show exactly this kind's record.
			TestSupport.until(() -> Lists.rows(lv, u).equals(asList(row)));
			Lists.tap(lv, row);
			Intent detail = shadowOf(main).getNextStartedActivity();
			// Page 0 opens QueryDetailInfo2; pages 1 and 2 open QueryDetailInfo.
			assertEquals(details[k].getName(), detail.getComponent().getClassName());
			// The page index is carried in the intent's flags: 0, 1, 2.
			assertEquals(k, detail.getFlags());
			assertEquals(ids[k], detail.getStringExtra("id2"));
		}
	}
}
