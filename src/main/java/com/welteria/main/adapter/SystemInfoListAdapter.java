/*
 * Shows message titles and times, one infolist_item per element. getView inflates a cell once,
 * keeps its two TextViews in a ViewHolder tag and refills them for each position. setContentList
 * swaps the list reference and redraws.
 */
package com.welteria.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.entity.SystemInfoListData;

import java.util.List;

/**
 * Binds SystemInfoListData rows (activity messages too) into infolist_item: the title and the time. A null list shows as empty.
 */
public class SystemInfoListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The wildcard type lets one adapter take a List of SystemInfoListData or of a subclass such
	 * as ActivityInfoListData. The adapter only reads from the list.
	 */
	private List<? extends SystemInfoListData> systemInfoListDatas;

	public SystemInfoListAdapter(Context context,
			List<? extends SystemInfoListData> systemInfoListDatas) {
		this.context = context;
		this.systemInfoListDatas = systemInfoListDatas;
	}

	@Override
	public int getCount() {
		// Null counts as zero rows, so getView only runs when a list is present.
		return systemInfoListDatas == null ? 0 : systemInfoListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.infolist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only title and createtime are shown; id and content stay in the element.
		SystemInfoListData systemInfoListData = systemInfoListDatas.get(position);
		viewHolder.tv_title.setText(systemInfoListData.getTitle());
		viewHolder.tv_date.setText(systemInfoListData.getCreatetime());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_title, tv_date;
	}

	/**
	 * Keeps the given list itself and redraws; null shows an empty list.
	 */
	public void setContentList(List<? extends SystemInfoListData> systemInfoListDatas) {
		this.systemInfoListDatas = systemInfoListDatas;
		this.notifyDataSetChanged();
	}
}
