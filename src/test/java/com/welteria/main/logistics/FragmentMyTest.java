/*
 * Robolectric tests of the "my" tab for a logged-in account. They cover the header with profile,
 * balances and avatar, a failed upload, changing the avatar through the image selector, the row
 * shortcuts and sharing. `openMy` builds MainActivity into `main` and waits for the fragment, so
 * it must run before `text` or `avatarShown`. Avatar checks use `HeadUrl` from `MyShared` and
 * Universal Image Loader's memory cache.
 */
package com.welteria.main.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.welteria.main.R;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.login.Identification2;
import com.welteria.test.TestSupport;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.MyShared;
import com.yongchun.library.view.ImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentMyTest {

	/**
	 * Set by `openMy`; `text` and `avatarShown` read it.
	 */
	private MainActivity main;

	private void openMy() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_my).performClick();
		TestSupport.until(() -> main.getFragmentMy().isVisible());
	}

	private String text(int id) {
		return ((TextView) main.getFragmentMy().getView().findViewById(id)).getText().toString();
	}

	/** A real small PNG in the Pictures folder the image selector lists. */
	private static File picture() throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// A 40×30 RGB image with one red pixel is written with the JVM's ImageIO, not Android's
		// Bitmap.
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		img.setRGB(3, 4, 0xff0000);
		File f = new File(dir, "head.png");
		ImageIO.write(img, "png", f);
		return f;
	}

	/** Whether UIL has loaded the stored HeadUrl, the avatar's image. */
	private boolean avatarShown(String url) {
		String head = MyShared.GetString(main, "HeadUrl");
		// Both must hold: the stored `HeadUrl` matches, and a bitmap for it is in UIL's memory
		// cache, which means it was actually loaded.
		return head.equals(url) && !MemoryCacheUtils.findCachedBitmapsForImageUri(head, ImageLoader.getInstance().getMemoryCache()).isEmpty();
	}

	@Test
	public void headerShowsProfileAndAvatar() throws Exception {
		String mobile = TestSupport.login();
		TestSupport.Calls calls = new TestSupport.Calls();
		// The picture is uploaded as a "headpic" before the tab opens. The new avatar URL is then
		// read from `data.url` in the response.
		new HttpRequest(RuntimeEnvironment.getApplication(), calls).userFileUbmit(Collections.singletonMap("image", picture()), "headpic", "头像", 1);
		TestSupport.until(() -> calls.results.containsKey(1));
		String url = JsonUtil.getString(JsonUtil.getJSONObject(JsonUtil.getJSONObject(calls.results.get(1)), "data"), "url");
		MyShared.SetString(RuntimeEnvironment.getApplication(), "CreditLimit", "5000"); // cached for an earlier account
		openMy();
		// The header loads asynchronously. The balance "0.00" and the avatar are awaited together,
		// and the stale `CreditLimit` of 5000 must be replaced by this account's 0.
		TestSupport.until(() -> text(R.id.tv_money).equals("0.00") && avatarShown(url));
		assertEquals("a" + mobile, text(R.id.tv_name));
		assertEquals(mobile, text(R.id.tv_mobile));
		assertEquals("0", text(R.id.tv_score));
		assertEquals("0 (授信额度)", text(R.id.tv_limit_money));
	}

	@Test
	public void uploadAnsweredWithAnErrorStatusSaysSo() throws Exception {
		TestSupport.server();
		String api = System.getProperty("welteria.api");
		// Pointing the API's "/index.php/" path at "/missing/" makes the server answer 404.
		// `finally` restores the property so later tests reach the real API.
		System.setProperty("welteria.api", api.replace("/index.php/", "/missing/"));
		try {
			new HttpRequest(RuntimeEnvironment.getApplication(), new TestSupport.Calls()).userFileUbmit(Collections.singletonMap("image", picture()), "headpic", "头像", 1);
			TestSupport.toast("服务器404错误！");
		} finally {
			System.setProperty("welteria.api", api);
		}
	}

	@Test
	public void changeAvatarUploadsThePickedPicture() throws Exception {
		TestSupport.login();
		openMy();
		// Makes sure the selector has at least one picture to list.
		picture();
		main.findViewById(R.id.iv_userphoto).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("更改头像", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		dialog.findViewById(R.id.dialog_ok).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
		// The selector's list is the first child of the content view, and row 0 is the new
		// picture.
		ListView list = (ListView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(list).performItemClick(0);
		assertTrue(selector.isFinishing());
		shadowOf(main).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		// The upload is done once `HeadUrl` points into "/uploads/" and that image is in the
		// cache.
		TestSupport.until(() -> avatarShown(MyShared.GetString(main, "HeadUrl")) && MyShared.GetString(main, "HeadUrl").contains("/uploads/"));
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		TestSupport.login();
		openMy();
		main.findViewById(R.id.rl_cetifi).performClick();
		Intent ident = shadowOf(main).getNextStartedActivity();
		assertEquals(Identification2.class.getName(), ident.getComponent().getClassName());
		// Building the started Identification2 checks it can open from this intent.
		Robolectric.buildActivity(Identification2.class, ident).setup();
		main.findViewById(R.id.rl_call).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The call row only opens the dialler with the number; nothing is dialled.
		assertEquals("tel:4000000000", dial.getDataString());
		main.findViewById(R.id.rl_infolist).performClick();
		TestSupport.until(() -> main.getFragmentInfo().isVisible());
		// The info row switches tabs inside MainActivity instead of starting a screen; the tab
		// button takes the "on" colour.
		assertSame(main.getFragmentInfo(), main.getmContent());
		assertFalse(main.getFragmentMy().isVisible());
		assertEquals(MainActivityTest.ON, MainActivityTest.colour(main, R.id.btn_info));
	}

	@Test
	public void shareTheApp() throws Exception {
		String mobile = TestSupport.login();
		openMy();
		// `last` keeps the most recent ShareAction, so it is cleared before the click.
		ShareAction.last = null;
		ShadowToast.reset();
		main.findViewById(R.id.rl_share).performClick();
		TestSupport.until(() -> ShareAction.last != null);
		UMWeb web = ShareAction.last.getMedia();
		// The shared link carries the userid, "a" plus the mobile, as `uid`.
		assertEquals("http://www.shop.example/share?uid=a" + mobile, web.getUrl());
		assertEquals("物流配货", web.getTitle());
		assertEquals("货源车源专线，随时随地发布查询", web.getDescription());
		// The share itself is reported as failed for WEIXIN in this environment.
		TestSupport.toast("WEIXIN 分享失败");
	}
}
