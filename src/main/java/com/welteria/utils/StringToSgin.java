/*
 * Builds request signatures by sorting parameters, concatenating them, wrapping the result with
 * fixed text on both sides and hashing it with MD5Utils.MD5Encrypt.
 */
package com.welteria.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class StringToSgin {

	public static String GetSign(Context mContext, ArrayList<String> postParams, String time) {
		// These entries are added to the caller's own list, so they remain afterward, and a second
		// call on the same list adds them again.
		postParams.add("timestamp" + time);
		String appkey = "APP_KEY_PLACEHOLDER";
		postParams.add("appkey" + appkey);
		String StringSore = StreamUtils.StringSorting(postParams);

		StringSore = "APP_KEY_PLACEHOLDER" + StringSore + "APP_KEY_PLACEHOLDER";
		return MD5Utils.MD5Encrypt(StringSore);
	}

	public static String GetSign2(Context mContext, Map<String, String> postParams) {

		String StringSore = mapSorting(postParams);

		StringSore = "APP_KEY_PLACEHOLDER" + StringSore + "APP_KEY_PLACEHOLDER";
		return MD5Utils.MD5Encrypt(StringSore);
	}

	public static String mapSorting(Map<String, String> map) {
		String code = "";
		// A TreeMap sorts keys in natural String order, so {b=2, a=1} becomes "a1b2" whatever the
		// input map's order; no separator is inserted between pairs.
		Map<String, String> map1 = new TreeMap<String, String>();
		map1.putAll(map);
		for (Map.Entry<String, String> enery : map1.entrySet()) {
			code += enery.getKey() + enery.getValue();
		}
		return code;
	}

}
