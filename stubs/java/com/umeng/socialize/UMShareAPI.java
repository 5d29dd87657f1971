// Stand-in for Umeng U-Share: no share or sign-in service is reachable here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/** Sign-in fails unless a test has set what the platform answers (setPlatformAnswer). */
public class UMShareAPI {
	private static UMShareAPI instance;
	private static final Map<SHARE_MEDIA, Map<String, String>> answers = new HashMap<>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** Test hook: the data (e.g. openid, access_token) the platform gives on sign-in; null clears it. */
	public static void setPlatformAnswer(SHARE_MEDIA platform, Map<String, String> data) {
		if (data == null) {
			answers.remove(platform);
		} else {
			answers.put(platform, data);
		}
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		// The answer comes from the test map on a later main-looper turn, where the real
		// doOauthVerify opens the platform's sign-in screen.
		final Map<String, String> data = answers.get(platform);
		post(() -> {
			listener.onStart(platform);
			if (data != null) {
				listener.onComplete(platform, 0, data);
			} else {
				listener.onError(platform, 0, new IllegalStateException("no " + platform + " platform is reachable"));
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No platform screen is ever started here, so no result is ours to take.
	}

	/** Drops callbacks not yet delivered. */
	public void release() {
		handler.removeCallbacksAndMessages(null);
		instance = null;
	}

	void post(Runnable r) {
		handler.post(r);
	}
}
