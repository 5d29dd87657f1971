/*
 * Checks that the app answers WeChat's refresh broadcast with an app-registration broadcast, but
 * only once WeChat is installed on the device as the SDK expects.
 */
package com.welteria.main.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welteria.test.TestSupport;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {
	private static final String REGISTER = "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER";

	private static List<Intent> registrations() {
		// Sends the refresh broadcast and idles the looper so receivers run. Then it keeps only
		// the registration broadcasts from all the intents sent so far.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> REGISTER.equals(i.getAction())).collect(Collectors.toList());
	}

	@Test
	public void weChatsRefreshRegistersTheAppWithWeChat() throws Exception {
		// Before WeChat is installed, the refresh produces no registration.
		assertTrue(registrations().isEmpty());
		TestSupport.weChat();
		List<Intent> sent = registrations();
		assertEquals(1, sent.size());
		// The registration carries the app's registerapp URI in the message-content extra.
		assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", sent.get(0).getStringExtra("_mmessage_content"));
	}
}
