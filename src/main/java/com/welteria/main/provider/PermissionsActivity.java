/*
 * Screen that requests runtime permissions. A caller starts it through the static
 * startActivityForResult with the permissions to ask for, and onCreate requests them at once.
 * onRequestPermissionsResult then turns the user's answers into PERMISSIONS_GRANTED or
 * PERMISSIONS_DENIED and finishes, so the caller reads the outcome in onActivityResult under its
 * own request code.
 */
package com.welteria.main.provider;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/** 申请传入的权限：全部允许时结果码 0，拒绝时 1 */
public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

	public static final int PERMISSIONS_GRANTED = 0;
	public static final int PERMISSIONS_DENIED = 1;
	private static final String EXTRA_PERMISSIONS = "permissions";

	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request code 0 is used only inside this activity; the caller's code is the one this
		// activity was started with.
		ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Starts true only when answers arrived, so an empty grantResults counts as denied, and a
		// single refusal denies the whole set.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED)
				granted = false;
		}
		// 带上 Intent：MainActivity 只在 data 不为 null 时处理 103
		setResult(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED, new Intent());
		finish();
	}
}
