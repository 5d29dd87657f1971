/*
 * Binds two parallel arrays to grid cells from mapgridview_item, so cell i shows drawable iv_id[i]
 * with label tvname[i].
 */
package com.welteria.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteria.main.R;

public class Gv_Adapter extends BaseAdapter {

	private Context context;
	private int[] iv_id;
	private String[] tvname;

	public Gv_Adapter(Context context, int iv_id[], String tvname[]) {
		this.context = context;
		this.iv_id = iv_id;
		this.tvname = tvname;
	}

	@Override
	public int getCount() {
		// The count comes from iv_id alone, so tvname must have at least as many entries or later
		// cells fail when indexed.
		return iv_id == null ? 0 : iv_id.length;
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
		// Cells are recycled, but with no holder kept, both child views are looked up again on
		// every bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mapgridview_item, null);
		}
		ImageView iv_gridview = (ImageView) convertView
				.findViewById(R.id.iv_gridview);
		TextView tv_gridview = (TextView) convertView
				.findViewById(R.id.tv_gridview);

		iv_gridview.setImageResource(iv_id[position]);
		tv_gridview.setText(tvname[position]);

		return convertView;
	}

}
