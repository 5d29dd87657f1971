/*
 * Turns a notification JSON string into a NofyBeen holding its type and itemid, or null when the
 * text cannot be parsed or lacks either key.
 */
package com.welteria.MyJpush;

import com.welteria.dao.NofyBeen;

import org.json.JSONException;
import org.json.JSONObject;

//解析通知的json到NofyBeen实体类
public class NofyParser {

	public static NofyBeen jsonParser(String str) {
		NofyBeen been = new NofyBeen();
		try {
			JSONObject jsonObject = new JSONObject(str);
			been.setType(jsonObject.getString("type"));
			been.setItemid(jsonObject.getString("itemid"));
		} catch (JSONException e) {
			e.printStackTrace();
			been = null;
		}
		return been;
	}
}
