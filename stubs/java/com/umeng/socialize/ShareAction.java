// Stand-in for Umeng U-Share: no share or sign-in service is reachable here, so nothing is ever shared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	/** The last action opened, for tests to read what would have been shared. */
	public static ShareAction last;
	private final Activity activity;
	private UMWeb media;
	private SHARE_MEDIA[] displayList;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withMedia(UMWeb media) {
		this.media = media;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		callback = listener;
		return this;
	}

	/** Answers for the first platform listed: started, then failed. */
	public void open() {
		last = this;
		// Only the first platform answers, always with an error; the real open() shows a panel of
		// all listed ones.
		final SHARE_MEDIA platform = displayList[0];
		final UMShareListener listener = callback;
		UMShareAPI.get(activity).post(() -> {
			listener.onStart(platform);
			listener.onError(platform, new IllegalStateException("no " + platform + " platform is reachable"));
		});
	}

	public UMWeb getMedia() {
		return media;
	}
}
