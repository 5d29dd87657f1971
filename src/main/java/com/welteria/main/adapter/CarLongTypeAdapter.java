/*
 * Fills carlongtype_item cells from a string array and colours one of them as selected. Each cell
 * keeps its TextView in a ViewHolder stored as the view tag, so recycled cells skip findViewById.
 * setSelectedIndex stores the position and calls notifyDataSetChanged, so every visible cell is
 * redrawn and the highlight moves.
 */
package com.welteria.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteria.main.R;

/**
 * Grid of car lengths or types. The cell at selectedIndex is highlighted; -1 marks none.
 */
public class CarLongTypeAdapter extends BaseAdapter {

	private Context context;
	private String[] items;
	private int selectedIndex = -1;

	public CarLongTypeAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null array counts as zero cells, so getView is never asked for a position.
		return items == null ? 0 : items.length;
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
		// A new cell is inflated once and its TextView is kept in the tag; a recycled cell reuses
		// that holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.carlongtype_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_longtype = (TextView) convertView
					.findViewById(R.id.tv_longtype);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_longtype.setText(items[position]);
		// Both states are set on every call, because a recycled cell may have been the selected one.
		if (position == selectedIndex) {
			viewHolder.tv_longtype.setBackgroundColor(Color.rgb(29, 92, 155));
			viewHolder.tv_longtype.setTextColor(Color.WHITE);
		} else {
			viewHolder.tv_longtype.setBackgroundColor(Color.rgb(238, 238, 238));
			viewHolder.tv_longtype.setTextColor(Color.rgb(51, 51, 51));
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_longtype;
	}

	/**
	 * Any index outside the array, such as -1, leaves every cell plain. setSelectedIndex(2)
	 * highlights the third cell and clears the one that was lit before.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.notifyDataSetChanged();
	}
}
