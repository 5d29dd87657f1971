/*
 * Settings screen with two switches stored in MyShared: a GPS switch under "GPS_is_active" and an
 * automatic-login switch under "AutomaticLogin", both defaulting to true. The GPS switch shows as
 * checked only when the stored flag is true and Manager.isOpen reports location on. Turning it on
 * calls Manager.getGPSConfi and keeps it on only if location is then open.
 */
package com.welteria.main.my;

import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welteria.main.R;
import com.welteria.main.application.MyApplication;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.utils.Manager;
import com.welteria.utils.MyShared;

public class MySetting extends BaseTitleActivity {

	private CheckBox cb_gps_switch, cb_login_switch;

	@Override
	public int getMainLayout() {
		return R.layout.mysetting;
	}

	@Override
	public void initView() {
		setTitle("设置");
		updateSuccessView();

		cb_gps_switch = (CheckBox) getViewById(R.id.cb_gps_switch);
		cb_login_switch = (CheckBox) getViewById(R.id.cb_login_switch);

	}

	@Override
	public void initData() {
		boolean GPS_is_active = MyShared.GetBooleanDefault(MySetting.this, "GPS_is_active", true);
		boolean open = Manager.isOpen(MyApplication.getInstance());
		// This only logs the location state; the condition below calls isOpen again.
		Log.e("open", open+"");
		// For example, a stored flag of true with location off gives an unchecked switch, while
		// the stored flag stays true.
		if (GPS_is_active && Manager.isOpen(MyApplication.getInstance())) {
			cb_gps_switch.setChecked(true);
		} else {
			cb_gps_switch.setChecked(false);
		}

		boolean AutomaticLogin = MyShared.GetBooleanDefault(MySetting.this, "AutomaticLogin", true);
		cb_login_switch.setChecked(AutomaticLogin);

	}

	@Override
	public void setListener() {
		cb_gps_switch_setOnCheckedChangeListener();
		cb_login_switch_setOnCheckedChangeListener();
	}

	private void cb_gps_switch_setOnCheckedChangeListener() {
		cb_gps_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Manager.getGPSConfi(MyApplication.getInstance());
					if (Manager.isOpen(MyApplication.getInstance())) {
						MyShared.SetBoolean(MySetting.this,"GPS_is_active", true);
					} else {
						// Unchecking here fires this listener again with isChecked false, which
						// stores GPS_is_active as false.
						cb_gps_switch.setChecked(false);
					}

				} else {
					MyShared.SetBoolean(MySetting.this,"GPS_is_active", false);
				}
			}
		});
	}

	private void cb_login_switch_setOnCheckedChangeListener() {
		cb_login_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The stored value simply mirrors the checkbox state.
				if (isChecked) {
					MyShared.SetBoolean(MySetting.this,"AutomaticLogin", true);
				} else {
					MyShared.SetBoolean(MySetting.this,"AutomaticLogin", false);
				}
			}
		});
	}

}
