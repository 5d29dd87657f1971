/*
 * Shows the unfiltered, paged list of vehicle listings with pull-to-refresh and load-more. init
 * finds the views, builds the adapter and HttpRequest, sends the page 1 query and shows the
 * loading panel. Replies arrive in Resule, which replaces or appends items and advances page until
 * the server's pagenum is reached. dataComplete then ends the refresh states and hides the panel.
 * Tapping an item opens QueryDetailInfo with that item's id2.
 */
package com.welteria.main.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.welteria.main.R;
import com.welteria.main.adapter.CarsListAdapter;
import com.welteria.main.commion.BaseFragment;
import com.welteria.main.entity.CarsListData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FragmentCars extends BaseFragment implements HttpResult
{
	protected static final int FUNID = 0;
	private Activity mainActivity;
	private LinearLayout prompt_loading;
	private PuToRefreshListView mListView;
	private List<CarsListData> carsListDatas;
	private CarsListAdapter adapter;
	private HttpRequest httpRequest;
	private int page = 1;
	/**
	 * Holds the page total from the latest reply; the initial 1 is overwritten before any
	 * comparison uses it.
	 */
	private int pagenum = 1;

	@Override
	public void init()
	{
		// initView must run before initData, because initData attaches the adapter to the list
		// view that initView finds.
		initView();
		initData();
		setListener();
	}

	private void initView()
	{
		mListView = (PuToRefreshListView) getViewById(R.id.mListView);
		prompt_loading = (LinearLayout) getViewById(R.id.prompt_loading);
	}

	private void initData()
	{
		// The host activity is cached here and reused as the adapter context, the request context
		// and the intent source.
		mainActivity = getActivity();
		carsListDatas = new ArrayList<CarsListData>();
		adapter = new CarsListAdapter(mainActivity, carsListDatas);
		httpRequest = new HttpRequest(mainActivity, this);// 互相依赖
		mListView.setAdapter(adapter);

		queryCarsList();
		showProgress();
	}

	private void setListener()
	{
		mListView_onPuListener();
		mListView_onItemListener();
	}

	private void mListView_onPuListener()
	{
		mListView.setOnPullListener(new PuToRefreshListView.OnPullListener()
		{

			@Override
			public void onRefresh()
			{
				// A pull-down restarts at page 1 and re-enables load-more in case an earlier
				// last-page reply switched it off.
				page = 1;
				queryCarsList();
				mListView.setHasMoreData(true);// 是否有更多数据
				mListView.setPullLoadEnabled(true);// 再次设置可上拉，下拉加载
			}

			@Override
			public void onLoad()
			{
				// Requests the page that Resule has already advanced to.
				queryCarsList();
			}
		});
	}

	private void mListView_onItemListener()
	{
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						// The position is shifted down by one before indexing, so list position 1
						// opens item 0.
						CarsListData carsListData = carsListDatas
								.get(position - 1);
						Intent intent = new Intent(mainActivity,
								QueryDetailInfo.class);
						// Uses the same flag 1 as CarsList, but this fragment targets
						// QueryDetailInfo rather than QueryDetailInfo2.
						intent.setFlags(1);
						intent.putExtra("id2", carsListData.getId2());
						startActivity(intent);
					}
				});
	}

	@Override
	public int getMainLayout()
	{
		return R.layout.base_listview;
	}

	/**
	 * http请求的回调
	 */
	@Override
	public void Resule(String result, int httptype)
	{
		JSONObject josnobjbase = JsonUtil.getJSONObject(result);
		JSONObject josnobjdata = JsonUtil.getJSONObject(josnobjbase, "data");
		if (josnobjdata != null)
		{
			List<CarsListData> carsListData = new ArrayList<CarsListData>();
			String json = JsonUtil.getString(josnobjdata, "list");
			carsListData = JsonUtil.convertJsonToList(json,
					new TypeToken<List<CarsListData>>()
					{
					}.getType());

			JSONObject josnobjpage = JsonUtil.getJSONObject(josnobjdata, "page");
			if (page == 1)
			{
				// Page 1 replaces the list object, which is why setContentList follows in both
				// branches.
				carsListDatas = carsListData;
			} else
			{
				carsListDatas.addAll(carsListData);
			}

			adapter.setContentList(carsListDatas);
			// pagenum is read from every reply before the test, unlike CarsList, which reads it
			// only on page 1. With pagenum 2, page 1 moves page to 2, and page 2 switches
			// load-more off.
			pagenum = StringUtils.stringToInt(
					JsonUtil.getString(josnobjpage, "pagenum"), 1);
			if (page >= pagenum)
			{
				mListView.setHasMoreData(false);// 是否有更多数据
				mListView.setPullLoadEnabled(false);// 再次设置可上拉，下拉加载
			} else
			{
				page++;
			}
		}

	}

	/**
	 * http请求请求成功的回调
	 */
	@Override
	public void dataSuccess(int httptype)
	{
	}

	/**
	 * http请求请求失败的回调
	 */
	@Override
	public void dataError(int httptype)
	{
	}

	/**
	 * http请求完成的回调，不管成功或者失败，都要执行
	 */
	@Override
	public void dataComplete(int httptype)
	{
		onRefreshComplete();
		updateSuccessView();
	}

	private void queryCarsList()
	{
		// 是否需要弹出加载对话框
		httpRequest.queryCarsList("", "", "", "", "", "", "", "", page, false,
				FUNID);
	}

	private void onRefreshComplete()
	{
		mListView.onRefreshComplete();
		mListView.onLoadComplete();
	}

	private void showProgress()
	{
		prompt_loading.setVisibility(View.VISIBLE);
	}

	private void updateSuccessView()
	{
		prompt_loading.setVisibility(View.GONE);
	}
}
