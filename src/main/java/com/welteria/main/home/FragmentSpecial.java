/*
 * Shows a paged, pull-to-refresh list of dedicated-line entries fetched through HttpRequest, with
 * this fragment as the HttpResult callback. init binds the views, wraps one shared list in the
 * adapter, requests the first page, then wires the pull and tap listeners. Resule parses the
 * "data" object and either replaces the list on page 1 or appends to it, then advances page until
 * it reaches the server's pagenum, where load-more is switched off. dataComplete ends the pull
 * animations and hides the loading panel, and tapping a row opens QueryDetailInfo with flag 2 and
 * the row's id2.
 */
package com.welteria.main.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.welteria.main.R;
import com.welteria.main.adapter.SpecialListAdapter;
import com.welteria.main.commion.BaseFragment;
import com.welteria.main.entity.SpecialListData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页专线列表
 *
 */
public class FragmentSpecial extends BaseFragment implements HttpResult {

	private PuToRefreshListView mListView;
	private LinearLayout prompt_loading;

	private HttpRequest httpRequest;
	private Activity mainActivity;
	private List<SpecialListData> specialListDatas;
	private SpecialListAdapter adapter;

	/**
	 * page is the next page to request: it is reset to 1 on refresh and advances only in Resule
	 * after a page arrives, so onLoad asks for the same number again until a response comes.
	 */
	private int page = 1;
	private int pagenum = 1;

	private String frompro = "", fromtown = "", fromcounty = "",
			topro = "", totown = "", tocounty = "", carlong = "", cartype = "";

	private final static int FUNID = 0;

	@Override
	public void init() {
		initView();
		initData();
		setListener();
	}

	private void initView() {
		mListView = (PuToRefreshListView) getViewById(R.id.mListView);
		prompt_loading = (LinearLayout) getViewById(R.id.prompt_loading);

	}

	private void initData() {
		mainActivity = getActivity();
		specialListDatas = new ArrayList<>();
		adapter = new SpecialListAdapter(mainActivity, specialListDatas);
		mListView.setAdapter(adapter);

		httpRequest = new HttpRequest(mainActivity, this);
		querySpecialList(false);
		showProgress();
	}

	private void setListener() {
		mListView_onPuListener();
		mListView_onItemListener();
	}

	private void mListView_onPuListener() {
		mListView.setOnPullListener(new PuToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				page = 1;
				querySpecialList(false);

				mListView.setHasMoreData(true);
				mListView.setPullLoadEnabled(true);
			}

			@Override
			public void onLoad() {
				querySpecialList(false);
			}
		});
	}

	private void mListView_onItemListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by one for the list header
				SpecialListData specialListData = specialListDatas.get(position - 1);
				Intent intent = new Intent(mainActivity, QueryDetailInfo.class);
				// The flag is read back in QueryDetailInfo through getIntent().getFlags(), where 2
				// selects the dedicated-line title and is passed on to its detail request.
				intent.setFlags(2);
				intent.putExtra("id2", specialListData.getId2());
				startActivity(intent);
			}
		});
	}

	@Override
	public int getMainLayout() {
		return R.layout.base_listview;
	}

	@Override
	public void Resule(String json, int httptype) {
		JSONObject dataJson = JsonUtil.getJSONObject(JsonUtil.getJSONObject(json), "data");
		if (dataJson != null) {
			List<SpecialListData> tempList = new ArrayList<>();
			tempList = JsonUtil.convertJsonToList(JsonUtil.getString(dataJson, "list"), new TypeToken<List<SpecialListData>>() {
			}.getType());
			JSONObject pageJson = JsonUtil.getJSONObject(dataJson, "page");
			if (page == 1) {
				// Page 1 swaps in a new list object instead of clearing the old one, so
				// setContentList below must re-point the adapter, and item clicks index into this
				// field.
				specialListDatas = tempList;
			} else {
				specialListDatas.addAll(tempList);
			}
			adapter.setContentList(specialListDatas);
			pagenum = StringUtils.stringToInt(JsonUtil.getString(pageJson, "pagenum"), 1);
			// Example: with pagenum 3, the responses for pages 1 and 2 move page to 2 and 3, and
			// the page 3 response meets page >= pagenum and disables further loading.
			if (page >= pagenum) {
				mListView.setHasMoreData(false);
				mListView.setPullLoadEnabled(false);
			} else
				page++;
		}
	}

	@Override
	public void dataSuccess(int httptype) {

	}

	@Override
	public void dataError(int httptype) {

	}

	@Override
	public void dataComplete(int httptype) {
		onRefreshComplete();
		updateSuccessView();
	}

	private void querySpecialList(boolean showDlg) {
		httpRequest.querySpecialList(frompro, fromtown, fromcounty, topro, totown, tocounty, carlong, cartype, page, showDlg, FUNID);
	}

	private void onRefreshComplete() {
		mListView.onRefreshComplete();
		mListView.onLoadComplete();
	}

	private void showProgress() {
		prompt_loading.setVisibility(View.VISIBLE);
	}

	private void updateSuccessView() {
		prompt_loading.setVisibility(View.GONE);
	}
}
