/*
 * Robolectric tests that drive the three identification steps against the test server. Step 1
 * picks a role after a real registration, step 2 saves a profile that both PersonDataActivity and
 * a reopened step 2 show, and step 3 uploads certificate pictures from the camera or the album
 * once the permission screen has run. Each screen is built from the intent the previous one
 * started, using `started`. List dialogs are driven through `pickType` and `pick`, and `permit`
 * plays the permission screen. `files` asks the server which certificates the account holds.
 * Asynchronous work is always awaited with `until`, never with sleeps.
 */
package com.welteria.main.login;

import static com.welteria.main.login.LoginActivityTest.type;
import static com.welteria.test.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.dialog.DialogOK;
import com.welteria.main.dialog.MyProgressLoading;
import com.welteria.main.entity.ImagePathData;
import com.welteria.main.home.Lists;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.my.PersonDataActivity;
import com.welteria.main.my.order.Screens;
import com.welteria.main.provider.PermissionsActivity;
import com.welteria.test.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IdentificationTest {

	/** No request of a test may answer into the next one. */
	@After
	public void requestsDone() {
		// A progress dialog that is still showing is taken as a request in flight, so this polls
		// until none is up. Steps 3 and 4 also call it mid-test, so the upload has finished before
		// `files` queries the server.
		until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MyProgressLoading && d.isShowing()));
	}

	@Test
	public void step1SavesTheRoleAndOffersStep2() throws Exception {
		TestSupport.server();
		// A fresh mobile is needed because registering an existing number would not lead on to
		// step 1.
		String mobile = TestSupport.newMobile();
		Register reg = Robolectric.buildActivity(Register.class).setup().get();
		type(reg, R.id.et_mobile, mobile);
		reg.findViewById(R.id.btn_send).performClick();
		// The code comes from the server for this mobile, so `btn_send` must have been clicked
		// first.
		type(reg, R.id.et_verify, TestSupport.sms(mobile));
		type(reg, R.id.et_pass, "pass123");
		type(reg, R.id.et_passok, "pass123");
		reg.findViewById(R.id.btn_nextone).performClick();
		// Step 1 is built from the intent Register started, so it gets Register's extras, the
		// mobile among them.
		Identification1 a = Robolectric.buildActivity(Identification1.class, started(reg, Identification1.class).intent).setup().get();

		// With no role checked, the click only toasts and nothing is saved.
		a.findViewById(R.id.btn_nextone).performClick();
		TestSupport.toast("请选择角色");
		((RadioButton) a.findViewById(R.id.RadioButton1)).setChecked(true);
		a.findViewById(R.id.btn_nextone).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof DialogOK);
		DialogOK ok = (DialogOK) ShadowDialog.getLatestDialog();
		assertEquals("去登陆", ((Button) ok.findViewById(R.id.dialog_cancel)).getText().toString());
		// Checking `RadioButton1` is saved as usersort "3" and passed on as the role "车主".
		assertEquals("3", Screens.account().getString("usersort"));
		ok.findViewById(R.id.dialog_ok).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Identification2.class.getName(), next.getComponent().getClassName());
		assertEquals("车主", next.getStringExtra("role"));

		// back from step 2, "去登陆" closes this screen and the registration
		a.findViewById(R.id.btn_nextone).performClick();
		// The same `DialogOK` instance is shown again, so the test waits on `ok` itself rather
		// than on the latest dialog.
		until(ok::isShowing);
		ok.findViewById(R.id.dialog_cancel).performClick();
		// "去登陆" finishes both this screen and the Register that started it.
		assertTrue(a.isFinishing() && reg.isFinishing());
	}

	@Test
	public void step2SavesTheProfileThatPersonDataShows() throws Exception {
		TestSupport.login();
		Identification2 a = open2();
		// Without a user type, the click only toasts and step 3 does not open.
		a.findViewById(R.id.btn_next).performClick();
		TestSupport.toast("请选择用户类型");
		// Position 2 of the type list is the one that reads "车主", as the next line checks.
		pickType(a, 2);
		assertEquals("车主", ((TextView) a.findViewById(R.id.et_user_sole)).getText().toString());
		type(a, R.id.et_name, "张三");
		type(a, R.id.et_id, "110101199001011234");
		type(a, R.id.et_telcode, "0571");
		type(a, R.id.et_phone, "88886666");
		type(a, R.id.et_qq, "12345");
		type(a, R.id.et_email, "z@s.cn");
		((RadioButton) a.findViewById(R.id.rbtn_man)).setChecked(true);

		a.findViewById(R.id.btn_area).performClick();
		// Picks the first province, town and county. `where` joins them in that order, which is
		// how `et_area` shows them when the screen is reopened.
		Intent place = Lists.pickArea(a, 0, 0, 0);
		String where = place.getStringExtra("areapro") + place.getStringExtra("areatown") + place.getStringExtra("areacounty");
		assertEquals("北京", place.getStringExtra("areapro"));

		a.findViewById(R.id.btn_next).performClick();
		// Step 3 starts only after the save succeeds, so waiting for it also waits for the save.
		started(a, Identification3.class);

		PersonDataActivity p = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
		// PersonDataActivity loads the profile from the server and puts a label before each value,
		// hence `endsWith`.
		until(() -> shown(p, R.id.tv_name).endsWith("张三"));
		assertTrue(shown(p, R.id.tv_sex).endsWith("男"));
		assertTrue(shown(p, R.id.tv_usersort).endsWith("车主"));
		// The landline is shown as area code, " - ", then number.
		assertTrue(shown(p, R.id.tv_phone).endsWith("0571 - 88886666"));
		assertTrue(shown(p, R.id.tv_email).endsWith("z@s.cn"));

		// opened again, user_info fills in what was saved
		Identification2 again = Robolectric.buildActivity(Identification2.class).setup().get();
		// The profile loads asynchronously, so the name is awaited before the other fields are
		// read.
		until(() -> shown(again, R.id.et_name).equals("张三"));
		assertEquals(where, shown(again, R.id.et_area));
		assertEquals("110101199001011234", shown(again, R.id.et_id));
		assertTrue(((RadioButton) again.findViewById(R.id.rbtn_man)).isChecked());
	}

	@Test
	public void step3UploadsTheCameraPhotoAndClosesStep2() throws Exception {
		TestSupport.login();
		Identification2 step2 = open2();
		// The returned intent is kept so that step 3's result can later be delivered back to step
		// 2.
		ShadowActivity.IntentForResult to3 = toStep3(step2, "王五");
		assertEquals("王五", Screens.account().getString("name")); // saved without the area picker
		Identification3 a = Robolectric.buildActivity(Identification3.class, to3.intent).setup().get();
		// User type 0, picked in `toStep3`, is shown on step 3 as "配货站".
		assertEquals("配货站", ((TextView) a.findViewById(R.id.tv_role)).getText().toString());
		AdapterView<?> grid = a.findViewById(R.id.mGridView);

		// Tapping the first cell opens a list dialog, and item 0 leads to the camera.
		grid.performItemClick(null, 0, 0);
		pick(0);
		permit(a, true);
		ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// the camera writes the file behind the uri (file_paths.xml: external files' Pictures/)
		jpeg(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()));
		// The data intent is null, as with a real camera that writes to `EXTRA_OUTPUT`; the
		// activity must rely on its own uri.
		shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
		String path = ((ImagePathData) grid.getAdapter().getItem(0)).getPath();
		// The grid item must point to the written, non-empty file, not just to a path.
		assertTrue(new File(path).length() > 0);
		requestsDone();
		// "sfz01" is the document type the first grid uploads under.
		assertTrue(files().contains("sfz01"));

		a.findViewById(R.id.btn_submit).performClick();
		assertTrue(a.isFinishing());
		// Step 3's result code and intent are forwarded to step 2, which must then finish too.
		shadowOf(step2).receiveResult(to3.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertTrue(step2.isFinishing());
	}

	@Test
	public void step3SecondGridKeepsItsOwnPictureAndDoctype() throws Exception {
		TestSupport.login();
		// Built without an intent, so no role extra is present.
		Identification3 a = Robolectric.buildActivity(Identification3.class).setup().get();
		AdapterView<?> grid = a.findViewById(R.id.mGridView), grid2 = a.findViewById(R.id.mGridView2);
		while (shadowOf(a).getNextStartedActivityForResult() != null)
			; // drop what login started

		grid2.performItemClick(null, 0, 0);
		pick(1);
		// Refusing permission toasts and starts neither camera nor album, as the next two lines
		// check.
		permit(a, false);
		TestSupport.toast("你已经拒绝权限！");
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		grid2.performItemClick(null, 0, 0);
		pick(1);
		permit(a, true);
		// Item 1 of the dialog opens the album instead of the camera.
		ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The `nanoTime` suffix gives each run a new file in the shared Pictures folder.
		File pic = jpeg(new File(dir, "licence" + System.nanoTime() + ".jpg"));
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		assertEquals(pic.getPath(), ((ImagePathData) grid2.getAdapter().getItem(0)).getPath());
		// The first grid keeps its empty path, so a pick in `mGridView2` does not touch
		// `mGridView`.
		assertEquals("", ((ImagePathData) grid.getAdapter().getItem(0)).getPath());
		requestsDone();
		String files = files();
		// Only the second grid's type "zhizhao01" was uploaded; "sfz01" stays absent for this
		// fresh login.
		assertTrue(files.contains("zhizhao01") && !files.contains("sfz01"));
	}

	/** Step 2 for a logged-in account, once its user types and profile have arrived. */
	private static Identification2 open2() {
		// The role extra "车主" is passed as Identification2 would receive it from step 1.
		Identification2 a = Robolectric.buildActivity(Identification2.class,
				new Intent(RuntimeEnvironment.getApplication(), Identification2.class).putExtra("role", "车主")).setup().get();
		// `rbtn_woman` becoming checked is the sign used that the loaded profile has been applied;
		// tests that need the other sex set it afterwards.
		until(((RadioButton) a.findViewById(R.id.rbtn_woman))::isChecked);
		return a;
	}

	/** Fills step 2 without the area picker and saves it; step 3 opens. */
	private static ShadowActivity.IntentForResult toStep3(Identification2 a, String name) {
		// Type 0 keeps step 2 off the area picker, so only the type and the name are filled before
		// saving.
		pickType(a, 0);
		type(a, R.id.et_name, name);
		a.findViewById(R.id.btn_next).performClick();
		return started(a, Identification3.class);
	}

	private static void pickType(Identification2 a, int position) {
		a.findViewById(R.id.et_user_sole).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// User types arrive asynchronously, so the list must hold more than `position` entries;
		// position 2, for example, needs a count of at least 3.
		until(() -> list.getAdapter().getCount() > position);
		pick(position);
	}

	private static void pick(int position) {
		// This always takes the latest dialog, so the caller must have opened the list just
		// before.
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		list.performItemClick(null, position, position);
	}

	/** Runs the permission screen the activity opened; the user allows or refuses. */
	private static void permit(Activity a, boolean allow) {
		// This consumes the next for-result start, which must be the permission screen's.
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		PermissionsActivity p = Robolectric.buildActivity(PermissionsActivity.class, i).setup().get();
		// Drops the platform prompt's intent, so only the requested permissions are read.
		shadowOf(p).getNextStartedActivityForResult(); // the platform's permission prompt
		String[] perms = shadowOf(p).getLastRequestedPermission().requestedPermissions;
		if (allow)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
		int[] res = new int[perms.length];
		// 0 and -1 are PackageManager's `PERMISSION_GRANTED` and `PERMISSION_DENIED`.
		Arrays.fill(res, allow ? 0 : -1);
		p.onRequestPermissionsResult(0, perms, res);
		// Redelivers the permission screen's result with the same intent, so the activity matches
		// it to its request.
		shadowOf(a).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	private static ShadowActivity.IntentForResult started(Activity a, Class<?> c) {
		until(() -> {
			// Only the head of the for-result queue is looked at, so earlier unrelated starts must
			// be drained before calling this.
			ShadowActivity.IntentForResult r = shadowOf(a).peekNextStartedActivityForResult();
			return r != null && r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(c.getName());
		});
		// Consumes the intent it waited for and returns it with its request code.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	private static File jpeg(File f) throws Exception {
		try (OutputStream o = new FileOutputStream(f)) {
			// A 16×16 bitmap compressed at quality 90 gives a small but decodable, non-empty JPEG.
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		return f;
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The server's list of the account's certificates (user_files). */
	private static String files() {
		TestSupport.Calls c = new TestSupport.Calls();
		// A fresh `Calls` collects responses by request code. Code 1 is awaited and its raw text
		// returned, so callers only check substrings.
		new HttpRequest(RuntimeEnvironment.getApplication(), c).userFiles(1);
		until(() -> c.results.containsKey(1));
		return c.results.get(1);
	}
}
