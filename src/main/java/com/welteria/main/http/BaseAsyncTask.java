/*
 * Runs a form POST off the main thread and reports the outcome to an optional HttpResult. The
 * map's entries become name/value pairs for HttpUtils.getString, and the client is closed after
 * each call. onPostExecute then dismisses the optional dialog and routes the reply by its JSON
 * status field. A null reply counts as failure, and the static HttpUtils.statusCode decides which
 * message is shown.
 */
package com.welteria.main.http;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welteria.main.dialog.MyProgressLoading;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.LogUtils;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class BaseAsyncTask extends AsyncTask<Void, Integer, String>
{
	private Context context;
	Map<String, String> map;
	private String url;
	private HttpResult httpResult;
	private boolean showprogress;
	private Dialog dialog;
	private int httptype;

	protected BaseAsyncTask(Context context, Map<String, String> map,
			boolean showprogress, String url, int httptype, HttpResult httpResult)
	{
		this.context = context;
		this.url = url;
		this.map = map;
		this.showprogress = showprogress;
		this.httptype = httptype;
		this.httpResult = httpResult;
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		try
		{

			if (showprogress)
			{
				// Created on first show and kept, so onPostExecute dismisses the same instance.
				if (dialog == null)dialog=new MyProgressLoading(context);
				dialog.show();
			}

		} catch (Exception e)
		{
			// failing to show the progress dialog must not stop the request
		}
	}

	protected String doInBackground(Void... arg0)
	{
		String result = null;
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet())
		{
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		try
		{
			result = HttpUtils.getString(url, list,
					HttpUtils.RequestMethod.POST);
			HttpUtils.closeClient();// 每次请求都关闭连接
		} catch (Exception e)
		{
			e.printStackTrace();
			// Any exception, even one from closeClient after a good read, yields null, which
			// onPostExecute treats as failure.
			result = null;
		}

		return result;
	}

	protected void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);
	}

	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		if (showprogress)
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
		if (result == null)
		{
			if (httpResult != null)
				httpResult.dataError(httptype);
			// Code 0 gives the connection-error toast. Any other non-200 code, e.g. 500, gives the
			// server-error toast with that number. The code is then reset to 0 so a later failure
			// does not reuse it.
			if (HttpUtils.statusCode == 0)
			{
				ToastUtil.showToastError(context, "网络连接错误！");
			} else
			{
				if (HttpUtils.statusCode != 200)
				{
					ToastUtil.showToastError(context, "服务器"
							+ HttpUtils.statusCode + "错误！");
				}
				HttpUtils.statusCode = 0;
			}

		} else
		{
			LogUtils.LogAllMsg("result", result);

			// Only status "1" is success: Resule gets the raw body, then dataSuccess runs; any
			// other status shows the reply's msg field.
			if (JsonUtil.getString(result, "status").equals("1"))
			{

				if (httpResult != null)
				{
					httpResult.Resule(result, httptype);
					httpResult.dataSuccess(httptype);

				}
			} else
			{
				String msg = JsonUtil.getString(result, "msg");
				ToastUtil.showToastError(context, msg);
			}
		}
		if (httpResult != null)
			httpResult.dataComplete(httptype);

	}

}
