/*
 * Static text helpers for views, dates, numbers and validation. getTimeMillis reports any parse
 * failure as 0, and friendly_time relies on that to fall back to the raw string. Every
 * SimpleDateFormat is created per call and uses the default locale and time zone.
 */
package com.welteria.utils;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StringUtils {

	public static String getText(TextView tv) {
		return tv.getText().toString().trim();
	}

	public static String getEditText(EditText et) {
		return et.getText().toString().trim();
	}

	public static String getButtonText(Button btn) {
		return btn.getText().toString().trim();
	}

	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 解析失败返回0 */
	public static long getTimeMillis(String date, String pattern) {
		try {
			// Any exception is caught and reported as 0, including a null date or a bad pattern.
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	public static long getTimeMillis() {
		return System.currentTimeMillis();
	}

	/** yyyy-MM-dd HH:mm:ss 转为 刚刚、n分钟前、n小时前、n天前，更早的显示日期 */
	public static String friendly_time(String sdate) {
		long time = getTimeMillis(sdate, "yyyy-MM-dd HH:mm:ss");
		if (time == 0)
			return getString(sdate);
		// Whole minutes elapsed, truncated. A time in the future gives a negative count and
		// therefore "刚刚".
		long minute = (System.currentTimeMillis() - time) / 60000;
		if (minute < 1)
			return "刚刚";
		if (minute < 60)
			return minute + "分钟前";
		if (minute < 24 * 60)
			return minute / 60 + "小时前";
		if (minute < 7 * 24 * 60)
			return minute / (24 * 60) + "天前";
		// Seven days or more shows only the date.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** 下拉刷新时间：今天 HH:mm、昨天 HH:mm，更早的 MM-dd HH:mm */
	public static String friendly_time_qq(String sdate) {
		long time = getTimeMillis(sdate, "yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String hm = new SimpleDateFormat("HH:mm").format(new Date(time));
		long now = System.currentTimeMillis();
		if (day.format(new Date(time)).equals(day.format(new Date(now))))
			return "今天 " + hm;
		// Yesterday is found by formatting the moment exactly 24 hours before now as a day.
		if (day.format(new Date(time)).equals(day.format(new Date(now - 24 * 3600 * 1000))))
			return "昨天 " + hm;
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}

	/** 手机号：1开头，第二位3-9，共11位 */
	public static boolean isMobileNO(String mobiles) {
		// matches needs the whole string to fit, so surrounding spaces or a country prefix fail.
		return mobiles.matches("1[3-9]\\d{9}");
	}

	public static int stringToInt(String str, int def) {
		try {
			// Any parse exception, including one from null input, returns def; stringToLong and
			// stringToFloat below work the same way.
			return Integer.parseInt(str);
		} catch (Exception e) {
			return def;
		}
	}

	public static long stringToLong(String str, long def) {
		try {
			return Long.parseLong(str);
		} catch (Exception e) {
			return def;
		}
	}

	public static float stringToFloat(String str, float def) {
		try {
			return Float.parseFloat(str);
		} catch (Exception e) {
			return def;
		}
	}

	/** 空串返回null */
	public static String[] splitStr(String str, String sep) {
		if (TextUtils.isEmpty(str))
			return null;
		// sep is a regular expression, so characters such as "|" or "." must be escaped.
		return str.split(sep);
	}

	public static String getString(String str) {
		return str == null ? "" : str;
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** http/https 网址 */
	public static boolean CheckUrl(String url) {
		return url.matches("https?://[^\\s/]+\\S*");
	}
}
