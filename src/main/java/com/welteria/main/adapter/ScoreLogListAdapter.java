/*
 * Shows points records, one scoreloglist_item per ScoreLogListData. getView inflates a cell once,
 * keeps its three TextViews in a ViewHolder tag and refills them for each position. setContentList
 * swaps in a new list reference and redraws.
 */
package com.welteria.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.entity.ScoreLogListData;

import java.util.List;

/**
 * Binds ScoreLogListData rows into scoreloglist_item: what the move was, the signed points and
 * the time. A null list shows as empty.
 */
public class ScoreLogListAdapter extends BaseAdapter {

	private Context context;
	private List<ScoreLogListData> scoreLogListDatas;

	public ScoreLogListAdapter(Context context,
			List<ScoreLogListData> scoreLogListDatas) {
		this.context = context;
		this.scoreLogListDatas = scoreLogListDatas;
	}

	@Override
	public int getCount() {
		// Null counts as zero rows, so getView only runs when a list is present.
		return scoreLogListDatas == null ? 0 : scoreLogListDatas.size();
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
			convertView = View.inflate(context, R.layout.scoreloglist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_note = (TextView) convertView
					.findViewById(R.id.tv_note);
			viewHolder.tv_score = (TextView) convertView
					.findViewById(R.id.tv_score);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three views are set on each call, since a recycled cell still shows its former row.
		ScoreLogListData scoreLogListData = scoreLogListDatas.get(position);
		viewHolder.tv_note.setText(scoreLogListData.getNote());
		// The score string goes in unchanged, so its sign must already be part of the text;
		// nothing here formats or checks it.
		viewHolder.tv_score.setText(scoreLogListData.getScore());
		viewHolder.tv_date.setText(scoreLogListData.getCreatetime());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_note, tv_score, tv_date;
	}

	/**
	 * Keeps the given list itself and redraws; null shows an empty list.
	 */
	public void setContentList(List<ScoreLogListData> scoreLogListDatas) {
		this.scoreLogListDatas = scoreLogListDatas;
		this.notifyDataSetChanged();
	}
}
