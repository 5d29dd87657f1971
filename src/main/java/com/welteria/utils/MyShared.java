/*
 * Static helpers that read and write string, boolean and long values in a single private
 * SharedPreferences file named by NAME, so every caller shares one key space. Each writer opens an
 * editor, puts one value and commits before returning. Each reader returns a fallback when the key
 * is absent. ClearAllData empties that whole file.
 */
package com.welteria.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyShared {
	/**
	 * NAME selects the preferences file, so changing it leaves all previously stored values
	 * unreachable through these methods.
	 */
	private static final String NAME = "enyuan";
	static final String regularEx = "|";

	/**
	 * 存入字符串值
	 */
	public static boolean SetString(Context context, String key, String value) {
		SharedPreferences user = context
				.getSharedPreferences(NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putString(key, value);
		// commit() writes synchronously on the calling thread, so the value is persisted before
		// this method returns.
		editor.commit();
		return true;
	}

	public static boolean SetBoolean(Context context, String key, Boolean value) {
		SharedPreferences user = context
				.getSharedPreferences(NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putBoolean(key, value);
		editor.commit();
		return true;
	}

	/**
	 * 根据键得到相应的值
	 */
	public static String GetString(Context context, String key) {
		SharedPreferences user = context
				.getSharedPreferences(NAME, context.MODE_PRIVATE);
		// A missing key yields "", so callers cannot tell an absent key from a stored empty
		// string.
		return user.getString(key, "");
	}

	public static String GetString(Context context, String key, String defaultStr) {
		SharedPreferences user = context
				.getSharedPreferences(NAME, context.MODE_PRIVATE);
		return user.getString(key, defaultStr);
	}

	public static Boolean GetBoolean(Context context, String key) {
		SharedPreferences user = context
				.getSharedPreferences(NAME, context.MODE_PRIVATE);
		// A missing key reads as false; use GetBooleanDefault when absence should mean true.
		return user.getBoolean(key, false);
	}

	public static Boolean GetBooleanDefault(Context context, String key,
											boolean defaultFlag) {
		SharedPreferences user = context
				.getSharedPreferences(NAME, context.MODE_PRIVATE);
		return user.getBoolean(key, defaultFlag);
	}

	public static boolean SetLong(Context context, String key, long value){
		SharedPreferences user = context
				.getSharedPreferences(NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putLong(key, value);
		editor.commit();
		return true;
	}

	public static long GetLong(Context context, String key, long defaultValue) {
		SharedPreferences user = context
				.getSharedPreferences(NAME, context.MODE_PRIVATE);
		// If the key holds a value of another type, such as a string, getLong throws
		// ClassCastException.
		return user.getLong(key, defaultValue);
	}

	public static void ClearAllData(Context context) {
		SharedPreferences user = context
				.getSharedPreferences(NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		// clear() removes every key in this file, including keys written by unrelated callers.
		editor.clear();
		editor.commit();
	}
}
