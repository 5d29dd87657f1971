package com.welteria.main.my;

import static com.welteria.test.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.dialog.MyProgressLoading;
import com.welteria.main.http.HttpRequest;
import com.welteria.test.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.toast("真实姓名不能为空");
		((EditText) a.findViewById(R.id.et_name)).setText("赵六");
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.toast("身份证号不能为空");
		((EditText) a.findViewById(R.id.et_id)).setText("11010119900101123X");
		a.findViewById(R.id.btn_ok).performClick();
		until(() -> custom("提交成功"));
		assertTrue(a.isFinishing());
		JSONObject u = info();
		assertEquals("赵六", u.getString("name"));
		assertEquals("11010119900101123X", u.getString("identification"));
	}

	@Test
	public void refusedIdNumberKeepsTheScreenOpen() throws Exception {
		TestSupport.login();
		MyCertificate a = Robolectric.buildActivity(MyCertificate.class).setup().get();
		((EditText) a.findViewById(R.id.et_name)).setText("赵六");
		((EditText) a.findViewById(R.id.et_id)).setText("12345");
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.toast("身份证号码格式不正确");
		assertFalse(TestSupport.shown("提交成功") || a.isFinishing());
		assertEquals("", info().getString("name"));
	}

	/** ToastUtil's toast (TestSupport.shown trips over the plain toasts before it, whose getView() is null). */
	private static boolean custom(String text) {
		return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(t -> t.getView() != null
				&& text.contentEquals(((TextView) t.getView().findViewById(R.id.tv_msg)).getText()));
	}

	private static JSONObject info() throws Exception {
		TestSupport.Calls c = new TestSupport.Calls();
		new HttpRequest(RuntimeEnvironment.getApplication(), c).userInfo(false, 1);
		until(() -> c.results.containsKey(1));
		return new JSONObject(c.results.get(1)).getJSONObject("data");
	}
}
