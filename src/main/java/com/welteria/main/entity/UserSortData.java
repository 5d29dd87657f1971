/*
 * The constructor reads only name, and JSONObject.getString throws JSONException when that key is
 * absent.
 */
package com.welteria.main.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user type from the user_types data array.
 */
public class UserSortData
{
	private String name;

	public UserSortData(JSONObject json) throws JSONException
	{
		name = json.getString("name");
	}

	public String getName()
	{
		return name;
	}
}
