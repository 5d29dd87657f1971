/*
 * Tells whether any of the given runtime permissions is still denied for a context.
 */
package com.welteria.main.provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
	/**
	 *判断是否缺少权限
	 * @param mContext
	 * @param permissions
	 * @return
	 */
    public static boolean lacksPermissions(Context mContext, String... permissions) {

        // Stops at the first denied permission, and an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(mContext, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean lacksPermission(Context mContext, String permission) {
        // Counts a permission as missing only when the check returns PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
