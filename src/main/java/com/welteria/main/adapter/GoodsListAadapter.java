/*
 * Shows a list of GoogsListData records, using the same info_cars_item row layout as the cars
 * list. Each row gets the from and to places, the poster's name and initial, a relative creation
 * time and a line of length, weight and type. Row views are recycled through a ViewHolder kept in
 * the view tag. setContentList replaces the data and triggers a redraw.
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
import com.welteria.main.entity.GoogsListData;
import com.welteria.utils.StringUtils;

import java.util.List;

public class GoodsListAadapter extends BaseAdapter {

	private Context context;
	/**
	 * A null list is allowed and is shown as empty by getCount until setContentList supplies one.
	 */
	private List<GoogsListData> googsListDatas;

	public GoodsListAadapter(Context context,
			List<GoogsListData> googsListDatas) {
		this.context = context;
		this.googsListDatas = googsListDatas;
	}

	@Override
	public int getCount() {
		return googsListDatas == null ? 0 : googsListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem gives null and getItemId gives 0 for every position, so listeners have to index
		// the list themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflating and the findViewById lookups happen only for new rows. A recycled row gets its
		// ViewHolder back from the tag that was set here.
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

		GoogsListData googsListData = googsListDatas.get(position);

		viewHolder.tv_fromaddress.setText(googsListData.getFrompro() + " "
				+ googsListData.getFromtown());
		viewHolder.tv_toaddress.setText(googsListData.getTopro() + " "
				+ googsListData.getTotown());
		viewHolder.tv_name.setText(googsListData.getName());
		// The badge must be shown or hidden on every bind because rows are reused. An empty or
		// null name hides it, so substring(0, 1) only runs on a name of one or more characters.
		if (TextUtils.isEmpty(googsListData.getName())) {
			viewHolder.tv_surname.setVisibility(View.GONE);
		} else {
			viewHolder.tv_surname.setVisibility(View.VISIBLE);
			viewHolder.tv_surname.setText(googsListData.getName().substring(0,
					1));
		}
		// createtime passes through StringUtils.friendly_time, and the text it returns goes
		// straight into the date view.
		String date = StringUtils.friendly_time(googsListData.getCreatetime());
		viewHolder.tv_date.setText(date);
		viewHolder.tv_quality.setText(googsListData.getQuality());
		String carlong, weight, cartype;
		// Each non-empty part carries its unit and a slash, so length "13", weight "30" and type
		// "X" give "13米/30吨/X". With the weight empty the line becomes "13米/X", and with every
		// field empty it is blank.
		carlong = TextUtils.isEmpty(googsListData.getCarlong()) ? ""
				: googsListData.getCarlong() + "米/";
		weight = TextUtils.isEmpty(googsListData.getWeight()) ? ""
				: googsListData.getWeight() + "吨/";
		cartype = TextUtils.isEmpty(googsListData.getCartype()) ? ""
				: googsListData.getCartype();
		viewHolder.tv_info.setText(carlong + weight + cartype);
		viewHolder.tv_info2.setText(googsListData.getInfo());
		return convertView;
	}

	/**
	 * Holds the row's child views. iv_photo, iv_callphone, tv_register and tv_publish are looked
	 * up, but getView gives them no value.
	 */
	class ViewHolder {
		public ImageView iv_photo, iv_callphone;
		public TextView tv_surname, tv_fromaddress, tv_toaddress, tv_date,
				tv_quality, tv_name, tv_publish, tv_register, tv_info,
				tv_info2;
	}

	/**
	 * Stores the new list reference and calls notifyDataSetChanged so visible rows are bound again
	 * from it.
	 */
	public void setContentList(List<GoogsListData> googsListDatas) {
		this.googsListDatas = googsListDatas;
		this.notifyDataSetChanged();
	}
}
