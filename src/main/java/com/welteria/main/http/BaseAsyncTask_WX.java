/*
 * Sends a form POST through HttpUtils on a background thread and hands the JSON reply to a
 * HttpResult, judging success by a succeed field. The constructor records each new task in a
 * static field so cancelTask can cancel it from anywhere; only the most recently constructed task
 * is reachable that way. Work follows the AsyncTask order of onPreExecute for the dialog,
 * doInBackground for the request and onPostExecute for the result.
 */
package com.welteria.main.http;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welteria.main.dialog.MyProgressLoading;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class BaseAsyncTask_WX extends AsyncTask<Void, Integer, String>
{
	private Context context;
	private Map<String, String> map;
	private String url;
	private HttpResult httpResult;
	private boolean showprogress;
	private Dialog dialog;
	private int httptype;
	/**
	 * Holds only the latest constructed instance; building another task replaces it even while the
	 * earlier one is still running.
	 */
	private static BaseAsyncTask_WX baseAsyncTask;

	protected BaseAsyncTask_WX(Context context, Map<String, String> map,
			boolean showprogress, String url, int httptype, HttpResult httpResult)
	{
		this.context = context;
		this.url = url;
		this.map = map;
		this.showprogress = showprogress;
		this.httptype = httptype;
		this.httpResult = httpResult;
		baseAsyncTask = this;

	}

	public static void cancelTask()
	{
		// 如果这个异步任务存在，没有被取消或者执行完毕，取消这个异步任务
		if (baseAsyncTask != null && !baseAsyncTask.isCancelled())
		{
			// cancel(true) may interrupt the worker; per AsyncTask, a cancelled task gets
			// onCancelled instead of onPostExecute, so none of the HttpResult callbacks run.
			baseAsyncTask.cancel(true);
		}
	}

	protected void onPreExecute()
	{
		super.onPreExecute();

		if (showprogress)
		{
			if (dialog == null)
				dialog = new MyProgressLoading(context);
			dialog.show();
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
		// dataComplete fires first on every path, before dataError or dataSuccess, and httpResult
		// must be non-null here.
		httpResult.dataComplete(httptype);
		if (result == null)
		{
			Toast.makeText(context, "当前无网络连接！", Toast.LENGTH_LONG).show();
			httpResult.dataError(httptype);
			return;
		}
		String str_result = JsonUtil.getString(result, "succeed");
		Log.e("result", result);
		if (str_result.equals("1"))
		{
			httpResult.Resule(result, httptype);
			httpResult.dataSuccess(httptype);
		} else
		{
			String error_code = JsonUtil.getString(result, "error_code");
			String error_desc = JsonUtil.getString(result, "error_desc");
			Log.e("error_code", error_code);
			Log.e("error_desc", error_desc);
			// The toast prefers error_desc and falls back to error_code when the description is
			// empty.
			if (TextUtils.isEmpty(error_desc))
			{
				Toast.makeText(context, error_code, Toast.LENGTH_LONG).show();
			} else
			{
				Toast.makeText(context, error_desc, Toast.LENGTH_LONG).show();

			}

		}

	}

}
