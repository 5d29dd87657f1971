/*
 * Lists goods-source entries page by page with pull-to-refresh, filtered by origin, destination
 * and vehicle length and type, with this activity as the HttpResult callback. The origin starts
 * from the Params location. Tapping the from, to or length/type field opens a picker through
 * startActivityForResult, and onActivityResult stores the choice, updates the label and calls
 * refresh to restart at page 1. Resule replaces or appends rows, and on page 1 it compares the new
 * page count with the previous one to toast the difference and play a sound. Tapping a row opens
 * QueryDetailInfo2 with the row's id2.
 */
package com.welteria.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welteria.SelectAreaActivity;
import com.welteria.main.R;
import com.welteria.main.adapter.GoodsListAadapter;
import com.welteria.main.commion.BaseActivity;
import com.welteria.main.entity.GoogsListData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.sublish.CarLongType;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.MediaPlayerHelper;
import com.welteria.utils.Params;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 主页货源列表
 *
 */
public class GoogsList extends BaseActivity implements View.OnClickListener, HttpResult {

	private PuToRefreshListView mListView;
	private ImageView m_back;
	private LinearLayout prompt_loading;
	private TextView tv_from, tv_to, tv_carlongtype;

	private HttpRequest httpRequest;
	private List<GoogsListData> googsListDatas;
	private GoodsListAadapter adapter;

	private int page = 1;
	/**
	 * pagenum holds the page count from the last page-1 response. It starts at 0, so the first
	 * load's comparison in Resule counts every page as new.
	 */
	private int pagenum = 0;

	/**
	 * Filter values sent with every query. The from fields are seeded from Params in initView, and
	 * the others stay empty until a picker returns a choice.
	 */
	private String frompro = "", fromtown = "", fromcounty = "",
			topro = "", totown = "", tocounty = "", carlong = "", cartype = "";

	protected final static int FUNID = 0;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult to decide which filter
	 * the returned extras fill.
	 */
	private final static int FROM = 0;
	private final static int TO = 1;
	private final static int LongType = 2;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.goodslist;
	}

	private void initView() {
		m_back = (ImageView) getViewById(R.id.m_back);
		mListView = (PuToRefreshListView) getViewById(R.id.mListView);
		prompt_loading = (LinearLayout) getViewById(R.id.prompt_loading);
		tv_from = (TextView) getViewById(R.id.tv_from);
		tv_to = (TextView) getViewById(R.id.tv_to);
		tv_carlongtype = (TextView) getViewById(R.id.tv_carlongtype);

		frompro = Params.Province;
		fromtown = Params.City;
		fromcounty = Params.County;
		tv_from.setText(Params.County);

	}

	private void initData() {
		googsListDatas = new ArrayList<>();
		adapter = new GoodsListAadapter(this, googsListDatas);
		mListView.setAdapter(adapter);
		httpRequest = new HttpRequest(this, this);
		queryGoodsList(false);
		updateLoadingView();
	}

	private void setListener() {
		mListView_onPuListener();
		mListView_onitemListener();
		m_back.setOnClickListener(this);
		tv_from.setOnClickListener(this);
		tv_to.setOnClickListener(this);
		tv_carlongtype.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_back:
				finish();
				break;
			case R.id.tv_from:
				Intent intent1 = new Intent(this, SelectAreaActivity.class);
				startActivityForResult(intent1,FROM);
				break;
			case R.id.tv_to:
				Intent intent2 = new Intent(this, SelectAreaActivity.class);
				startActivityForResult(intent2,TO);
				break;
			case R.id.tv_carlongtype:
				Intent intent3 = new Intent(this, CarLongType.class);
				startActivityForResult(intent3,LongType);
				break;

		}
	}

	private void mListView_onitemListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by one for the list header
				GoogsListData googsListData = googsListDatas.get(position - 1);
				Intent intent = new Intent(GoogsList.this, QueryDetailInfo2.class);
				intent.setFlags(0);
				intent.putExtra("id2", googsListData.getId2());
				startActivity(intent);
				Log.e("position", position + "");
			}
		});
	}

	private void mListView_onPuListener() {
		mListView.setOnPullListener(new PuToRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				page = 1;
				queryGoodsList(false);
				mListView.setHasMoreData(true);
				mListView.setPullLoadEnabled(true);
			}

			@Override
			public void onLoad() {
				queryGoodsList(false);
			}
		});
	}

	/**
	 * Shows the most specific non-empty level of the chosen area: the county, else the city, else
	 * the province. For example, a province and city with an empty county shows the city.
	 */
	private void setFromArea(String frompro, String fromtown, String fromcounty) {
		this.frompro = frompro;
		this.fromtown = fromtown;
		this.fromcounty = fromcounty;
		if (!TextUtils.isEmpty(fromcounty)) {
			tv_from.setText(fromcounty);
		} else if (!TextUtils.isEmpty(fromtown)) {
			tv_from.setText(fromtown);
		} else {
			tv_from.setText(frompro);
		}
	}

	/**
	 * Same fallback as setFromArea, applied to the destination fields and tv_to.
	 */
	private void setToArea(String topro, String totown, String tocounty) {
		this.topro = topro;
		this.totown = totown;
		this.tocounty = tocounty;
		if (!TextUtils.isEmpty(tocounty)) {
			tv_to.setText(tocounty);
		} else if (!TextUtils.isEmpty(totown)) {
			tv_to.setText(totown);
		} else {
			tv_to.setText(topro);
		}
	}


	@Override
	public void Resule(String json, int httptype) {
		JSONObject dataJson = JsonUtil.getJSONObject(JsonUtil.getJSONObject(json), "data");
		if (dataJson != null) {
			List<GoogsListData> tempList = new ArrayList<>();
			tempList = JsonUtil.convertJsonToList(JsonUtil.getString(dataJson, "list"), new TypeToken<List<GoogsListData>>() {
			}.getType());
			JSONObject pageJson = JsonUtil.getJSONObject(dataJson, "page");
			if (page == 1) {
				googsListDatas = tempList;
				// 1 is passed as the default when the page object gives no usable pagenum.
				int maxpage = StringUtils.stringToInt(JsonUtil.getString(pageJson, "pagenum"), 1);
				// Example: a previous pagenum of 2 and a new maxpage of 5 give a toast with 3, and
				// a difference of 40 would be capped at 30. Zero or a drop gives the no-update
				// toast. pagenum changes only here, so load-more pages compare against the count
				// from the latest refresh.
				int result = maxpage - pagenum;
				if(result > 0){
					if (result > 30){
						result = 30;
					}
					ToastUtil.showToastTop(this, "更新了条" + result + "货源消息！");
					MediaPlayerHelper.playCallReceivedMusic(this);
				}else {
					ToastUtil.showToastTop(this, "没有新更新");
				}
				pagenum = maxpage;

			} else {
				googsListDatas.addAll(tempList);
			}
			adapter.setContentList(googsListDatas);
			// On later pages this uses the pagenum stored by the last page-1 response. When page
			// reaches it, load-more stops; otherwise page advances for the next onLoad.
			if (page >= pagenum) {
				mListView.setHasMoreData(false);
				mListView.setPullLoadEnabled(false);
			} else {
				page++;
			}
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

	private void updateLoadingView(){
		prompt_loading.setVisibility(View.VISIBLE);
	}

	private void updateSuccessView(){
		prompt_loading.setVisibility(View.GONE);
	}

	private void onRefreshComplete() {
		mListView.onRefreshComplete();
		mListView.onLoadComplete();
	}

	/**
	 * Used after a filter change. Unlike pull-to-refresh, it passes true for showDlg, and it
	 * re-enables load-more for the new results.
	 */
	private void refresh(){
		page = 1;
		queryGoodsList(true);
		mListView.setHasMoreData(true);
		mListView.setPullLoadEnabled(true);
	}
	private void queryGoodsList(boolean showDlg) {
		httpRequest.queryGoodsList(frompro, fromtown, fromcounty, topro, totown, tocounty, carlong, cartype, page, showDlg, FUNID);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without returning data leaves all filters and the list as they were.
		if (data == null) {
			return;
		}
		if (requestCode == FROM) {
			String areapro = data.getStringExtra("areapro");
			String areatown = data.getStringExtra("areatown");
			String areacounty = data.getStringExtra("areacounty");
			setFromArea(areapro, areatown, areacounty);
			refresh();
		} else if (requestCode == TO) {
			String areapro = data.getStringExtra("areapro");
			String areatown = data.getStringExtra("areatown");
			String areacounty = data.getStringExtra("areacounty");
			setToArea(areapro, areatown, areacounty);
			refresh();
		} else if (requestCode == LongType) {
			// -1 means no length was chosen. Otherwise the 米 character is removed from the label
			// before it is sent, so 9.6米 becomes 9.6.
			int carlpos = data.getIntExtra("carlongPosition",-1);
			if(carlpos == -1){
				carlong = "";
			}else {
				carlong = data.getStringExtra("carlong").replace("米","");
			}
			// The type filter is sent as the picker position, not its label, so position 3 becomes
			// "3".
			int cartpos = data.getIntExtra("cartypePosition", -1);
			if( cartpos == -1 ){
				cartype  = "";
			}else {
				cartype = cartpos + "";
			}
			// The label joins the raw length and type extras with a slash, and it keeps the 米.
			String carlongtype = data.getStringExtra("carlong") + "/" + data.getStringExtra("cartype");
			tv_carlongtype.setText(carlongtype);
			refresh();
		}
	}
}
