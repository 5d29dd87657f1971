/*
 * Logs a message at error level, splitting anything over 2000 characters into chunks whose tags
 * end in ___0, ___1 and so on.
 */
package com.welteria.utils;

import android.util.Log;

public class LogUtils {

	private static int LOG_MAXLENGTH = 2000;

	/**
	 * 如果发现消息的长度大于了LOG_MAXLENGTH定义的长度，采用这个方法
	 *
	 * @param tag
	 *            消息标签
	 * @param msg
	 *            log消息
	 */
	public static void LogAllMsg(String tag, String msg) {
		int strLength = msg.length();
		int start = 0;
		int end = LOG_MAXLENGTH;
		Log.e("strLength", strLength + "");
		if (strLength> LOG_MAXLENGTH) {
			// For 4500 characters this gives 3 rounds, logging 0 to 2000, 2000 to 4000, then 4000
			// to 4500.
			int length = (strLength / LOG_MAXLENGTH + 1);
			Log.e("length", length + "");
			for (int i = 0; i < length; i++) {
				if (end <= strLength) {
					Log.e(tag + "___" + i, msg.substring(start, end));
					start = end;
					end = end + LOG_MAXLENGTH;
				} else {
					Log.e(tag + "___" + i, msg.substring(start, strLength));
				}
			}

		} else {
			Log.e(tag+"___", msg);
		}
	}
}
