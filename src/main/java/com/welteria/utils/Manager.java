/*
 * Stand-alone Android helpers: a screen width divided down for sizing views, a check of the GPS
 * location provider, and a launcher for the system location settings screen.
 */
package com.welteria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class Manager {

	/** 屏幕宽度(px)除以 percent：1 为整屏宽，2 为一半 */
	public static int getScreenWidthPercent(Activity activity, int percent) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division: 1080px with percent 3 gives 360, and percent 0 throws
		// ArithmeticException.
		return dm.widthPixels / percent;
	}

	/** GPS 是否打开 */
	public static boolean isOpen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** 打开系统定位设置 */
	public static void getGPSConfi(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK lets a context that is not an Activity start the settings screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
