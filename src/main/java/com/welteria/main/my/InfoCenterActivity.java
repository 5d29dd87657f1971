/*
 * Shows the message list screen with only a title and its layout; no data is loaded and no
 * listeners are set.
 */
package com.welteria.main.my;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;

public class InfoCenterActivity extends BaseTitleActivity {

	@Override
	public int getMainLayout() {
		return R.layout.my_infocenter;
	}

	@Override
	public void initView() {
		setTitle("消息列表");
		updateSuccessView();
		
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void setListener() {
		
	}

}
