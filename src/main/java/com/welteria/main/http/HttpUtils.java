/*
 * Sends form-encoded POST requests and returns the response body as text. getString builds the
 * body from the pairs, opens a connection to url(url), writes the body and records the response
 * code in the static statusCode. The connection stays in the static conn so closeClient can
 * disconnect it afterwards. Both fields are shared by all callers and reflect only the latest
 * request.
 */
package com.welteria.main.http;

import com.welteria.utils.StreamUtils;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpUtils
{
	/** 最近一次请求的状态码，未连上服务器时为0 */
	public static int statusCode = 0;
	private static HttpURLConnection conn;

	public enum RequestMethod
	{
		POST
	}

	/** 设置了系统属性 welteria.api 时，所有请求都发到该地址 */
	public static String url(String url)
	{
		String api = System.getProperty("welteria.api");
		return api != null ? api : url;
	}

	/** 表单方式提交，200 时返回内容，否则返回 null */
	public static String getString(String url,
			List<? extends NameValuePair> params, RequestMethod method)
			throws IOException
	{
		// Reset first, so an exception before any response leaves it at 0.
		statusCode = 0;
		StringBuilder query = new StringBuilder();
		// Pairs (a, "x y") and (b, null) give "a=x+y&b=". Null values become empty, and names and
		// values are URL-encoded as UTF-8 and joined with &.
		for (NameValuePair pair : params)
		{
			if (query.length() > 0)
				query.append('&');
			String value = pair.getValue() == null ? "" : pair.getValue();
			query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		conn = (HttpURLConnection) new URL(url(url)).openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setUseCaches(false);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream os = conn.getOutputStream();
		os.write(query.toString().getBytes("UTF-8"));
		os.close();
		statusCode = conn.getResponseCode();
		if (statusCode != 200)
			return null;
		return StreamUtils.StreamToString(conn.getInputStream());
	}

	/**
	 * Disconnects the connection of the latest getString. conn is only set there, so getString
	 * must have run first.
	 */
	public static void closeClient()
	{
		conn.disconnect();
	}
}
