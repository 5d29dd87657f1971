package com.welteria.main.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welteria.main.R;
import com.welteria.main.home.Lists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListSearchPbTest {

	@Test
	public void fromToTypeAndLengthComeBackToTheCaller() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListSearchPb pb = new ListSearchPb(host);
		String[] got = new String[2];
		pb.setonListSearchPbPbListener((carlong, cartype) -> {
			got[0] = carlong;
			got[1] = cartype;
		});
		pb.showPopupWindow(host.getWindow().getDecorView());
		assertTrue(pb.isShowing());
		View v = pb.getContentView();

		v.findViewById(R.id.btn_fromaddress).performClick();
		assertEquals(ListSearchPb.FROM, shadowOf(host).peekNextStartedActivityForResult().requestCode);
		pb.setFromAddress(Lists.pickArea(host, 18, 2, 2).getStringExtra("areacounty"));
		v.findViewById(R.id.btn_toaddress).performClick();
		assertEquals(ListSearchPb.TO, shadowOf(host).peekNextStartedActivityForResult().requestCode);
		pb.setToAddress(Lists.pickArea(host, 30, -1, -1).getStringExtra("areapro"));
		assertEquals("南山区", Lists.text(v.findViewById(R.id.btn_fromaddress)));
		assertEquals("新疆", Lists.text(v.findViewById(R.id.btn_toaddress)));

		v.findViewById(R.id.btn_select_cartype).performClick();
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		types.performItemClick(null, 10, 10);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((EditText) v.findViewById(R.id.et_carlong)).setText("9.6");
		v.findViewById(R.id.btn_search).performClick();
		assertEquals("9.6", got[0]);
		assertEquals("高栏车", got[1]);
		assertFalse(pb.isShowing());
	}
}
