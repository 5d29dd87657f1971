/*
 * Lets the user pick a province, then a town, then a county, and hands the picked names back to
 * the caller. Each level is a grid on its own ViewPager page. A province click loads that
 * province's town row from AreaArray, clears the lower choices and moves to page one. A town click
 * loads its county row and moves to page two. The county row index is the province's offset from
 * countyposition plus the town's position, so proposition has to be set before any town click. The
 * header tabs follow the pager through the page-change listener, and OK packs the bottom labels
 * into the result Intent.
 */
package com.welteria;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.adapter.SelectAreaAdapter;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.utils.AreaArray;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 返回城市
 *
 */
public class SelectAreaActivity extends BaseTitleActivity
{
	/**
	 * Indexed by province position; each entry is that province's first row in
	 * AreaArray.getCountyArray(). For example, province 3 gives 13, so its town 2 maps to county
	 * row 15.
	 */
	private static final int countyposition[] = { 0, 1, 2, 13, 24, 36, 50, 59, 72, 73, 86, 97, 114, 123, 134, 151, 168,
			181, 195, 214, 228, 229, 230, 251, 260, 274, 283, 293, 306, 314, 319, 333, 355, 356 };// 所选省份在乡镇数组中所选县位置信息

	private ViewPager vp_select; // 页卡管理者
	private ArrayList<View> viewlist;
	private GridView gv_pro;// 省份
	private GridView gv_town; // 乡镇
	private GridView gv_county; // 县
	private TextView tv_protop; // 顶部所选省份
	private TextView tv_towntop;	// 顶部所选乡镇
	private TextView tv_countytop;	// 顶部所选县
	private TextView tv_probottom;	// 底部所选省份
	private TextView tv_townbottom;	// 底部所选乡镇
	private TextView tv_countybottom;	// 底部所选县
	private Button btn_ok;
	private RelativeLayout rl_protop;	// 点击切换，顶部省
	private RelativeLayout rl_towntop;
	private RelativeLayout rl_countytop;
	private View v_pro;		// 省下方小横杠，默认显示，其他隐藏
	private View v_town;
	private View v_county;
	private int proposition = 0;	// 所选省在乡镇数组中位置
	private String[] townarray;	// 所选省的乡镇数组
	private String[] countyarray;	// 所选乡镇的县数组
	private String[] proarray;		//	所有的省份
	private SelectAreaAdapter shps_town;
	private SelectAreaAdapter shps_county;

	/**
	 * Builds the views before attaching listeners, because setListener dereferences the grids,
	 * tabs and pager that initView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		setListener();
	}

	@Override
	public int getMainLayout()
	{
		return R.layout.selectarea;
	}

	@Override
	public void initView()
	{
		setTitle("选择地区");
		updateSuccessView();
		
		/** 获取数据 */
		proarray = getResources().getStringArray(R.array.pro);	// 省
		// townarray and countyarray are still null here; both adapters get real contents later
		// through setContentList on province and town clicks.
		shps_town = new SelectAreaAdapter(SelectAreaActivity.this,townarray);
		shps_county = new  SelectAreaAdapter(SelectAreaActivity.this,countyarray);
		
		/** 绑定组件 */
		//Layout
		rl_protop = (RelativeLayout) findViewById(R.id.rl_protop);
		rl_towntop = (RelativeLayout) findViewById(R.id.rl_towntop);
		rl_countytop = (RelativeLayout) findViewById(R.id.rl_countytop);
		//横杠
		v_pro = findViewById(R.id.v_pro);
		v_town = findViewById(R.id.v_town);
		v_county = findViewById(R.id.v_county);
		//文本
		tv_protop = (TextView) findViewById(R.id.tv_protop);
		tv_probottom = (TextView) findViewById(R.id.tv_probottom);
		tv_towntop = (TextView) findViewById(R.id.tv_towntop);
		tv_townbottom = (TextView) findViewById(R.id.tv_towmbottom);
		tv_countytop = (TextView) findViewById(R.id.tv_countytop);
		tv_countybottom = (TextView) findViewById(R.id.tv_countybottom);
		// The province tab starts highlighted to match page 0, the pager's first page.
		tv_protop.setTextColor(Color.rgb(29, 92, 155));
		//按钮
		btn_ok = (Button) findViewById(R.id.btn_ok);
		//viewpager
		vp_select = (ViewPager) findViewById(R.id.vp_select);
		
		/** ViewPager请求进行初始化 */
		viewlist = new ArrayList<View>();
		// These locals shadow the v_pro, v_town and v_county fields: the locals are the page
		// roots, while the fields keep the tab underlines used by the page listener.
		View v_pro = View.inflate(SelectAreaActivity.this, R.layout.selectarea_item1, null);
		View v_town = View.inflate(SelectAreaActivity.this, R.layout.selectarea_item2, null);
		View v_county = View.inflate(SelectAreaActivity.this, R.layout.selectarea_item3, null);
		gv_pro = (GridView) v_pro.findViewById(R.id.gv_pro);
		gv_town = (GridView) v_town.findViewById(R.id.gv_town);
		gv_county = (GridView) v_county.findViewById(R.id.gv_county);
		gv_pro.setAdapter(new SelectAreaAdapter(this, proarray));
		gv_town.setAdapter(shps_town);
		gv_county.setAdapter(shps_county);
		// The add order fixes the page indices (0 province, 1 town, 2 county), which the grid
		// listeners and ClickListener rely on.
		viewlist.add(v_pro);
		viewlist.add(v_town);
		viewlist.add(v_county);
		vp_select.setAdapter(new vp_SelectAdapter(viewlist));
		
	}

	@Override
	public void initData()
	{
	
	}

	@Override
	public void setListener()
	{
		gv_pro_Listener();
		gv_town_Listener();
		gv_county_Listener();
		vp_select_Listener();

		rl_protop.setOnClickListener(new ClickListener());
		rl_towntop.setOnClickListener(new ClickListener());
		rl_countytop.setOnClickListener(new ClickListener());
		btn_ok.setOnClickListener(new ClickListener());
	}

	private void vp_select_Listener()
	{
		vp_select.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Resets every tab to black with its underline hidden, then highlights only the
				// current page's tab; this runs for swipes as well as setCurrentItem calls.
				int currentitem = vp_select.getCurrentItem();
				tv_protop.setTextColor(Color.BLACK);
				tv_towntop.setTextColor(Color.BLACK);
				tv_countytop.setTextColor(Color.BLACK);
				v_pro.setVisibility(View.INVISIBLE);
				v_town.setVisibility(View.INVISIBLE);
				v_county.setVisibility(View.INVISIBLE);
				if(currentitem==0)
				{
					tv_protop.setTextColor(Color.rgb(29, 92, 155));
					v_pro.setVisibility(View.VISIBLE);
				}else if(currentitem==1)
				{
					tv_towntop.setTextColor(Color.rgb(29, 92, 155));
					v_town.setVisibility(View.VISIBLE);
				}else if(currentitem==2)
				{
					tv_countytop.setTextColor(Color.rgb(29, 92, 155));
					v_county.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				
			}
		});
	}

	private void gv_county_Listener()
	{
		gv_county.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only records the county name; the pager stays on the county page.
				tv_countybottom.setText(countyarray[position]);
			}
		});
	}

	private void gv_town_Listener()
	{
		gv_town.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Empty town names are ignored, which leaves the current county list and label
				// unchanged.
				if(!TextUtils.isEmpty(townarray[position]))
				{
					String[][] getcountyarray = AreaArray.getCountyArray();
					// Offsets into the county table by the province's start row. For example,
					// proposition 13 with town position 2 reads row 15.
					countyarray = getcountyarray[proposition + position];
					shps_county.setContentList(countyarray);
					tv_townbottom.setText(townarray[position]);
					// A new town clears any county picked under the previous town.
					tv_countybottom.setText("");
					vp_select.setCurrentItem(2);
				}
			}
		});
	}
	private void gv_pro_Listener()
	{
		gv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id)
			{
				String[][] gettownarray = AreaArray.getTownArray();
				// proarray and the town table share indexing, so the same grid position selects
				// both the name and its town row.
				townarray = gettownarray[position];
				shps_town.setContentList(townarray);
				// Stored now because later town clicks add it to their own position.
				proposition = countyposition[position];
				tv_probottom.setText(proarray[position]);
				tv_townbottom.setText("");
				tv_countybottom.setText("");
				// Drops the old county list so the county page stays empty until a town is picked.
				countyarray=null;
				shps_county.setContentList(countyarray);
				vp_select.setCurrentItem(1);
			}
		});
	}

	private class ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_ok :	
				Intent data=new Intent();
				// Only a province is required; town and county may be sent as empty text.
				if(TextUtils.isEmpty(StringUtils.getText(tv_probottom))){
					ToastUtil.showToastError(SelectAreaActivity.this,"您还没有选择任何地区！");
				}else{
					// Extras are read back from the bottom labels, so they hold whatever the grid
					// listeners last wrote there.
					data.putExtra("areapro", StringUtils.getText(tv_probottom));
					data.putExtra("areatown", StringUtils.getText(tv_townbottom));
					data.putExtra("areacounty", StringUtils.getText(tv_countybottom));
					setResult(RESULT_CANCELED, data);
					finish();
				}
				break;
			case R.id.rl_protop :
				vp_select.setCurrentItem(0);
				break;
			case R.id.rl_towntop :
				vp_select.setCurrentItem(1);
				break;
			case R.id.rl_countytop :
				vp_select.setCurrentItem(2);
				break;
			}
		}
	}

	/**
	 * Serves the three prebuilt page views. instantiateItem returns the view itself as the page
	 * key, so isViewFromObject compares by identity.
	 */
	private class vp_SelectAdapter extends PagerAdapter
	{

		public ArrayList<View> views;

		public vp_SelectAdapter(ArrayList<View> views)
		{
			this.views = views;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The same view objects are reused rather than recreated, so destroyItem must remove
			// each one from the container before it can be added again.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(views.get(position));
		}

		@Override
		public int getCount()
		{
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
	}
}
