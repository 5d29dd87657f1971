/*
 * Shared helpers for the home list tests: they set a unique device location and publish records
 * from it through HttpRequest. They also read, tap and pull the rendered ListView and answer the
 * area picker. Rows are read from the adapter wrapped inside the list's HeaderViewListAdapter,
 * building one fresh view per position, so a row can be read whether or not it is on screen.
 * pickArea expects the host to have just started the picker for a result, and feeds the picker's
 * answer back to it.
 */
package com.welteria.main.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteria.SelectAreaActivity;
import com.welteria.main.R;
import com.welteria.main.http.HttpRequest;
import com.welteria.test.TestSupport;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.MediaPlayerHelper;
import com.welteria.utils.MyShared;
import com.welteria.utils.Params;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Records, rows and pickers for the list tests. */
public final class Lists {
	/**
	 * Destination triples of province, city and county, passed to publish as its to argument.
	 */
	public static final String[] SHENZHEN = { "广东", "深圳", "南山区" }, URUMQI = { "新疆", "乌鲁木齐", "天山区" };

	/** Makes the host a touch screen with the new-data sound (R.raw.newdatatoast), and stops any earlier sound. */
	public static void host() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		MediaPlayerHelper.stopSessionMusic();
		TestSupport.sound();
	}

	public static boolean playing() {
		// True while the shared MediaPlayerHelper player's shadow is in the STARTED state, that
		// is, while the new-data sound is playing.
		return shadowOf(MediaPlayerHelper.getInstance(RuntimeEnvironment.getApplication())).getState() == ShadowMediaPlayer.State.STARTED;
	}

	/** Sets a device location no other test uses as the lists' default origin; returns its tag. */
	public static String locate() {
		// Base 36 of the nanosecond clock modulo 10^9 gives a tag of at most six characters,
		// because 36^6 exceeds 10^9; for example 123456789 gives "21i3v9". The tag goes into the
		// location names and the record text, so this test's rows can be told apart on a shared
		// server.
		String u = Long.toString(System.nanoTime() % 1000000000L, 36);
		Params.Province = "甲" + u + "省";
		Params.City = "乙" + u + "市";
		Params.County = "丙" + u + "区";
		return u;
	}

	/** Forgets the location again (Params outlive a test). */
	public static void unlocate() {
		Params.Province = Params.City = Params.County = "";
	}

	/** Publishes a record (0 goods, 1 car, 2 line) from the location to the area as the logged-in user; returns its id2. */
	public static String publish(int kind, String[] to, String carlong, String cartype, String info) {
		Context app = RuntimeEnvironment.getApplication();
		TestSupport.Calls calls = new TestSupport.Calls();
		HttpRequest r = new HttpRequest(app, calls);
		// The origin is the current Params location and the contact is the stored "mobile"
		// preference, so locate and a login must come before publish.
		String m = MyShared.GetString(app, "mobile"), p = Params.Province, t = Params.City, c = Params.County;
		// Kind 0 selects goods and 1 cars; any other value publishes a line. The remaining
		// arguments are fixed sample values.
		if (kind == 0)
			r.goodsSubmit(p, t, c, to[0], to[1], to[2], info, "", m, "", "", "10", "", cartype, carlong, "", "3", "整车", 0);
		else if (kind == 1)
			r.carsSubmit(p, t, c, to[0], to[1], to[2], info, m, "", "", "", "", "", "3", "10", "", carlong, cartype, "", 0);
		else
			r.speclineSubmit(p, t, c, to[0], to[1], to[2], info, m, "", "", "百货", cartype, "1", "", "10", carlong, 0);
		// Waits until request code 0 has succeeded, then takes id2 from the data object of that
		// reply.
		TestSupport.until(() -> calls.ok.contains(0));
		return JsonUtil.getString(JsonUtil.getJSONObject(JsonUtil.getJSONObject(calls.results.get(0)), "data"), "id2");
	}

	private static String info(ListView lv, int i) {
		// The wrapped adapter leaves out the header, so index i here is the i-th data row, while
		// tap passes the ListView position i + 1 for that row.
		Adapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Returns null past the last row, which is what ends the loops in rows and tap.
		return i < a.getCount() ? text(a.getView(i, null, lv).findViewById(R.id.tv_info2)) : null;
	}

	/** The info text of the rows shown that carry the tag. */
	public static List<String> rows(ListView lv, String tag) {
		List<String> rows = new ArrayList<>();
		// Each step may build the row view up to three times; rows come back in adapter order.
		for (int i = 0; info(lv, i) != null; i++)
			if (info(lv, i).contains(tag))
				rows.add(info(lv, i));
		return rows;
	}

	/** Taps the row showing this text. */
	public static void tap(ListView lv, String text) {
		for (int i = 0; info(lv, i) != null; i++)
			if (info(lv, i).equals(text))
				lv.performItemClick(null, i + 1, i);
	}

	/** Scrolls to the top, pulls the list down past its header and lets go. */
	public static void pull(ListView lv) {
		// Starts at the top so the drag reaches the header. Moves are 20 px apart with 50 ms of
		// main-looper time between them, and each event's time in ms equals its y. The up event
		// comes at y 400 after 20 ms more.
		lv.setSelection(0);
		for (int y = 0; y <= 400; y += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			lv.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** Taps a grid cell of the drawn screen. */
	public static void grid(Activity a, int id, int position) {
		// Runs pending main-looper work first so the grid has been drawn and filled after the
		// previous pick.
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> gv = (AdapterView<?>) a.findViewById(id);
		// Clicks a freshly built cell view, passing position as both the position and the id.
		gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
	}

	/** Answers the area picker the host has opened (positions; -1 stops there) and returns its answer. */
	public static Intent pickArea(Activity host, int pro, int town, int county) {
		// Consumes the next activity the host started for a result, which must be the picker.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		SelectAreaActivity select = Robolectric.buildActivity(SelectAreaActivity.class, started.intent).setup().get();
		grid(select, R.id.gv_pro, pro);
		// A negative town or county stops the pick at the level above.
		if (town >= 0)
			grid(select, R.id.gv_town, town);
		if (county >= 0)
			grid(select, R.id.gv_county, county);
		select.findViewById(R.id.btn_ok).performClick();
		// Hands the picker's result code and intent to the host by hand, then idles the looper so
		// the host's handling of the result runs before the caller checks it.
		shadowOf(host).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(select).getResultIntent();
	}

	public static String text(View v) {
		// Throws ClassCastException if the view is not a TextView.
		return ((TextView) v).getText().toString();
	}
}
