/*
 * Shows three child pages (goods, cars, special) in a swipeable ViewPager, with three tappable tab
 * rows above it. Tapping a row moves the pager to that page. Every page change, whether from a
 * swipe or a tap, recolours the three labels so only the current one is highlighted. The position
 * of each fragment in listFragment is the page index that both onClick and setPagerStatus rely on.
 * init must build the views before the data and the listeners, because both of those use the
 * views.
 */
package com.welteria.main.logistics;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.commion.BaseFragment;
import com.welteria.main.home.FragmentCars;
import com.welteria.main.home.FragmentGoods;
import com.welteria.main.home.FragmentSpecial;

import java.util.ArrayList;
import java.util.List;

public class FragmentInfo extends BaseFragment implements View.OnClickListener {

	private RelativeLayout rl_goods;//货源
	private RelativeLayout rl_cars;
	private RelativeLayout rl_special;
	private TextView tv_goods;//按钮
	private TextView tv_cars;//按钮
	private TextView tv_special;//按钮
	private ViewPager mViewPager;//翻页控件
	private MyViewPagerAdapter adapter;//适配器
	private List<Fragment> listFragment;//碎片集合
	private FragmentGoods fragmentGoods;
	private FragmentCars fragmentCars;
	private FragmentSpecial fragmentSpecial;


	/**
	 * Order matters: initData needs mViewPager and setListener needs the rl_ rows, and both are
	 * only set by initView.
	 */
	@Override
	public void init() {
		initView();
		initData();
		setListener();

	}

	@Override
	public int getMainLayout() {
		return R.layout.fragment_info;
	}

	private void initView(){
		rl_goods = (RelativeLayout)getViewById(R.id.rl_goods);
		rl_cars = (RelativeLayout)getViewById(R.id.rl_cars);
		rl_special = (RelativeLayout)getViewById(R.id.rl_special);

		tv_goods= (TextView) getViewById(R.id.tv_goods);
		tv_cars=(TextView) getViewById(R.id.tv_cars);
		tv_special=(TextView) getViewById(R.id.tv_special);
		// The pager starts on page 0, and onPageSelected is not fired for that first page, so the
		// goods label is highlighted here by hand.
		tv_goods.setTextColor(Color.rgb(62, 80, 181));

		mViewPager=(ViewPager) getViewById(R.id.mViewPager);

	}

	private void initData(){
		// The order of the adds fixes the page indexes: goods is 0, cars is 1 and special is 2,
		// matching the cases in onClick and setPagerStatus.
		listFragment=new ArrayList<Fragment>();
		fragmentGoods=new FragmentGoods();

		fragmentCars=new FragmentCars();
		fragmentSpecial=new FragmentSpecial();

		listFragment.add(fragmentGoods);
		listFragment.add(fragmentCars);
		listFragment.add(fragmentSpecial);
		// Uses the child fragment manager because the pages are nested inside this fragment, not
		// inside the activity.
		adapter=new MyViewPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(adapter);
		// With only three pages, a limit of 3 pages on each side keeps every page alive, so
		// swiping never destroys and rebuilds one.
		mViewPager.setOffscreenPageLimit(3);
	}

	private void setListener(){

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				//更改界面显示值

				setPagerStatus(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		rl_goods.setOnClickListener(this);
		rl_cars.setOnClickListener(this);
		rl_special.setOnClickListener(this);

	}

	/**
	 * Highlights the label at the given index and turns the other two black; any index other than
	 * 0, 1 or 2 leaves all colours unchanged.
	 */
	private void setPagerStatus(int arg0){
		if(arg0==0){
			//显示货源界面
			tv_goods.setTextColor(Color.rgb(62, 80, 181));
			tv_cars.setTextColor(Color.BLACK);
			tv_special.setTextColor(Color.BLACK);
		}else if(arg0==1){
			tv_goods.setTextColor(Color.BLACK);
			tv_cars.setTextColor(Color.rgb(62, 80, 181));
			tv_special.setTextColor(Color.BLACK);
		}else if(arg0==2){
			tv_goods.setTextColor(Color.BLACK);
			tv_cars.setTextColor(Color.BLACK);
			tv_special.setTextColor(Color.rgb(62, 80, 181));
		}
	}

	/**
	 * Serves pages straight from listFragment; FragmentPagerAdapter only calls getItem when the
	 * manager holds no fragment yet for that position.
	 */
	private class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return listFragment.get(arg0);
		}

		@Override
		public int getCount() {
			return listFragment.size();
		}
	}

	@Override
	public void onClick(View v) {
		// Maps each tab row to its page index; the resulting page change then reaches
		// setPagerStatus through the page-change listener.
		switch (v.getId()) {
			case R.id.rl_goods:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.rl_cars:
				mViewPager.setCurrentItem(1);
				break;

			case R.id.rl_special:
				mViewPager.setCurrentItem(2);
				break;
		}
	}
}
