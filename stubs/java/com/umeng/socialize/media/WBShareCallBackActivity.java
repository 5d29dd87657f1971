// Stand-in for Umeng U-Share's Weibo callback screen: no Weibo is reachable here, so it only closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes at once; U-Share's screen handles Weibo's reply first.
		finish();
	}
}
