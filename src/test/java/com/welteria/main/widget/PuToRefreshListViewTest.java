/*
 * Exercises PuToRefreshListView directly: pulling down to refresh, the header returning to zero
 * height, and loading more at the end of the list. The listener only counts callbacks. The
 * completeLoads flag decides whether each load ends at once or stays running, which is how a load
 * in progress is shown to block refresh. Touches and scroll states are fed straight to the view,
 * with the main looper idled on Robolectric's clock so that animations and posted work finish.
 */
package com.welteria.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welteria.main.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuToRefreshListViewTest {
	private PuToRefreshListView list;
	/**
	 * Counts of onRefresh and onLoad calls seen by the listener.
	 */
	private int refreshes, loads;
	/**
	 * When true, onLoad finishes its own load at once, so a running load never blocks a refresh.
	 */
	private boolean completeLoads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PuToRefreshListView(activity);
		activity.setContentView(list);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setOnPullListener(new PuToRefreshListView.OnPullListener() {
			@Override
			public void onLoad() {
				loads++;
				if (completeLoads)
					list.onLoadComplete();
			}

			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		// Lets the first layout and any posted work run before a test touches the view.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses at y=10 and moves down in five equal steps, 20 ms apart, then releases at 10+dy.
	 * With dy=400 the moves reach 90, 170, 250, 330 and 410. The final second of idling lets the
	 * header settle.
	 */
	private void pull(float dy) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 5; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + dy * i / 5, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private String tips() {
		return ((TextView) list.findViewById(R.id.refresh_tips)).getText().toString();
	}

	@Test
	public void pullPastTheHeaderRefreshesOnceUntilComplete() {
		completeLoads = true;
		pull(40);
		// A 40-pixel pull stays below the refresh threshold, while 400 pixels passes it.
		assertEquals(0, refreshes);
		pull(400);
		assertEquals(1, refreshes);
		assertEquals("正在刷新...", tips());
		// A pull while already refreshing does not call onRefresh again.
		pull(400);
		assertEquals(1, refreshes);

		list.onRefreshComplete();
		assertEquals("下拉刷新", tips());
		// Completing a refresh stores a 19-character time under "olddate" in the "sivedate"
		// preferences, which the header then shows as the last update time.
		assertTrue(list.getContext().getSharedPreferences("sivedate", 0).getString("olddate", "").length() == 19);
		pull(400);
		assertEquals(2, refreshes);
		assertEquals(View.VISIBLE, list.findViewById(R.id.refresh_last_time).getVisibility());
	}

	@Test
	public void pullDuringALoadRefreshesNothingAndLeavesNoStuckHeader() {
		// An idle scroll state on a list this short starts a load. Since completeLoads is false
		// here, the load stays running.
		list.onScrollStateChanged(list, PuToRefreshListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, loads);
		pull(400);
		assertEquals(0, refreshes);
		list.computeScroll(); // the header's closing scroll, done by now, then laid out
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// After a pull that was refused because a load was running, the header must be back to
		// zero height.
		assertEquals(0, ((HeaderView) list.getChildAt(0)).getHeaderHeight());

		list.onLoadComplete();
		pull(400);
		assertEquals(1, refreshes);
		assertEquals("正在刷新...", tips());
	}

	@Test
	public void loadsMoreAtTheEndUntilAllIsLoaded() {
		list.onScrollStateChanged(list, PuToRefreshListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, loads);
		// A second idle state during the running load does not start another one.
		list.onScrollStateChanged(list, PuToRefreshListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, loads);

		list.onLoadComplete();
		// Once the list has no more data, idle scroll states load nothing, and the footer says
		// that all data has been loaded.
		list.setHasMoreData(false);
		list.onScrollStateChanged(list, PuToRefreshListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, loads);
		assertEquals("已加载全部数据", ((TextView) list.findViewById(R.id.tvMsg)).getText().toString());
	}
}
