/*
 * Tests the QueryDetailInfo2 detail screen against the test server, one record of each kind. It
 * covers the fields shown, the view counter, the banner, the share reminder, a missing record, the
 * contact flow behind login, and sharing. publish creates a record and finds its id2 by listing;
 * open builds the screen from the kind flags and the id2 and waits for both async loads. The
 * static helpers are also used by QueryDetailInfoTest. Each record's text ends in a nanosecond
 * stamp so it can be found among others on the shared server.
 */
package com.welteria.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.welteria.main.R;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.login.LoginActivity;
import com.welteria.test.TestSupport;
import com.welteria.utils.MyShared;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QueryDetailInfo2Test {

	/** Publishes a record of the kind (0 goods, 1 car, 2 line) as the logged-in user and finds its id2 in the list query. */
	static String publish(int kind, String text, String mobile) {
		Context app = RuntimeEnvironment.getApplication();
		TestSupport.Calls calls = new TestSupport.Calls();
		HttpRequest http = new HttpRequest(app, calls);
		if (kind == 0)
			http.goodsSubmit("广东", "广州", "天河", "北京", "北京", "朝阳", text, "", mobile, "", "020-66668888", "30", "", "平板车", "9.6", "800", "", "零担", 0);
		else if (kind == 1)
			http.carsSubmit("浙江", "杭州", "西湖", "上海", "上海", "浦东", text, mobile, "", "", "0571-88886666", "", "平板车", "", "", "", "13", "平板车", "", 0);
		else
			http.speclineSubmit("江苏", "南京", "玄武", "湖北", "武汉", "江岸", text, mobile, "", "025-55557777", "家具", "高栏车", "", "南京专线站", "20", "", 0);
		TestSupport.until(() -> calls.ok.contains(0));
		if (kind == 0)
			http.queryGoodsList("", "", "", "", "", "", "", "", 1, false, 1);
		else if (kind == 1)
			http.queryCarsList("", "", "", "", "", "", "", "", 1, false, 1);
		else
			http.querySpecialList("", "", "", "", "", "", "", "", 1, false, 1);
		TestSupport.until(() -> calls.ok.contains(1));
		try {
			JSONArray list = new JSONObject(calls.results.get(1)).getJSONObject("data").getJSONArray("list");
			for (int i = 0; i < list.length(); i++)
				if (text.equals(list.getJSONObject(i).getString("info")))
					return list.getJSONObject(i).getString("id2");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("record not listed: " + text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The flags carry the record kind (0 goods, 1 car, 2 line), just as the list screens send it.
	 */
	static QueryDetailInfo2 open(int flags, String id2) {
		QueryDetailInfo2 a = Robolectric.buildActivity(QueryDetailInfo2.class,
				new Intent().setFlags(flags).putExtra("id2", id2)).setup().get();
		// A non-empty tv_view means the detail reply has been shown, and a set adapter means the
		// banner has loaded, so the screen is complete for both.
		TestSupport.until(() -> !text(a, R.id.tv_view).isEmpty() && banner(a).getAdapter() != null);
		return a;
	}

	static ViewPager banner(Activity a) {
		// The banner's ViewPager is the first child of the mPlayer container.
		return (ViewPager) ((ViewGroup) a.findViewById(R.id.mPlayer)).getChildAt(0);
	}

	@Test
	public void detailShowsEachKindWithViewsBannerAndShareReminder() throws Exception {
		String mobile = TestSupport.login();
		long t = System.nanoTime();
		String goods = publish(0, "有零担30吨急走北京 " + t, mobile);
		String car = publish(1, "平板车回程找货去上海 " + t, mobile);
		String line = publish(2, "南京到武汉专线每天发车 " + t, mobile);

		// This is the record's first opening, so its view count reads 1.
		QueryDetailInfo2 g = open(0, goods);
		assertEquals("货源详情", text(g, R.id.base_title));
		assertEquals("广东 广州 天河", text(g, R.id.tv_fromaddress));
		assertEquals("北京 北京 朝阳", text(g, R.id.tv_toaddress));
		assertEquals("零担", text(g, R.id.tv_quality));
		assertEquals("9.6米/30吨/平板车", text(g, R.id.tv_cart));
		assertEquals("有零担30吨急走北京 " + t, text(g, R.id.tv_info));
		assertEquals("a" + mobile, text(g, R.id.tv_name));
		assertEquals("1", text(g, R.id.tv_view));
		assertEquals("已注册1个月", text(g, R.id.tv_register));
		assertEquals(View.VISIBLE, g.findViewById(R.id.ll_sub_info).getVisibility());
		// No dialog showing means the loading dialog has closed once the detail arrived.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, banner(g).getAdapter().getCount());
		// the server's ad picture (320x120) replaces the 48px placeholder
		ImageView ad = (ImageView) banner(g).getChildAt(0);
		// Polls until the first banner page holds a bitmap 320 pixels wide.
		TestSupport.until(() -> ad.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() == 320);

		QueryDetailInfo2 c = open(1, car);
		assertEquals("车源详情", text(c, R.id.base_title));
		assertEquals("浙江 杭州 西湖", text(c, R.id.tv_fromaddress));
		assertEquals("13米/平板车", text(c, R.id.tv_cart));
		assertEquals("平板车回程找货去上海 " + t, text(c, R.id.tv_info));
		assertEquals(1, banner(c).getAdapter().getCount());

		QueryDetailInfo2 l = open(2, line);
		assertEquals("专线详情", text(l, R.id.base_title));
		assertEquals("家具", text(l, R.id.tv_quality));
		assertEquals("20吨/高栏车", text(l, R.id.tv_cart));
		assertEquals("南京到武汉专线每天发车 " + t, text(l, R.id.tv_info));
		assertEquals("南京专线站", text(l, R.id.tv_name));
		assertEquals(1, banner(l).getAdapter().getCount());

		// openings 4..9 give no reminder, the 10th does; each opening counts a view
		for (int i = 2; i <= 7; i++)
			assertEquals("" + i, text(open(0, goods), R.id.tv_view));
		// No reminder has been shown after nine openings of the screen in all.
		assertFalse(TestSupport.shown("分享有礼！"));
		// This is the tenth opening of the screen in this test but only the goods record's eighth.
		// The count shown is per record, while the reminder follows the total number of openings.
		assertEquals("8", text(open(0, goods), R.id.tv_view));
		TestSupport.toast("分享有礼！");
	}

	@Test
	public void missingRecordKeepsDetailHiddenAndActionsDisabled() throws Exception {
		// Runs without a login, so only the record lookup matters.
		TestSupport.server();
		QueryDetailInfo2 a = Robolectric.buildActivity(QueryDetailInfo2.class,
				new Intent().setFlags(0).putExtra("id2", "no-such-" + System.nanoTime())).setup().get();
		TestSupport.toast("信息不存在或已删除");
		// Waits for the banner and for the loading dialog to close before checking the hidden
		// detail.
		TestSupport.until(() -> banner(a).getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, a.findViewById(R.id.ll_sub_info).getVisibility());
		assertFalse(a.findViewById(R.id.ll_getcontact).isEnabled());
		assertFalse(a.findViewById(R.id.tv_share).isEnabled());
	}

	@Test
	public void contactNeedsLoginThenShowsNumbersAndDials() throws Exception {
		String owner = TestSupport.login();
		String id2 = publish(1, "冷藏车求货源联系看号码 " + System.nanoTime(), owner);
		// Clearing the stored data logs the owner out, so the screen opens as a guest.
		MyShared.ClearAllData(RuntimeEnvironment.getApplication());

		QueryDetailInfo2 guest = open(1, id2);
		guest.findViewById(R.id.ll_getcontact).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		// A guest is shown no number, only the login screen.
		assertEquals("", text(guest, R.id.tv_mobile));

		TestSupport.login(); // and back to the same screen
		// The same activity instance stands for the user coming back from login.
		QueryDetailInfo2 a = guest;
		a.findViewById(R.id.ll_getcontact).performClick();
		TestSupport.until(() -> !text(a, R.id.tv_mobile).isEmpty());
		assertEquals(owner, text(a, R.id.tv_mobile));
		// The phone shown is the landline given when the car record was published.
		assertEquals("0571-88886666", text(a, R.id.tv_phone));
		// Once the contact has been fetched, the fetch button hides and the contact block shows.
		assertEquals(View.GONE, a.findViewById(R.id.ll_getcontact).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_contact).getVisibility());
		TestSupport.toast("获取联系方式成功");

		a.findViewById(R.id.tv_mobile).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		// Tapping the mobile opens the dialer with the number rather than placing a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + owner, dial.getDataString());
	}

	@Test
	public void shareSendsLinkWithUseridAndRecordText() throws Exception {
		String mobile = TestSupport.login();
		String info = "九米六高栏找回程货分享 " + System.nanoTime();
		String id2 = publish(0, info, mobile);
		// Clears the last recorded ShareAction so the wait below sees only this share.
		ShareAction.last = null;

		QueryDetailInfo2 a = open(0, id2);
		a.findViewById(R.id.tv_share).performClick();
		TestSupport.until(() -> ShareAction.last != null);
		// share_center and share_note_title of the server's setup (stubs/server/data.json)
		assertEquals("http://www.shop.example/share?uid=a" + mobile, ShareAction.last.getMedia().getUrl());
		assertEquals("物流配货", ShareAction.last.getMedia().getTitle());
		// The description is the record's own info text.
		assertEquals(info, ShareAction.last.getMedia().getDescription());
		// Sharing fails in the test run, and the share button is enabled again afterwards.
		TestSupport.toast("WEIXIN 分享失败");
		assertTrue(a.findViewById(R.id.tv_share).isEnabled());
	}
}
