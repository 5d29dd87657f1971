/*
 * Adds nothing to SystemInfoListAdapter. The constructor passes the list up unchanged, which the
 * parent accepts because its parameter is a List of any SystemInfoListData subtype.
 */
package com.welteria.main.adapter;

import android.content.Context;

import com.welteria.main.entity.ActivityInfoListData;

import java.util.List;

/**
 * Activity messages, shown as the system messages are.
 */
public class ActivityInfoListAdapter extends SystemInfoListAdapter {

	public ActivityInfoListAdapter(Context context,
			List<ActivityInfoListData> activityInfoListDatas) {
		super(context, activityInfoListDatas);
	}
}
