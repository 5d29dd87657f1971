/*
 * Robolectric test of the BankAccount screen. After setup it expects the title text, the content
 * area visible and the loading view gone. It then clicks the back view and expects the activity to
 * be finishing.
 */
package com.welteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.welteria.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankAccountTest {

	@Test
	public void bankPaymentPageShowsAndCloses() {
		BankAccount page = Robolectric.buildActivity(BankAccount.class).setup().get();
		assertEquals("银行付款", ((TextView) page.findViewById(R.id.base_title)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.base_content).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.base_loading).getVisibility());
		page.findViewById(R.id.m_back).performClick();
		assertTrue(page.isFinishing());
	}
}
