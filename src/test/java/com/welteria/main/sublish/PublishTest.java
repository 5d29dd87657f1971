/*
 * Walks the three publish forms (goods, cars, special lines) through their validation toasts in
 * order, fills them, submits them, and finds the published info in the matching list screen. Child
 * screens are never really launched: the area, car-type and dialog helpers answer them with the
 * same results the real screens give. Each info text ends with System.nanoTime so that only this
 * run's row matches on the shared server. One test publishes straight through HttpRequest, then
 * checks each form's link to its own published list. Another checks that a server refusal keeps
 * the form open.
 */
package com.welteria.main.sublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteria.SelectAreaActivity;
import com.welteria.main.R;
import com.welteria.main.home.CarsList;
import com.welteria.main.home.SpecialList;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.logistics.MainActivity;
import com.welteria.main.whelldate.WheelView;
import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * The forms write this prefix into the remark from the two areas chosen by route; the
	 * assertions add to it whatever the form appends.
	 */
	private static final String ROUTE = "广东省广州市天河区 -> 北京市北京市朝阳区，";

	/** Taps the area view and answers the picker as SelectAreaActivity does (result code 0). */
	private static void area(Activity a, int id, String pro, String town, String county) {
		a.findViewById(id).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		// Checks that the tap really opened the area picker before faking its answer.
		assertEquals(SelectAreaActivity.class.getName(), started.getComponent().getClassName());
		shadowOf(a).receiveResult(started, 0,
				new Intent().putExtra("areapro", pro).putExtra("areatown", town).putExtra("areacounty", county));
	}

	private static void route(Activity a) {
		area(a, R.id.tv_fromarea, "广东省", "广州市", "天河区");
		area(a, R.id.tv_toarea, "北京市", "北京市", "朝阳区");
	}

	/** Picks "9.6米" and "大货车" in CarLongType and hands its result back. */
	private static void carLongType(Activity a) {
		a.findViewById(R.id.btn_carslongtype).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		// Grid cell 11 of the length grid and cell 2 of the type grid give "9.6米" and "大货车", as
		// the form assertions expect.
		CarLongType c = Robolectric.buildActivity(CarLongType.class, started).setup().get();
		((GridView) c.findViewById(R.id.mgvlong)).performItemClick(null, 11, 0);
		((GridView) c.findViewById(R.id.mgvtype)).performItemClick(null, 2, 0);
		c.findViewById(R.id.btn_submit).performClick();
		// Passes back whatever result code CarLongType set, so the form is tested against the real
		// answer.
		shadowOf(a).receiveResult(started, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	private static void pick(Activity a, int button, int item) {
		a.findViewById(button).performClick();
		// The option dialogs show their choices in R.id.dialog_list. The item index picks the
		// choice: in these tests, goods type 1 is "整车" and main goods 7 is "建材".
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		shadowOf(list).performItemClick(item);
	}

	private static String submit(Activity a) {
		a.findViewById(R.id.btn_submit).performClick();
		// Returns the text of the latest toast, which is where every validation message in these
		// forms appears.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Checks the remark's empty and too-short cases, then submits the unique info. */
	private static void remarkChecksAndSubmit(Activity a, String info) {
		set(a, R.id.et_remark, "");
		// The remark is checked only after every other field passes, first for being empty and
		// then for length.
		assertEquals("信息详情内容不能为空", submit(a));
		set(a, R.id.et_remark, "短短短短短短短短短");
		// Nine characters is one below the ten-character minimum named in the toast.
		assertEquals("信息详情内容不能小于10个字", submit(a));
		set(a, R.id.et_remark, info);
		a.findViewById(R.id.btn_submit).performClick();
		// Success arrives after the network request, so the test waits for the toast, and the form
		// finishes only then.
		TestSupport.toast("发布成功");
		assertTrue(a.isFinishing());
	}

	/** The row of a list whose info text (tv_info2) is this, or null. */
	private static View row(ListView lv, String info) {
		ListAdapter ad = lv.getAdapter();
		// A missing adapter counts as no rows. Each row view is built fresh from the adapter, so
		// its text is the current data.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			TextView t = v.findViewById(R.id.tv_info2);
			if (t != null && info.equals(t.getText().toString()))
				return v;
		}
		return null;
	}

	private static View waitRow(Activity a, String info) {
		ListView lv = a.findViewById(R.id.mListView);
		// Waits until the published row appears, because the list loads from the server on another
		// thread, then builds the row again for the caller.
		TestSupport.until(() -> row(lv, info) != null);
		return row(lv, info);
	}

	@Test
	public void goodsChecksInOrderThenShowInSearch() throws Exception {
		TestSupport.login();
		SubmitGoods g = Robolectric.buildActivity(SubmitGoods.class).setup().get();
		assertEquals("请选择出发地", submit(g));
		area(g, R.id.tv_fromarea, "广东省", "广州市", "天河区");
		assertEquals("请选择目的地", submit(g));
		area(g, R.id.tv_toarea, "北京市", "北京市", "朝阳区");
		// The mobile field is prefilled after login, so its value is saved and restored after the
		// format checks.
		String mobile = text(g, R.id.et_mobile);
		set(g, R.id.et_mobile, "");
		assertEquals("手机号码不能为空", submit(g));
		set(g, R.id.et_mobile, "12345678901");
		assertEquals("手机号码格式不对", submit(g));
		set(g, R.id.et_mobile, mobile);
		assertEquals("请选择货物类型", submit(g));
		pick(g, R.id.btn_goods_type, 1);
		assertEquals("请填写货物吨位", submit(g));
		set(g, R.id.et_weight, "5");
		assertEquals("请选择车长车型", submit(g));
		carLongType(g);
		assertEquals("9.6米/大货车", text(g, R.id.btn_carslongtype));
		// The remark is composed from route, load type, weight and car: "整车" plus "5吨" plus
		// "9.6米大货车".
		assertEquals(ROUTE + "有整车5吨，需要9.6米大货车。", text(g, R.id.et_remark));
		String info = "整车急发货源" + System.nanoTime();
		remarkChecksAndSubmit(g, info);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View row = waitRow(main, info);
		assertEquals("整车", ((TextView) row.findViewById(R.id.tv_quality)).getText().toString());
	}

	@Test
	public void carWithPickedTimeShowsInCarsList() throws Exception {
		TestSupport.login();
		SubmitCars c = Robolectric.buildActivity(SubmitCars.class).setup().get();
		// The departure time is prefilled as "yyyy-MM-dd HH:mm".
		assertTrue(text(c, R.id.btn_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("请选择出发地", submit(c));
		area(c, R.id.tv_fromarea, "广东省", "广州市", "天河区");
		assertEquals("请选择目的地", submit(c));
		area(c, R.id.tv_toarea, "北京市", "北京市", "朝阳区");
		assertEquals("请选择车长车型", submit(c));
		carLongType(c);
		c.findViewById(R.id.btn_date).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wv_year)).setCurrentItem(11);
		((WheelView) d.findViewById(R.id.wv_month)).setCurrentItem(2);
		((WheelView) d.findViewById(R.id.wv_day)).setCurrentItem(4);
		((WheelView) d.findViewById(R.id.wv_hour)).setCurrentItem(8);
		((WheelView) d.findViewById(R.id.wv_min)).setCurrentItem(30);
		d.findViewById(R.id.dialog_ok).performClick();
		// The wheels were set to year item 11, month 2, day 4, hour 8 and minute 30. The assertion
		// expects those to read as next year, March 5th, 08:30.
		String when = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-03-05 08:30";
		assertEquals(when, text(c, R.id.btn_date));
		// For cars, the remark ends with the chosen time in place of a weight.
		assertEquals(ROUTE + "有9.6米大货车，" + when + "走。", text(c, R.id.et_remark));
		String info = text(c, R.id.et_remark) + System.nanoTime();
		remarkChecksAndSubmit(c, info);

		CarsList list = Robolectric.buildActivity(CarsList.class).setup().get();
		assertNotNull(waitRow(list, info));
	}

	@Test
	public void lineWithStoredStationShowsInSpecialList() throws Exception {
		TestSupport.login();
		// The stored Station value prefills the station field and later becomes the name shown in
		// the special-line row.
		MyShared.SetString(RuntimeEnvironment.getApplication(), "Station", "天河物流站");
		SubmitSpecial s = Robolectric.buildActivity(SubmitSpecial.class).setup().get();
		assertEquals("天河物流站", text(s, R.id.et_station));
		assertEquals("请选择出发地", submit(s));
		area(s, R.id.tv_fromarea, "广东省", "广州市", "天河区");
		assertEquals("请选择目的地", submit(s));
		area(s, R.id.tv_toarea, "北京市", "北京市", "朝阳区");
		set(s, R.id.et_mobile, "");
		assertEquals("手机号码不能为空", submit(s));
		set(s, R.id.et_mobile, TestSupport.newMobile());
		pick(s, R.id.btn_maingoods, 7);
		set(s, R.id.et_weight, "5");
		// At this point the remark has route, main goods and weight, but no car text yet.
		assertEquals(ROUTE + "有建材5吨，", text(s, R.id.et_remark));
		carLongType(s);
		String info = "建材专线每日发车" + System.nanoTime();
		remarkChecksAndSubmit(s, info);

		SpecialList list = Robolectric.buildActivity(SpecialList.class).setup().get();
		View row = waitRow(list, info);
		assertEquals("天河物流站", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("建材", ((TextView) row.findViewById(R.id.tv_quality)).getText().toString());
		// The special list's info column joins length, weight and car type with slashes.
		assertEquals("9.6米/5吨/大货车", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());
	}

	@Test
	public void frequentListsShowWhatTheUserPublished() throws Exception {
		String mobile = TestSupport.login();
		String tag = "常发记录" + System.nanoTime();
		TestSupport.Calls calls = new TestSupport.Calls();
		HttpRequest r = new HttpRequest(RuntimeEnvironment.getApplication(), calls);
		// The last argument is the request type, so Calls.ok will get 1, 2 and 3 when the three
		// submissions succeed.
		r.goodsSubmit("广东省", "广州市", "天河区", "北京市", "北京市", "朝阳区", tag + "货", "", mobile, "", "", "5", "", "大货车", "9.6",
				"", "", "整车", 1);
		r.carsSubmit("广东省", "广州市", "天河区", "北京市", "北京市", "朝阳区", tag + "车", mobile, "", "", "", "", "大货车", "", "", "",
				"9.6", "大货车", "2030-01-01 08:00", 2);
		r.speclineSubmit("广东省", "广州市", "天河区", "北京市", "北京市", "朝阳区", tag + "线", mobile, "", "", "建材", "", "", "天河站", "5", "", 3);
		// Waits for all three, because requests complete on their own threads in any order.
		TestSupport.until(() -> calls.ok.size() == 3);
		Class<?>[] forms = { SubmitGoods.class, SubmitCars.class, SubmitSpecial.class };
		Class<?>[] lists = { PublishedGoods.class, PublishedCars.class, PublishedSpecial.class };
		String[] kinds = { "货", "车", "线" };
		// The forms, lists and kinds arrays line up by index: each form's tv_publish must open the
		// published list of its own kind, and that list must show the matching entry.
		for (int i = 0; i < 3; i++) {
			Activity form = Robolectric.buildActivity(forms[i].asSubclass(Activity.class)).setup().get();
			form.findViewById(R.id.tv_publish).performClick();
			Intent next = shadowOf(form).getNextStartedActivity();
			assertEquals(lists[i].getName(), next.getComponent().getClassName());
			Activity list = Robolectric.buildActivity(lists[i].asSubclass(Activity.class), next).setup().get();
			assertNotNull(waitRow(list, tag + kinds[i]));
		}
	}

	@Test
	public void refusedSubmitKeepsTheFormOpen() throws Exception {
		TestSupport.login();
		// Overwriting the stored session makes the server refuse the submission, which the app
		// reports with the login toast.
		MyShared.SetString(RuntimeEnvironment.getApplication(), "session", "expired");
		SubmitCars c = Robolectric.buildActivity(SubmitCars.class).setup().get();
		route(c);
		carLongType(c);
		set(c, R.id.et_remark, "每天发车广州到北京的车源");
		c.findViewById(R.id.btn_submit).performClick();
		TestSupport.toast("请先登录");
		assertFalse(c.isFinishing());
	}
}
