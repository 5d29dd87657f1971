/*
 * Shows a list of system messages with a back control that closes the screen. InfoAdapter reports
 * a fixed count of five rows and fills each row with the same fixed text and time string, so no
 * data source is read. InitView must run before SetListener, because the listeners dereference the
 * views it finds.
 */
package com.welteria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welteria.main.R;

public class SystemInfoActivity extends Activity
{

	private LinearLayout ll_back;
	private ListView lv_info;
	private RelativeLayout rl_delete;
	private InfoAdapter infoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systeminfo);
		InitView();
		SetListener();
	}

	private void SetListener()
	{
		rl_delete.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{

			}
		});
		ll_back_Listener();
	}

	private void ll_back_Listener()
	{

		ll_back.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				SystemInfoActivity.this.finish();
			}
		});
	}

	private void InitView()
	{
		lv_info = (ListView) findViewById(R.id.lv_info);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);

		infoAdapter = new InfoAdapter();
		lv_info.setAdapter(infoAdapter);

	}

	private class InfoAdapter extends BaseAdapter
	{

		/**
		 * Always five rows; getItem returns null and getItemId returns 0, so callers cannot tell
		 * rows apart by item or id.
		 */
		public int getCount()
		{
			return 5;
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View view, ViewGroup parent)
		{
			if (view == null)
			{
				view = View.inflate(SystemInfoActivity.this, R.layout.systeminfo_item, null);
			}
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_content.setText("注册成功");
			tv_date.setText("2016-02-23 10:15:20");
			return view;
		}
	}

}
