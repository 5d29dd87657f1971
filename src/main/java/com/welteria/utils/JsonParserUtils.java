/*
 * Reads a whole stream into a string with StreamUtils and parses it as a JSONObject, returning
 * null when the text is not valid JSON.
 */
package com.welteria.utils;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtils {

	public static JSONObject JsonParser(Context context, InputStream inputstream) {
		// 读取输入流并解析为Json对象，失败时返回null
		JSONObject json_back = null;

		try {
			String data = StreamUtils.StreamToString(inputstream);
			json_back = new JSONObject(data);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json_back;
	}
}
