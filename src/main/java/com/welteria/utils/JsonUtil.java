package com.welteria.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every accessor swallows JSONException and returns a default ("", 0, false or null). A missing
 * key therefore looks the same as a genuine default value.
 */
public final class JsonUtil {

	public static Gson gson = new Gson();

	/**
	 * 获取字符
	 * 
	 * @param jsonString
	 * @param label
	 * @return
	 */
	public static String getArrayString(String jsonString, String label) {
		// Returns "" for empty input, a missing key, or a value that is not an array.
		String data = "";
		JSONObject jsonObject;
		try {
			if (!TextUtils.isEmpty(jsonString)) {
				jsonObject = new JSONObject(jsonString);
				JSONArray jsonarray = jsonObject.getJSONArray(label);
				data = jsonarray.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 

		return data;
	}

	/**
	 * Returns the value mapped by {@code name} if it exists and is a {@code
	 * JSONArray}. Returns null otherwise.
	 * 
	 * @param jsonObject
	 * @param label
	 * @return
	 */
	public static JSONArray getJSONArray(JSONObject jsonObject, String label) {
		JSONArray jsonarray = null;
		try {

			if (jsonObject != null) {
				jsonarray = jsonObject.getJSONArray(label);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonarray;
	}

	public static JSONArray getJSONArray(String jsonString) {
		JSONArray jsonarray = null;
		try {
			if (!TextUtils.isEmpty(jsonString)) {
				jsonarray = new JSONArray(jsonString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return jsonarray;
	}

	/**
	 * Parses {@code jsonString} as a {@code JSONObject}. Returns null if it
	 * is empty or not valid.
	 * 
	 * @param jsonString
	 * @return
	 */
	public static JSONObject getJSONObject(String jsonString) {
		JSONObject jsonObject = null;
		try {
			if (!TextUtils.isEmpty(jsonString)) {
				jsonObject = new JSONObject(jsonString);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return jsonObject;
	}

	/**
	 * Returns the value mapped by {@code name} if it exists and is a {@code
	 * JSONObject}. Returns null otherwise.
	 * 
	 * @param jsonObject
	 * @param label
	 * @return
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject, String label) {
		JSONObject data = null;
		try {

			if (jsonObject != null) {
				data = jsonObject.getJSONObject(label);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return data;
	}

	/**
	 * get jsonObject
	 * 
	 * @param jsonarray
	 * @param index
	 * @return
	 */
	public static JSONObject getJSONObject(JSONArray jsonarray, int index) {
		JSONObject data = null;
		try {

			if (jsonarray != null && jsonarray.length() > index) {
				data = jsonarray.getJSONObject(index);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return data;
	}

	/**
	 * get string
	 * 
	 * @param jsonString
	 * @param label
	 * @return string
	 */
	public static String getString(String jsonString, String label) {
		String data = "";
		JSONObject jsonObject;

		try {
			if (!TextUtils.isEmpty(jsonString)) {
				jsonObject = new JSONObject(jsonString);
				data = jsonObject.getString(label);
				// org.json turns a JSON null into the text "null". This maps it, and an actual
				// "null" string too, to "".
				if (data.equals("null")) {
					data = "";
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return data;
	}

	/**
	 * get string
	 * 
	 * @param jsonObject
	 * @param label
	 * @return string
	 */
	public static String getString(JSONObject jsonObject, String label) {
		String data = "";
		try {
			if (jsonObject != null) {
				data = jsonObject.getString(label);
				if (data.equals("null")) {
					data = "";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return data;
	}

	/**
	 * 获取整型
	 * 
	 * @param jsonString
	 * @param label
	 * @return
	 */
	public static int getInt(String jsonString, String label) {
		int data = 0;
		JSONObject jsonObject;
		try {
			if (!TextUtils.isEmpty(jsonString)) {
				jsonObject = new JSONObject(jsonString);
				// org.json coerces here: "12" gives 12 and 3.9 gives 3. A non-numeric value gives
				// 0.
				data = jsonObject.getInt(label);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return data;
	}

	/**
	 * 获取整型
	 * 
	 * @param jsonObject
	 * @param label
	 * @return
	 */
	public static int getInt(JSONObject jsonObject, String label) {
		int data = 0;
		try {
			if (jsonObject != null) {
				data = jsonObject.getInt(label);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return data;
	}

	/**
	 * 获取boolean型
	 * 
	 * @param jsonString
	 * @param label
	 * @return
	 */
	public static boolean getBoolean(String jsonString, String label) {
		boolean data = false;
		JSONObject jsonObject;

		try {
			if (!TextUtils.isEmpty(jsonString)) {
				jsonObject = new JSONObject(jsonString);
				// Also accepts the strings "true" and "false" in any case.
				data = jsonObject.getBoolean(label);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return data;
	}

	/**
	 * json转对象
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static <T> T convertJsonToObject(String json, Class<T> clazz) {
		T t = null;
		try {
			// Any failure, including a type mismatch, returns null; null or empty input also gives
			// null.
			t = gson.fromJson(json, clazz);
		} catch (Exception e) {
			System.out.println("解析JsonToObject错误:" + e.toString());

		}
		return t;
	}

	/**
	 * json转list
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> convertJsonToList(String json, Type clazz) {

		List<T> objects = null;
		try {
			// Pass a list Type such as new TypeToken<List<Foo>>(){}.getType(). The element type is
			// not checked against T.
			objects = gson.fromJson(json, clazz);
		} catch (Exception e) {
			System.out.println("解析JsonToList错误:" + e.toString());
		}
		return objects;
	}

	/**
	 * 对象转json
	 * 
	 * @param clazz
	 * @return
	 */
	public static String getJson(Object clazz) {
		String json = null;
		try {
			json = gson.toJson(clazz);
		} catch (Exception e) {
			System.out.println("解析getJson错误:" + e.toString());

		}

		return json;
	}

	/**
	 * 对象转json
	 * 
	 * @param clazz
	 * @return
	 */
	public static String getJson(List<Type> clazz) {
		String json = null;
		try {
			json = gson.toJson(clazz);
		} catch (Exception e) {
			System.out.println("解析getJson错误:" + e.toString());
		}
		return json;
	}

	/**
	 * list转json，失败时返回"[]"
	 * 
	 * @param list
	 * @return
	 */
	public static String convertListToJson(List<String> list) {
		// "[]" is returned only if toJson throws. A null list serializes to "null".
		String json = "[]";
		try {
			json = gson.toJson(list);
		} catch (Exception e) {
			System.out.println("解析getJson错误:" + e.toString());

		}

		return json;
	}

	/** 判断是否是json结构 */
	public static boolean isGoodJson(String json) {
		boolean flag = false;
		if (!StringUtils.isEmpty(json)) {
			try {
				// Gson parses leniently here, so a bare word or number also passes. This does not
				// require an object or an array.
				new JsonParser().parse(json);
				flag = true;
			} catch (JsonParseException e) {
				System.out.println("错误的json格式:" + json);
			}
		}
		return flag;
	}

}
