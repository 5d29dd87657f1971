/*
 * Shows a list of CarsListData records in an info_cars_item row layout, filling each row with the
 * route, the name, a relative time and vehicle details. getView reuses recycled rows through a
 * ViewHolder stored in the view tag, so the child views are found only once per row view.
 * setContentList swaps in a new list and triggers a redraw.
 */
package com.welteria.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.entity.CarsListData;
import com.welteria.utils.StringUtils;

import java.util.List;

public class CarsListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null; getCount then reports zero rows, so the adapter can be built before data
	 * arrives.
	 */
	private List<CarsListData> carsListDatas;

	public CarsListAdapter(Context context, List<CarsListData> carsListDatas) {
		this.context = context;
		this.carsListDatas = carsListDatas;
	}

	@Override
	public int getCount() {
		return carsListDatas == null ? 0 : carsListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, and getItemId always returns 0, so row data has to be taken from the
		// caller's own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row stores its holder as the tag. A recycled row always came through this branch,
		// so its tag holds a ViewHolder for the cast below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.info_cars_item, null);
			viewHolder = new ViewHolder();

			viewHolder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			viewHolder.iv_callphone = (ImageView) convertView
					.findViewById(R.id.iv_callphone);
			viewHolder.tv_surname = (TextView) convertView
					.findViewById(R.id.tv_surname);
			viewHolder.tv_fromaddress = (TextView) convertView
					.findViewById(R.id.tv_fromaddress);
			viewHolder.tv_toaddress = (TextView) convertView
					.findViewById(R.id.tv_toaddress);
			viewHolder.tv_quality = (TextView) convertView
					.findViewById(R.id.tv_quality);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_register = (TextView) convertView
					.findViewById(R.id.tv_register);
			viewHolder.tv_publish = (TextView) convertView
					.findViewById(R.id.tv_publish);
			viewHolder.tv_info = (TextView) convertView
					.findViewById(R.id.tv_info);
			viewHolder.tv_info2 = (TextView) convertView
					.findViewById(R.id.tv_info2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CarsListData carsListData = carsListDatas.get(position);

		viewHolder.tv_fromaddress.setText(carsListData.getFrompro() + " "
				+ carsListData.getFromtown());
		viewHolder.tv_toaddress.setText(carsListData.getTopro() + " "
				+ carsListData.getTotown());
		viewHolder.tv_name.setText(carsListData.getName());
		// Visibility is set in both branches because a recycled row may still show the previous
		// record's state. A name "ABC" shows "A" in the badge, while an empty or null name hides
		// the badge and so never reaches substring.
		if (TextUtils.isEmpty(carsListData.getName())) {
			viewHolder.tv_surname.setVisibility(View.GONE);
		} else {
			viewHolder.tv_surname.setVisibility(View.VISIBLE);
			viewHolder.tv_surname.setText(carsListData.getName().substring(0,
					1));
		}
		String date = StringUtils.friendly_time(carsListData.getCreatetime());
		viewHolder.tv_date.setText(date);
		viewHolder.tv_quality.setText(carsListData.getQuality());
		String carlong, cartype;
		// Joins length and type into one line, so carlong "9.6" with cartype "X" gives "9.6米/X".
		// An empty length drops both the number and the slash, leaving just "X".
		carlong = TextUtils.isEmpty(carsListData.getCarlong()) ? ""
				: carsListData.getCarlong() + "米/";
		cartype = TextUtils.isEmpty(carsListData.getCartype())? "" :
				carsListData.getCartype();
		viewHolder.tv_info.setText(carlong + cartype);
		viewHolder.tv_info2.setText(carsListData.getInfo());
		return convertView;
	}

	/**
	 * Caches one row's child views so binding does not search the layout again.
	 */
	class ViewHolder {
		public ImageView iv_photo, iv_callphone;
		public TextView tv_surname, tv_fromaddress, tv_toaddress, tv_date,
				tv_quality, tv_name, tv_publish, tv_register, tv_info,
				tv_info2;
	}

	/**
	 * Keeps the given list reference rather than a copy, then notifies so the view asks again for
	 * getCount and getView.
	 */
	public void setContentList(List<CarsListData> carsListDatas) {
		this.carsListDatas = carsListDatas;
		this.notifyDataSetChanged();
	}
}
