/*
 * Runs one scenario over the goods, cars and line home lists, which differ only in the kind passed
 * to Lists.publish and the word in the new-data toast. The test logs in, publishes two records
 * from a unique device location and waits for both rows. It then narrows the list by destination
 * through the area picker, taps the row that is left and checks the intent it starts. The @After
 * hook clears the location again.
 */
package com.welteria.main.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welteria.main.R;
import com.welteria.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

	@After
	public void leave() {
		Lists.unlocate();
	}

	@Test
	public void goodsListFiltersAndOpensGoodsDetail() throws Exception {
		list(GoogsList.class, 0, "货源");
	}

	@Test
	public void carsListFiltersAndOpensCarDetail() throws Exception {
		list(CarsList.class, 1, "车源");
	}

	@Test
	public void specialListFiltersAndOpensLineDetail() throws Exception {
		list(SpecialList.class, 2, "专线");
	}

	private void list(Class<? extends Activity> screen, int kind, String word) throws Exception {
		TestSupport.login();
		Lists.host();
		String u = Lists.locate();
		String sz = Lists.publish(kind, Lists.SHENZHEN, "9.6", "高栏车", "深圳" + u);
		Lists.publish(kind, Lists.URUMQI, "4.2", "小货车", "新疆" + u);
		Activity a = Robolectric.buildActivity(screen).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.mListView);
		TestSupport.until(() -> Lists.rows(lv, u).size() == 2);
		// The Urumqi record was published second but is listed first, so newer records come above
		// older ones.
		assertEquals(asList("新疆" + u, "深圳" + u), Lists.rows(lv, u));
		assertEquals("丙" + u + "区", Lists.text(a.findViewById(R.id.tv_from)));
		TestSupport.toast("更新了条1" + word + "消息！");
		assertTrue(Lists.playing());

		a.findViewById(R.id.tv_to).performClick();
		// These picker positions must lead to the county checked on the next line, and after that
		// only the Shenzhen row matches the filter.
		Lists.pickArea(a, 18, 2, 2);
		assertEquals("南山区", Lists.text(a.findViewById(R.id.tv_to)));
		TestSupport.until(() -> Lists.rows(lv, u).equals(asList("深圳" + u)));

		// Drains the intents started so far, such as the picker's, so the next one read is the one
		// started by the row tap.
		while (shadowOf(a).getNextStartedActivity() != null)
			;
		Lists.tap(lv, "深圳" + u);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(QueryDetailInfo2.class.getName(), detail.getComponent().getClassName());
		// The list tells the detail screen the record kind through the intent flags, so the flags
		// equal kind.
		assertEquals(kind, detail.getFlags());
		assertEquals(sz, detail.getStringExtra("id2"));
		a.findViewById(R.id.m_back).performClick();
		assertTrue(a.isFinishing());
	}
}
