/*
 * Tests the system, logistics and activity message lists: they load from the server, refresh when
 * pulled and open a message screen when tapped. For a logged-in user, an opened message is marked
 * read on the server. Rows sit between a refresh header at position 0 and a footer at the end, so
 * titles skips both and data rows are opened from position 1. readIds checks the read state by
 * querying the server directly through HttpRequest.
 */
package com.welteria.main.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.http.HttpRequest;
import com.welteria.test.TestSupport;
import com.welteria.utils.JsonUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoListTest {

	/** Titles of the rows between the list's refresh header and its footer. */
	private static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		// Positions 1 to count - 2 are the data rows; for example a count of 4 gives two titles,
		// from positions 1 and 2.
		for (int i = 1; i < a.getCount() - 1; i++)
			out.add(((TextView) a.getView(i, null, lv).findViewById(R.id.tv_title)).getText().toString());
		return out;
	}

	private static void touch(ListView lv, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Uses the current uptime as both the down time and the event time.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
	}

	/** Pulls the list down past its header as a finger would, and waits until the refresh is over. */
	private static void pull(ListView lv) {
		// The header's refresh_tips text shows the pull state and tells the test when the refresh
		// is over.
		TextView tips = lv.findViewById(R.id.refresh_tips);
		touch(lv, MotionEvent.ACTION_DOWN, 10);
		// Drags from y 10 to y 400 in 50 px steps, giving the main looper 16 ms after each step.
		for (int y = 50; y <= 400; y += 50) {
			touch(lv, MotionEvent.ACTION_MOVE, y);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		touch(lv, MotionEvent.ACTION_UP, 400);
		// Right after release the tip must read the refreshing text. The wait then ends once it is
		// back to the pull prompt.
		assertEquals("正在刷新...", tips.getText().toString());
		TestSupport.until(() -> tips.getText().toString().equals("下拉刷新"));
	}

	/** Opens row i of the list and builds the screen it starts. */
	private static <T extends Activity> T open(Activity list, ListView lv, int i, Class<T> screen) {
		// Clicks a freshly built view for position i, with id 0.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void systemMessagesRefreshAndOpenOneMarksItRead() throws Exception {
		TestSupport.login();
		SystemInfoList list = Robolectric.buildActivity(SystemInfoList.class).setup().get();
		ListView lv = list.findViewById(R.id.mListView);
		TestSupport.until(() -> titles(lv).size() == 2);
		assertEquals(Arrays.asList("系统维护", "欢迎使用"), titles(lv));

		pull(lv);
		// After the refresh the same two rows remain, with none appended twice.
		assertEquals(2, titles(lv).size());

		// Position 2 is the second data row.
		MeasageInfoActivity info = open(list, lv, 2, MeasageInfoActivity.class);
		assertEquals("欢迎使用物流配货，发布货源车源请先完善资料。",
				((TextView) info.findViewById(R.id.tv_message_content)).getText().toString());
		// Opening message 1 marks it read: the server now lists id 1 as read for type "1".
		assertEquals("[1]", readIds("1"));
	}

	/** Ids of this type's messages the server counts as read by the logged-in user. */
	private static String readIds(String type) {
		// Queries under request code 5 and waits until any result for that code is stored. A reply
		// without a data array ends in a NullPointerException.
		TestSupport.Calls calls = new TestSupport.Calls();
		new HttpRequest(RuntimeEnvironment.getApplication(), calls).msgQuery("1", type, 5);
		TestSupport.until(() -> calls.results.containsKey(5));
		List<String> ids = new ArrayList<>();
		JSONArray data = JsonUtil.getJSONObject(calls.results.get(5)).optJSONArray("data");
		for (int i = 0; i < data.length(); i++)
			ids.add(data.optJSONObject(i).optString("id"));
		return ids.toString();
	}

	@Test
	public void unreachableServerShowsAnEmptyListThatStillRefreshes() throws Exception {
		TestSupport.server();
		String api = System.getProperty("welteria.api");
		// Points the API at a closed local port so every request fails; the finally block restores
		// the old value for later tests.
		System.setProperty("welteria.api", "http://127.0.0.1:1/index.php/Api/index");
		try {
			SystemInfoList list = Robolectric.buildActivity(SystemInfoList.class).setup().get();
			ListView lv = list.findViewById(R.id.mListView);
			TestSupport.toast("网络连接错误！");
			// A failed load still leaves the list visible and empty, and a pull still runs a full
			// refresh cycle.
			assertTrue(lv.isShown());
			assertEquals(0, titles(lv).size());
			pull(lv);
		} finally {
			System.setProperty("welteria.api", api);
		}
	}

	@Test
	public void logisticsMessagesRefreshAndOpenOne() throws Exception {
		// The logistics list needs no login.
		TestSupport.server();
		LogisticsInfoList list = Robolectric.buildActivity(LogisticsInfoList.class).setup().get();
		ListView lv = list.findViewById(R.id.mListView);
		TestSupport.until(() -> titles(lv).size() == 1);
		assertEquals("物流提醒", titles(lv).get(0));
		pull(lv);
		// Position 1 is the only data row.
		MeasageInfoActivity info = open(list, lv, 1, MeasageInfoActivity.class);
		assertEquals("雨雪天气请注意行车安全。", ((TextView) info.findViewById(R.id.tv_message_content)).getText().toString());
	}

	@Test
	public void activityMessageOpensAndIsMarkedRead() throws Exception {
		TestSupport.login();
		ActivityInfoList list = Robolectric.buildActivity(ActivityInfoList.class).setup().get();
		ListView lv = list.findViewById(R.id.mListView);
		TestSupport.until(() -> titles(lv).size() == 1);
		assertEquals("充值活动", titles(lv).get(0));
		ActivityInfoActivity info = open(list, lv, 1, ActivityInfoActivity.class);
		assertEquals("活动期间购买积分，每100积分只需1元。",
				((TextView) info.findViewById(R.id.tv_message_content)).getText().toString());
		// Opening message 4 marks it read for type "3".
		assertEquals("[4]", readIds("3"));
	}
}
