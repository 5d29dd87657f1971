/*
 * Shows three tappable rows that each open their own submit screen: goods, cars or special. init
 * caches the activity, finds the rows, then attaches this fragment as their click listener, so the
 * views must be looked up before setListener runs.
 */
package com.welteria.main.logistics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.welteria.main.R;
import com.welteria.main.commion.BaseFragment;
import com.welteria.main.sublish.SubmitCars;
import com.welteria.main.sublish.SubmitGoods;
import com.welteria.main.sublish.SubmitSpecial;

/**
 * 发布
 * 
 * @Package com.welteria.main.logistics
 */
public class FragmentSublish extends BaseFragment implements View.OnClickListener {
	private RelativeLayout rl_goods, rl_cars, rl_special;
	private Activity activity;

	@Override
	public void init() {
		activity = getActivity();
		initView();
		setListener();
	}

	/**
	 * 初始化layout组件
	 */
	private void initView() {
		rl_goods = (RelativeLayout) getViewById(R.id.rl_goods);
		rl_cars = (RelativeLayout) getViewById(R.id.rl_cars);
		rl_special = (RelativeLayout) getViewById(R.id.rl_special);
	}

	/**
	 * 初始化事件监听
	 */
	private void setListener() {
		rl_goods.setOnClickListener(this);
		rl_cars.setOnClickListener(this);
		rl_special.setOnClickListener(this);
	}

	@Override
	public int getMainLayout() {
		return R.layout.fragment_sublish;
	}

	/**
	 * Each row starts its screen with a plain startActivity, so no result comes back here and
	 * nothing in this fragment is refreshed afterwards.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_goods:
			Intent intent = new Intent(activity, SubmitGoods.class);
			startActivity(intent);
			break;
		case R.id.rl_cars:
			Intent intent2 = new Intent(activity, SubmitCars.class);
			startActivity(intent2);
			break;
		case R.id.rl_special:
			Intent intent3 = new Intent(activity, SubmitSpecial.class);
			startActivity(intent3);
			break;

		default:
			break;
		}
	}

}
