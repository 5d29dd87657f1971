/*
 * Shows a list of SpecialListData records in the shared info_cars_item layout. Each row shows the
 * route, the station in the name slot and a relative creation time. It also shows a line of
 * length, weight and type and the remark. The surname badge is always hidden. Rows are recycled
 * through a ViewHolder in the view tag, and setContentList replaces the data and redraws.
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
import com.welteria.main.entity.SpecialListData;
import com.welteria.utils.StringUtils;

import java.util.List;

public class SpecialListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts as the list given to the constructor and may be null, which getCount treats as zero
	 * rows.
	 */
	private List<SpecialListData> specialListDatas;

	public SpecialListAdapter(Context context,
			List<SpecialListData> specialListDatas) {
		this.context = context;
		this.specialListDatas = specialListDatas;
	}

	@Override
	public int getCount() {
		return specialListDatas == null ? 0 : specialListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, like getItemId's 0, so clicks have to be resolved against the caller's own
		// list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new row is inflated and searched for its child views; a recycled row gets its
		// ViewHolder back from the tag set here.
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

		SpecialListData specialListData = specialListDatas.get(position);

		viewHolder.tv_fromaddress.setText(specialListData.getFrompro() + " "
				+ specialListData.getFromtown());
		viewHolder.tv_toaddress.setText(specialListData.getTopro() + " "
				+ specialListData.getTotown());
		// The name view holds the station, and the badge is hidden on every bind, so a recycled
		// row never keeps a badge from another layout use.
		viewHolder.tv_name.setText(specialListData.getStation());
		viewHolder.tv_surname.setVisibility(View.GONE);
		String date = StringUtils
				.friendly_time(specialListData.getCreatetime());
		viewHolder.tv_date.setText(date);
		viewHolder.tv_quality.setText(specialListData.getQuality());
		String carlong, weight, cartype;
		// Parts with no value are dropped along with their unit and slash, e.g. length "" and
		// weight "20" with type "X" give "20吨/X".
		carlong = TextUtils.isEmpty(specialListData.getCarlong()) ? ""
				: specialListData.getCarlong() + "米/";
		weight = TextUtils.isEmpty(specialListData.getWeight()) ? ""
				: specialListData.getWeight() + "吨/";
		cartype = TextUtils.isEmpty(specialListData.getCartype()) ? ""
				: specialListData.getCartype();
		viewHolder.tv_info.setText(carlong + weight + cartype);
		// The second info line shows the remark, where the cars and goods lists show the info
		// field.
		viewHolder.tv_info2.setText(specialListData.getRemark());
		return convertView;
	}

	/**
	 * Caches the child views of one row so binding skips the layout search.
	 */
	class ViewHolder {
		public ImageView iv_photo, iv_callphone;
		public TextView tv_surname, tv_fromaddress, tv_toaddress, tv_date,
				tv_quality, tv_name, tv_publish, tv_register, tv_info,
				tv_info2;
	}

	/**
	 * Assigns the given list, not a copy, and notifies the view so it binds its rows again.
	 */
	public void setContentList(List<SpecialListData> specialListDatas) {
		this.specialListDatas = specialListDatas;
		this.notifyDataSetChanged();
	}
}
