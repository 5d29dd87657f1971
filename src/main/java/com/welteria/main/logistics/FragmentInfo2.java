/*
 * Message centre menu with three rows, for system, logistics and activity messages. init finds
 * each row and registers this fragment as its click listener. onClick then starts the list
 * activity that matches the clicked row, using the host activity as the Intent context.
 */
package com.welteria.main.logistics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.welteria.main.R;
import com.welteria.main.commion.BaseFragment;
import com.welteria.main.info.ActivityInfoList;
import com.welteria.main.info.LogisticsInfoList;
import com.welteria.main.info.SystemInfoList;

public class FragmentInfo2  extends BaseFragment  implements View.OnClickListener {
    private Activity mActivity;//父activity
    private LinearLayout ll_system_info;//系统消息
    private LinearLayout ll_logistics_info;//物流消息
    private LinearLayout ll_activity_info;//活动消息

    @Override
    public void init() {
        // Captured once in init; every Intent built in onClick uses it as its context, so init
        // must run before any click.
        mActivity = getActivity();
        ll_system_info = (LinearLayout)getViewById(R.id.ll_system_info);
        ll_logistics_info = (LinearLayout)getViewById(R.id.ll_logistics_info);
        ll_activity_info = (LinearLayout)getViewById(R.id.ll_activity_info);

        ll_system_info.setOnClickListener(this);
        ll_logistics_info.setOnClickListener(this);
        ll_activity_info.setOnClickListener(this);

    }

    @Override
    public int getMainLayout() {

        return R.layout.fragment_info2;
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own list activity with no extras; clicks from any other view fall to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.ll_system_info://系统消息
                Intent intent=new Intent(mActivity, SystemInfoList.class);
                startActivity(intent);
                break;
            case R.id.ll_logistics_info://物流信息
                Intent intent2=new Intent(mActivity, LogisticsInfoList.class);
                startActivity(intent2);
                break;
            case R.id.ll_activity_info://活动消息
                Intent intent3=new Intent(mActivity, ActivityInfoList.class);
                startActivity(intent3);
                break;

            default:
                break;
        }

    }
}
