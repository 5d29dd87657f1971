/*
 * Robolectric test of the search tab. It covers paging of published goods, pull-to-refresh,
 * filtering by destination and opening a record's detail. One Shenzhen record and 30 Urumqi
 * records are published under the run's unique string `u`. The Shenzhen record, published first,
 * falls on the second page. `leave` undoes the location after the test.
 */
package com.welteria.main.logistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;

import com.welteria.main.R;
import com.welteria.main.home.Lists;
import com.welteria.main.home.QueryDetailInfo2;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentSearchTest {

	@After
	public void leave() {
		Lists.unlocate();
	}

	@Test
	public void searchTabPagesRefreshesFiltersAndOpensDetail() throws Exception {
		TestSupport.login();
		Lists.host();
		String u = Lists.locate(), sz = "深圳货" + u;
		String id2 = Lists.publish(0, Lists.SHENZHEN, "9.6", "高栏车", sz);
		// 30 newer records fill the first page, so the older Shenzhen record is left out of it.
		for (int i = 0; i < 30; i++)
			Lists.publish(0, Lists.URUMQI, "4.2", "小货车", "新疆货" + i + u);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentSearch search = main.getFsearch();
		PuToRefreshListView lv = (PuToRefreshListView) search.getView().findViewById(R.id.mListView);
		TestSupport.until(() -> Lists.rows(lv, u).size() == 30);
		assertFalse(Lists.rows(lv, u).contains(sz));
		// The origin shows the district derived from the located string: "丙", then `u`, then "区".
		assertEquals("丙" + u + "区", Lists.text(search.getView().findViewById(R.id.tv_from)));
		TestSupport.toast("更新了条2货源消息！");
		assertTrue(Lists.playing());
		// Loading also stores a GPS frequency of "300", which is awaited so the load has fully
		// finished.
		TestSupport.until(() -> "300".equals(MyShared.GetString(main, "GPS_frequency")));

		// Selecting past the last row and reporting an idle scroll triggers loading the next page,
		// which adds only the Shenzhen record.
		lv.setSelection(30);
		shadowOf(Looper.getMainLooper()).idle();
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		TestSupport.until(() -> Lists.rows(lv, u).size() == 31);
		assertTrue(Lists.rows(lv, u).contains(sz));
		// Pulling to refresh reloads the first page only, so the count drops back to 30.
		Lists.pull(lv);
		TestSupport.toast("没有新更新");
		TestSupport.until(() -> Lists.rows(lv, u).size() == 30);

		search.getView().findViewById(R.id.tv_to).performClick();
		// Province 18, city 2 and district 2 pick "南山区", and the list then shows only the Shenzhen
		// record.
		Lists.pickArea(main, 18, 2, 2);
		assertEquals("南山区", Lists.text(search.getView().findViewById(R.id.tv_to)));
		TestSupport.until(() -> Lists.rows(lv, u).equals(asList(sz)));
		// Drains earlier starts so the next one is the detail opened by the tap.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		Lists.tap(lv, sz);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(QueryDetailInfo2.class.getName(), detail.getComponent().getClassName());
		// A goods record opens QueryDetailInfo2 with flags 0.
		assertEquals(0, detail.getFlags());
		assertEquals(id2, detail.getStringExtra("id2"));
	}
}
