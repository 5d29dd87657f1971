/*
 * Uploads form fields, image files and in-memory bitmaps as one multipart/form-data POST over
 * HttpURLConnection, then passes the server's JSON reply to a HttpResult. Each part is written
 * with a random per-request boundary, image parts carry the bytes ImageUtil2 returns, and the body
 * ends with the closing delimiter. The HTTP status is kept in responseCode so onPostExecute, on
 * the main thread, can tell a connection failure from a server error. As in the other tasks, the
 * newest instance is kept in a static field for cancelTask.
 */
package com.welteria.main.http;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.welteria.main.dialog.MyProgressLoading;
import com.welteria.utils.ImageUtil2;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class BaseUpLoadeAsyncTask2 extends AsyncTask<Void, Integer, String>
{
	private HttpResult httpResult;
	private boolean showprogress;
	private Dialog dialog;
	private Context context;
	private int httptype;
	private String actionUrl;
	private UporLoadListener listener;
	private static BaseUpLoadeAsyncTask2 baseAsyncTask;
	private Map<String, String> mapString;
	private Map<String, File> files;
	private Map<String, Bitmap> mapBitmap;
	/**
	 * Optional per-part file names, looked up by the same key as the file or bitmap part; when the
	 * map is null, a file uses its own name and a bitmap the literal name bitmap.
	 */
	private Map<String, String> filename;
	/**
	 * Stays 0 unless getResponseCode was reached, so 0 in onPostExecute means the request failed
	 * before any HTTP status arrived.
	 */
	private int responseCode = 0;

	/**
	 * Files-only constructor; mapBitmap is left null, so the bitmap section of the body is
	 * skipped.
	 */
	public BaseUpLoadeAsyncTask2(Context context, String actionUrl,
			HttpResult httpResult, Map<String, String> mapString,
			Map<String, File> files, Map<String, String> filename,
			UporLoadListener listener, boolean showprogress, int httptype)
	{
		this.context = context;
		this.httptype = httptype;
		this.actionUrl = actionUrl;
		this.httpResult = httpResult;
		this.mapString = mapString;
		this.files = files;
		this.filename = filename;
		this.listener = listener;
		this.showprogress = showprogress;
		baseAsyncTask = this;
	}

	public BaseUpLoadeAsyncTask2(Context context, String actionUrl,
			HttpResult httpResult, Map<String, String> mapString,
			Map<String, File> files, Map<String, Bitmap> bitmaps,
			Map<String, String> filename, UporLoadListener listener,
			boolean showprogress, int httptype)
	{
		this.context = context;
		this.httptype = httptype;
		this.actionUrl = actionUrl;
		this.httpResult = httpResult;
		this.mapString = mapString;
		this.files = files;
		this.mapBitmap = bitmaps;
		this.filename = filename;
		this.listener = listener;
		this.showprogress = showprogress;
		baseAsyncTask = this;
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

	public static void cancelTask()
	{
		// 如果这个异步任务存在，没有被取消或者执行完毕，取消这个异步任务
		if (baseAsyncTask != null && !baseAsyncTask.isCancelled())
		{
			baseAsyncTask.cancel(true);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);
		// Forwards the first published value to the listener, which may be null.
		if (listener != null)
			listener.Progress(values[0]);
	}

	@Override
	protected String doInBackground(Void... v)
	{
		System.out.println("actionUrl=" + actionUrl);

		String result = null;
		// A fresh UUID per request keeps the delimiter from matching field or image content in
		// practice; it must equal the boundary named in the Content-Type header.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--", LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		HttpURLConnection conn = null;
		try
		{
			String CHARSET = "UTF-8";
			URL uri = new URL(HttpUtils.url(actionUrl));
			conn = (HttpURLConnection) uri.openConnection();
			// Both timeouts are 30 * 1000 = 30000 ms, i.e. 30 seconds.
			conn.setReadTimeout(30 * 1000);
			conn.setConnectTimeout(30 * 1000);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
					+ ";boundary=" + BOUNDARY);

			StringBuilder strBuilder = new StringBuilder();
			if (mapString == null || mapString.size() == 0)
			{

			} else
			{
				for (Map.Entry<String, String> entry : mapString.entrySet())
				{
					// Each text field is one part: delimiter line, headers, a blank line, the raw
					// value and a closing CRLF, all buffered and written at once after the loop.
					strBuilder.append(PREFIX).append(BOUNDARY).append(LINEND);
					strBuilder.append("Content-Disposition:form-data;name=\""
							+ entry.getKey() + "\"" + LINEND);
					strBuilder.append("Content-Type:text/plain;" + "charset="
							+ CHARSET + LINEND);
					strBuilder
							.append("Content-Transfer-Encoding:8bit;" + LINEND);
					strBuilder.append(LINEND);// 换行！
					strBuilder.append(entry.getValue());
					strBuilder.append(LINEND);
				}

			}

			// Opening the output stream starts the request, so every request property must be set
			// before this line.
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// 参数
			dos.write(strBuilder.toString().getBytes());

			// 图片
			if (files == null || files.size() == 0)
			{

			} else
			{
				for (Map.Entry<String, File> file : files.entrySet())
				{
					System.out.println("key=" + file.getKey() + ",value="
							+ file.getValue().getAbsolutePath());
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(BOUNDARY).append(LINEND);
					// When filename is non-null but lacks this key, the header carries the text
					// null as the file name.
					if (filename != null)
					{
						sb.append("Content-Disposition:form-data;name=\""
								+ file.getKey() + "\";filename=\""
								+ filename.get(file.getKey()) + "\"" + LINEND);
						Log.e("filename", filename.get(file.getKey()));
					} else
					{
						sb.append("Content-Disposition:form-data;name=\""
								+ file.getKey() + "\";filename=\""
								+ file.getValue().getName() + "\"" + LINEND);
					}
					sb.append("Content-Type:application/octet-stream;"
							+ "charset=" + CHARSET + LINEND);
					sb.append(LINEND);
					dos.write(sb.toString().getBytes());

					// 图片压缩
					ByteArrayOutputStream baos = ImageUtil2
							.getSmallPicture2(file.getValue().getAbsolutePath());
					byte[] imgsrc = baos.toByteArray();
					dos.write(imgsrc);
					dos.write(LINEND.getBytes());
				}

			}
			// 图片
			if (mapBitmap == null || mapBitmap.size() == 0)
			{

			} else
			{
				for (Map.Entry<String, Bitmap> file : mapBitmap.entrySet())
				{
					System.out.println("key=" + file.getKey()
							+ ",value=bitmap");
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(BOUNDARY).append(LINEND);

					if (filename != null)
					{
						sb.append("Content-Disposition:form-data;name=\""
								+ file.getKey() + "\";filename=\""
								+ filename.get(file.getKey()) + "\"" + LINEND);
						Log.e("filename", filename.get(file.getKey()));
					} else
					{
						sb.append("Content-Disposition:form-data;name=\""
								+ file.getKey() + "\";filename=\"bitmap\""
								+ LINEND);
					}

					sb.append("Content-Type:application/octet-stream;"
							+ "charset=" + CHARSET + LINEND);
					sb.append(LINEND);
					// 图片压缩
					ByteArrayOutputStream baos = ImageUtil2
							.getSmallPicture2(file.getValue());
					// A bitmap that yields no stream is skipped whole, header included, so no
					// empty part is sent.
					if (baos != null)
					{
						dos.write(sb.toString().getBytes());
						byte[] imgsrc = baos.toByteArray();
						dos.write(imgsrc);
						dos.write(LINEND.getBytes());
					}

				}

			}
			// The closing delimiter adds -- after the boundary; with boundary b the last line is
			// --b--.
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
			dos.write(end_data);
			dos.flush();
			dos.close();
			// getResponseCode sends the body and waits for the status. Only a 200 reads the body,
			// joining its lines without separators; other codes leave result null.
			responseCode = conn.getResponseCode();
			StringBuffer sb = new StringBuffer();
			if (responseCode == 200)
			{
				System.out.println("HttpUtils ,responseCode=" + responseCode);
				InputStream is = conn.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						is, "UTF-8"));
				String inputLine;
				while ((inputLine = br.readLine()) != null)
				{
					sb.append(inputLine);
				}
				is.close();
				result = sb.toString();
			} else
			{
				System.out
						.println("HttpUtils request error ,responseCode="
								+ responseCode);
			}
			System.out.println("HttpUtils, result=" + sb.toString());

		} catch (IOException e)
		{
			e.printStackTrace();

		} finally
		{
			// disconnect runs on every path, including after an IOException.
			if (conn != null)
				conn.disconnect();
		}
		return result;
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
			// 0 means no status was received. A non-200 code such as 404 shows the server-error
			// toast with that number, while a 200 whose body failed to read shows nothing. In both
			// cases the field is then cleared.
			if (responseCode == 0)
			{
				ToastUtil.showToastError(context, "网络连接错误！");
			} else
			{
				if (responseCode != 200)
				{
					ToastUtil.showToastError(context, "服务器" + responseCode
							+ "错误！");
				}
				responseCode = 0;
			}
			return;

		}
		Log.e("up", result);

		// Success here is ret equal to "0", and only Resule is called. dataSuccess, dataError and
		// dataComplete never run on any path, and an empty msg shows nothing.
		if (JsonUtil.getString(result, "ret").equals("0"))
		{
			httpResult.Resule(result, httptype);

		} else
		{
			String msg = JsonUtil.getString(result, "msg");
			if (!TextUtils.isEmpty(msg))
				ToastUtil.showToastError(context, msg);
		}

	}
}
