/*
 * Builds year, month, day, hour and minute wheels from NumericWheelAdapter ranges and starts them
 * at the current date and time. The day wheel is rebuilt whenever the year or month wheel changes.
 * Wheel positions are 0-based offsets: year = minYear + index, month = index + 1, day = index + 1,
 * and hour and minute equal their index. onClick turns those positions into the text handed to the
 * listener.
 */
package com.welteria.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.welteria.main.R;
import com.welteria.main.whelldate.NumericWheelAdapter;
import com.welteria.main.whelldate.OnWheelChangedListener;
import com.welteria.main.whelldate.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker on wheels, with hour and minute wheels when withTime. Confirm passes the text
 * "yyyy-MM-dd HH:mm" ("yyyy-MM-dd" without time) to onDialogOk. theme 0 is the default theme.
 */
public class DialogDate extends Dialog implements View.OnClickListener, OnWheelChangedListener {
	private static final int YEARS = 10;// 可选年份为今年前后各10年
	private DialogDateListener listener;
	private boolean withTime;
	private int minYear;
	private WheelView wv_year, wv_month, wv_day, wv_hour, wv_min;

	public DialogDate(Context context, DialogDateListener listener, boolean withTime, int theme) {
		super(context, theme);
		this.listener = listener;
		this.withTime = withTime;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_date);
		wv_year = (WheelView) findViewById(R.id.wv_year);
		wv_month = (WheelView) findViewById(R.id.wv_month);
		wv_day = (WheelView) findViewById(R.id.wv_day);
		wv_hour = (WheelView) findViewById(R.id.wv_hour);
		wv_min = (WheelView) findViewById(R.id.wv_min);

		Calendar now = Calendar.getInstance();
		// minYear is the current year minus 10, so the year wheel spans 21 years and index YEARS,
		// set just below, is the current year.
		minYear = now.get(Calendar.YEAR) - YEARS;
		wv_year.setAdapter(new NumericWheelAdapter(minYear, minYear + 2 * YEARS, "%04d"));
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wv_min.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_year.setCurrentItem(YEARS);
		// Calendar.MONTH is 0-based like the wheel index, so it is used as is. The day is set only
		// after updateDays has given the day wheel this month's length.
		wv_month.setCurrentItem(now.get(Calendar.MONTH));
		updateDays();
		wv_day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		wv_hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
		wv_min.setCurrentItem(now.get(Calendar.MINUTE));
		if (!withTime) {
			wv_hour.setVisibility(View.GONE);
			wv_min.setVisibility(View.GONE);
		}
		// 年月变化时更新当月天数
		wv_year.addChangingListener(this);
		wv_month.addChangingListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_ok).setOnClickListener(this);
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// clear drops the current time fields, and day 1 keeps set from rolling into the next
		// month. getActualMaximum then gives, for example, 29 for February of a leap year or 30
		// for April.
		c.clear();
		c.set(minYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The old index is read before the adapter is replaced and set again afterwards, so the
		// chosen position carries over a change of month.
		int day = wv_day.getCurrentItem();
		wv_day.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
		wv_day.setCurrentItem(day);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateDays();
	}

	@Override
	public void onClick(View v) {
		// Dismisses for either button; only OK reports, and cancel calls no listener method.
		dismiss();
		if (v.getId() == R.id.dialog_ok) {
			// For example, year index 10, month index 2, day index 4, hour 9 and minute 5 give the
			// current year followed by -03-05 09:05. Locale.US keeps the digits Latin.
			String text = String.format(Locale.US, "%04d-%02d-%02d", minYear + wv_year.getCurrentItem(),
					wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
			if (withTime) {
				text += String.format(Locale.US, " %02d:%02d", wv_hour.getCurrentItem(), wv_min.getCurrentItem());
			}
			listener.onDialogOk(this, text);
		}
	}
}
