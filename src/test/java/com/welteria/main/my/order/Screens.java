/*
 * Helpers for tests that drive the wallet, payment and points screens under Robolectric. They
 * build and click activities, follow the intents those clicks start, pick from DialogSelect menus
 * and read list rows. They also talk to the test server directly. started and next wait through
 * TestSupport.until because some clicks start an activity only after a request returns. call and
 * account send requests through HttpRequest, and paid posts the payment notice straight to a URL
 * built from the welteria.api system property.
 */
package com.welteria.main.my.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.dialog.DialogSelect;
import com.welteria.main.http.HttpRequest;
import com.welteria.test.TestSupport;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BiConsumer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the points and payment tests share. */
public final class Screens {
	private Screens() {
	}

	public static <T extends Activity> T build(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and builds the activity the click started. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Activity from, int id) throws Exception {
		// The activity class is loaded by name from the intent's component, so the caller's T must
		// match the started class or the unchecked cast fails when the result is assigned.
		Intent i = started(from, id);
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** Clicks the view and waits for the activity it starts (at once or after a request). */
	public static Intent started(Activity a, int id) {
		// Draining first means next waits for the activity this click starts, not one left over
		// from an earlier step.
		drain(a);
		click(a, id);
		return next(a);
	}

	public static Intent next(Activity a) {
		// peek leaves the intent queued while waiting; get then removes it, so each intent is
		// returned once.
		TestSupport.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Forgets the activities started so far. */
	public static void drain(Activity a) {
		while (shadowOf(a).getNextStartedActivity() != null)
			;
	}

	/** Waits for the menu dialog and picks the item from it. */
	public static void pick(String item) {
		TestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof DialogSelect && ShadowDialog.getLatestDialog().isShowing());
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// Every item equal to the text is clicked; if none matches, nothing is clicked and the
		// menu stays open.
		for (int p = 0; p < list.getCount(); p++)
			if (item.equals(list.getItemAtPosition(p)))
				list.performItemClick(null, p, p);
	}

	/** The texts of each row of the screen's list. */
	public static List<String> rows(Activity screen) {
		ListView lv = screen.findViewById(R.id.mListView);
		// The cast needs the list to be wrapped in a HeaderViewListAdapter; the wrapped adapter
		// counts only the data rows.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<>();
		for (int p = 0; p < a.getCount(); p++) {
			// Each row view is built fresh from the adapter rather than read from the screen, so
			// rows that are not on screen are included too.
			View row = a.getView(p, null, lv);
			String s = "";
			// Ids missing from a row's layout are skipped, and the texts present are joined by
			// single spaces in this fixed order; a points row gives its note, then its score, such
			// as -200.
			for (int id : new int[] { R.id.tv_note, R.id.tv_type, R.id.tv_score, R.id.tv_money, R.id.tv_status })
				if (row.findViewById(id) != null)
					s += (s.isEmpty() ? "" : " ") + ((TextView) row.findViewById(id)).getText();
			rows.add(s);
		}
		return rows;
	}

	/** Sends a request of the logged-in user through HttpRequest and returns the server's answer. */
	public static JSONObject call(BiConsumer<HttpRequest, Integer> request) throws Exception {
		TestSupport.Calls c = new TestSupport.Calls();
		// The fixed tag 9 is what the wait and the lookup both use; each call makes its own Calls,
		// so the same tag never clashes between calls.
		request.accept(new HttpRequest(RuntimeEnvironment.getApplication(), c), 9);
		TestSupport.until(() -> c.results.containsKey(9));
		return new JSONObject(c.results.get(9));
	}

	/** The logged-in account as the server holds it. */
	public static JSONObject account() throws Exception {
		return call((h, t) -> h.userInfo(false, t)).getJSONObject("data");
	}

	/** Makes a recharge order of 20 yuan through Recharge and confirms it paid. */
	public static void recharge() throws Exception {
		// The order number comes from the out_trade_no extra on the intent the Alipay button
		// starts.
		paid(started(build(Recharge.class), R.id.btn_pay_zfb).getStringExtra("out_trade_no"));
	}

	/** The payment provider's notice to the server that this order is paid; returns the server's answer. */
	public static String paid(String order) throws Exception {
		// The notify URL is made by replacing the API path in welteria.api with /notify; the
		// property must be set, or replace is called on null.
		URL notify = new URL(System.getProperty("welteria.api").replace("/index.php/Api/index", "/notify"));
		HttpURLConnection c = (HttpURLConnection) notify.openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("out_trade_no=" + order).getBytes("UTF-8"));
		// Only the first token of the answer is returned, such as success.
		return new Scanner(c.getInputStream(), "UTF-8").next();
	}
}
