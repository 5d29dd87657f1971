/*
 * Checks MyCertificate's real-name form: an empty name and then an empty ID number are each
 * rejected with a toast. A complete submission closes the screen and is stored on the server,
 * where Screens.account reads it back. The @After hook waits until no MyProgressLoading dialog is
 * still showing, so a request in flight does not outlive the test.
 */
package com.welteria.main.my;

import static com.welteria.test.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welteria.main.R;
import com.welteria.main.dialog.MyProgressLoading;
import com.welteria.main.my.order.Screens;
import com.welteria.test.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCertificateTest {

	@After
	public void requestsDone() {
		until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MyProgressLoading && d.isShowing()));
	}

	@Test
	public void realNameCheckIsSaved() throws Exception {
		TestSupport.login();
		MyCertificate a = Robolectric.buildActivity(MyCertificate.class).setup().get();
		// Fields are filled one at a time so each click meets the next missing field, name first
		// and then ID number.
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.toast("真实姓名不能为空");
		((EditText) a.findViewById(R.id.et_name)).setText("赵六");
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.toast("身份证号不能为空");
		((EditText) a.findViewById(R.id.et_id)).setText("11010119900101123X");
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.toast("提交成功");
		assertTrue(a.isFinishing());
		// The account comes from a fresh userInfo request, so this checks what the server saved,
		// not what the screen shows.
		JSONObject u = Screens.account();
		assertEquals("赵六", u.getString("name"));
		assertEquals("11010119900101123X", u.getString("identification"));
	}
}
