/*
 * Fills selectarea_item cells with the strings of an array, one per position. Each cell keeps its
 * TextView in a ViewHolder tag, so recycled cells are refilled without findViewById.
 * setContentList replaces the array reference and redraws the grid.
 */
package com.welteria.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteria.main.R;

/**
 * Grid of area names. A null array shows as empty; blank names give empty cells.
 */
public class SelectAreaAdapter extends BaseAdapter {

	private Context context;
	private String[] areas;

	public SelectAreaAdapter(Context context, String[] areas) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		// A null array counts as zero cells, so getView never indexes it.
		return areas == null ? 0 : areas.length;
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
			convertView = View.inflate(context, R.layout.selectarea_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_area = (TextView) convertView
					.findViewById(R.id.tv_area);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every call, since a recycled cell still shows the area it had before.
		viewHolder.tv_area.setText(areas[position]);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_area;
	}

	/**
	 * Keeps the given array itself and redraws; null shows an empty grid.
	 */
	public void setContentList(String[] areas) {
		this.areas = areas;
		this.notifyDataSetChanged();
	}
}
