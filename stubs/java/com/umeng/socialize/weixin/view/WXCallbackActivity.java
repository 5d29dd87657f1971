// Stand-in for Umeng U-Share's WeChat callback screen: no WeChat sign-in or share is reachable here, so it only closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes at once, where the real one passes WeChat's reply on.
		finish();
	}
}
