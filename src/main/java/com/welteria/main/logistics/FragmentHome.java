/*
 * Home tab: a grid whose three cells open the goods, cars and special-line list screens, with a
 * child FragmentInfo placed in fl_info below it. init runs from BaseFragment.onCreateView.
 */
package com.welteria.main.logistics;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welteria.main.R;
import com.welteria.main.adapter.Gv_Adapter;
import com.welteria.main.commion.BaseFragment;
import com.welteria.main.home.CarsList;
import com.welteria.main.home.GoogsList;
import com.welteria.main.home.SpecialList;

/**
 * 首页：货源、车源、专线列表入口，下方为最新信息
 */
public class FragmentHome extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Ordered like the grid icons and labels, so a cell's position indexes the screen it opens;
	 * changing one order means changing both.
	 */
	private static final Class<?>[] lists = { GoogsList.class, CarsList.class, SpecialList.class };

	@Override
	public void init() {
		GridView gv_home = (GridView) getViewById(R.id.gv_home);
		gv_home.setAdapter(new Gv_Adapter(getActivity(), new int[] { R.drawable.home_goods,
				R.drawable.home_cars, R.drawable.home_special }, new String[] { "货源", "车源", "专线" }));
		gv_home.setOnItemClickListener(this);
		// The child is added only when fl_info holds none yet, so a view rebuilt with its child
		// fragment restored does not get a second one.
		if (getChildFragmentManager().findFragmentById(R.id.fl_info) == null)
			getChildFragmentManager().beginTransaction().add(R.id.fl_info, new FragmentInfo()).commit();
	}

	@Override
	public int getMainLayout() {
		return R.layout.fragment_home;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(getActivity(), lists[position]));
	}
}
