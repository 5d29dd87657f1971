/*
 * Shows payment records, one payloglist_item per PayLogListData. getView inflates a cell once,
 * keeps its four TextViews in a ViewHolder tag and refills them for each position. Type and status
 * codes go through Params for their labels. setContentList swaps in a new list reference and
 * redraws.
 */
package com.welteria.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.entity.PayLogListData;
import com.welteria.utils.Params;

import java.util.List;

/**
 * Binds PayLogListData rows into payloglist_item: type label, money in yuan, pay status and
 * time. A null list shows as empty.
 */
public class PayLogListAdapter extends BaseAdapter {

	private Context context;
	private List<PayLogListData> payLogListDatas;

	public PayLogListAdapter(Context context,
			List<PayLogListData> payLogListDatas) {
		this.context = context;
		this.payLogListDatas = payLogListDatas;
	}

	@Override
	public int getCount() {
		// Null counts as zero rows, so getView only runs when a list is present.
		return payLogListDatas == null ? 0 : payLogListDatas.size();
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
			convertView = View.inflate(context, R.layout.payloglist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			viewHolder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, since a recycled cell still shows the row it had
		// before.
		PayLogListData payLogListData = payLogListDatas.get(position);
		viewHolder.tv_type.setText(Params.getPayType(payLogListData.getTypeid()));
		// The money text is shown as sent with 元 appended, so "12.50" becomes "12.50元"; a null
		// value shows as "null元".
		viewHolder.tv_money.setText(payLogListData.getMoney() + "元");
		viewHolder.tv_status.setText(Params.getPayStatus(payLogListData.getStatus()));
		viewHolder.tv_date.setText(payLogListData.getCreatetime());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_type, tv_money, tv_status, tv_date;
	}

	/**
	 * Keeps the given list itself and redraws; null shows an empty list.
	 */
	public void setContentList(List<PayLogListData> payLogListDatas) {
		this.payLogListDatas = payLogListDatas;
		this.notifyDataSetChanged();
	}
}
