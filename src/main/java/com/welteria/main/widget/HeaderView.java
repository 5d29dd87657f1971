/*
 * Draws the pull-to-refresh header that PuToRefreshListView drives: an arrow or a progress bar, a
 * tip text, and the time of the last refresh. The list sets its height as the finger moves and
 * switches it among three states with setHeaderState. Refresh times are kept in the private
 * SharedPreferences file sivedate. There, olddate holds the raw time and displayolddate the
 * formatted text, so a newly built header starts with the last text shown.
 */
package com.welteria.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("InflateParams")
public class HeaderView extends LinearLayout {
	// 记录本地最新一次刷新数据的时间
	public static final int TIMEUPDATE = 0;
	// 当前界面的显示是以本地最新一次数据更新的时间计算的时候
	public static final int TIMEQUERY = 1;
	/**
	 * The file name is fixed, so every header instance reads and writes the same stored times.
	 */
	private SharedPreferences sivedate;
	// state: 0.normal  1.will realease  2.refreshing
	public final static int STATE_NORMAL = 0;
	public final static int STATE_WILL_RELEASE = 1;
	public final static int STATE_REFRESHING = 2;

	/**
	 * setHeaderState ignores a call with the current state, so animations run only on a real
	 * change.
	 */
	private int mState = STATE_NORMAL;
	
	private View mHeader = null;
	private ImageView mArrow = null;
	private ProgressBar mProgressBar = null;
	private TextView mRefreshTips = null;
	private TextView mRefreshLastTimeTitle = null;
	private TextView mRefreshLastTime = null;
	
	private RotateAnimation mRotateUp = null;
	private RotateAnimation mRotateDown = null;
	
	private static final int ROTATE_DURATION = 250;
	
	public HeaderView(Context context) {
		this(context,null);
	}
	
	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderView(context);
	}

	private void initHeaderView(Context context) {
		sivedate = context.getSharedPreferences("sivedate", Context.MODE_PRIVATE);
		// The inner view starts at height 0, so the header stays collapsed until setHeaderHeight
		// grows it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		mHeader = LayoutInflater.from(context).inflate(R.layout.headerview, null);
		addView(mHeader, lp);
		setGravity(Gravity.BOTTOM);
		
		mArrow = (ImageView) mHeader.findViewById(R.id.ivArrow);
		mProgressBar = (ProgressBar) mHeader.findViewById(R.id.pbWaiting);
		mRefreshTips = (TextView) mHeader.findViewById(R.id.refresh_tips);
		mRefreshLastTimeTitle = (TextView) mHeader.findViewById(R.id.refresh_last_time_title);
		mRefreshLastTime = (TextView) mHeader.findViewById(R.id.refresh_last_time);
		mRefreshLastTime.setText(sivedate.getString("displayolddate", ""));
		
		// Turns the arrow half a turn about its centre over 250 ms. fillAfter keeps it flipped
		// until mRotateDown turns it back.
		mRotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateUp.setDuration(ROTATE_DURATION);
		mRotateUp.setFillAfter(true);
		mRotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateDown.setDuration(ROTATE_DURATION);
		mRotateDown.setFillAfter(true);
	}
	
	/**
	 * Refreshing shows the progress bar in place of the arrow; any other state shows the arrow.
	 * Normal rotates the arrow back and resets the tip, while will-release flips it and asks the
	 * user to release.
	 */
	public void setHeaderState(int state) {
		// This early return keeps repeated move events from restarting the arrow animation on each
		// call.
		if(mState == state) return ;
		
		mArrow.clearAnimation();
		if (state ==STATE_REFRESHING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mArrow.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mArrow.setVisibility(View.VISIBLE);
		}
		
		switch (state) {
		case STATE_NORMAL:
			mArrow.startAnimation(mRotateDown);
			// 默认下拉刷新
			mRefreshTips.setText(R.string.pull_down_for_refresh);
			break;

		case STATE_WILL_RELEASE:
			if (mState != STATE_WILL_RELEASE) {
				mArrow.startAnimation(mRotateUp);
				mRefreshTips.setText(R.string.release_for_refresh);
			}
			break;
		case STATE_REFRESHING:
			mRefreshTips.setText(R.string.refreshing);
			break;
		default:
			break;
		}
		
		mState = state;
	}
	
	public int getCurrentState() {
		return mState;
	}
	
	/**
	 * A negative height, such as from pushing the header up past zero, is clamped to 0.
	 */
	public void setHeaderHeight(int height) {
		int h = (height<=0 ? 0 : height);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
		lp.height = h;
		mHeader.setLayoutParams(lp);
	}
	
	/**
	 * Returns the laid-out height, so a new setHeaderHeight shows here only after the next layout
	 * pass.
	 */
	public int getHeaderHeight() {
		return mHeader.getHeight();
	}
	
	@SuppressLint("SimpleDateFormat")  
	private String getCurrentDate(){
	    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		return sDateFormat.format(new Date());
	}
	// 显示上一次刷新的时间
	public void timedisplay(int temp) {
		String olddate = sivedate.getString("olddate", "");
		String currtentdate = getCurrentDate();
		String displayolddate = "";
		if (olddate.equals("")) {
			mRefreshLastTimeTitle.setVisibility(GONE);
			mRefreshLastTime.setVisibility(GONE);
			displayolddate = StringUtils.friendly_time_qq(currtentdate);
		} else {
			mRefreshLastTimeTitle.setVisibility(VISIBLE);
			mRefreshLastTime.setVisibility(VISIBLE);
			displayolddate = StringUtils.friendly_time_qq(olddate);
		}
		SharedPreferences.Editor edit = sivedate.edit();
		edit.putString("displayolddate",displayolddate);
		// Only TIMEUPDATE records now as the last refresh; TIMEQUERY just formats the stored time
		// again.
		if (temp == TIMEUPDATE) {
			edit.putString("olddate",currtentdate);
		}
		// commit writes at once, so the next header built reads the new displayolddate.
		edit.commit();
		mRefreshLastTime.setText(displayolddate);
	}
	
	
}
