/*
 * Shows a pull-to-refresh, page-by-page list of goods entries filtered by an origin area, a
 * destination area and a vehicle length and type, each picked in another screen opened for a
 * result. Every filter change or pull-down resets page to 1 and queries again, while each pull-up
 * sends the current page, which the response handler has already advanced. Responses come back
 * through the HttpResult callbacks, told apart by the FUNID and FUNID1 request ids. The list
 * result replaces or appends entries, and after each completed list request a settings request is
 * sent until one has returned parseable JSON; only then is the loading panel hidden.
 */
package com.welteria.main.logistics;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welteria.SelectAreaActivity;
import com.welteria.main.R;
import com.welteria.main.adapter.GoodsListAadapter;
import com.welteria.main.commion.BaseFragment;
import com.welteria.main.entity.GoogsListData;
import com.welteria.main.home.QueryDetailInfo2;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.sublish.CarLongType;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.MediaPlayerHelper;
import com.welteria.utils.MyShared;
import com.welteria.utils.Params;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索
 * 
 * @Package com.welteria.main.logistics
 */
public class FragmentSearch extends BaseFragment implements View.OnClickListener,
		HttpResult {
	/**
	 * Request ids handed to HttpRequest and returned as httptype: 0 for the goods list, 1 for the
	 * settings request.
	 */
	protected static final int FUNID = 0;
	private static final int FUNID1 = 1;

	private PuToRefreshListView mListView;
	private LinearLayout prompt_loading;
	private Activity mActivity;
	private GoodsListAadapter adapter;
	private List<GoogsListData> googsListDatas;
	/**
	 * Next page to request; reset to 1 on refresh and advanced after each list response while more
	 * pages remain.
	 */
	private int page = 1;
	/**
	 * Holds the pagenum value from the last first-page response; it is compared with the next one
	 * to count new entries and also serves as the last page number. It starts at 0, so the first
	 * load counts its whole value as new, capped at 30.
	 */
	private int pagenum = 0;
	private HttpRequest httpRequest;
	private TextView tv_from, tv_to, tv_carlongtype;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	private static final int FROM = 0;
	private static final int TO = 1;
	private static final int LongType = 2;
	private String frompro = "", fromtown = "", fromcounty = "";
	private String topro = "", totown = "", tocounty = "";
	private String carlong = "", cartype = "";

	/**
	 * Set once a settings response parses; until then every completed list request triggers
	 * getSetup.
	 */
	private boolean getstepSuccess = false;

	@Override
	public void init() {
		mActivity = getActivity();
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout() {

		return R.layout.fragment_search;
	}

	/**
	 * 初始化layout组件
	 */
	private void initView() {
		mListView = (PuToRefreshListView) getViewById(R.id.mListView);
		prompt_loading = (LinearLayout) getViewById(R.id.prompt_loading);
		tv_from = (TextView) getViewById(R.id.tv_from);
		tv_to = (TextView) getViewById(R.id.tv_to);
		tv_carlongtype = (TextView) getViewById(R.id.tv_carlongtype);

		// Origin defaults to the location held in Params, so the very first query is already
		// filtered by it.
		frompro = Params.Province;
		fromtown = Params.City;
		fromcounty = Params.County;

		tv_from.setText(Params.County);

	}

	/**
	 * 初始化data数据
	 */
	private void initData() {
		googsListDatas = new ArrayList<GoogsListData>();
		adapter = new GoodsListAadapter(mActivity, googsListDatas);
		mListView.setAdapter(adapter);
		httpRequest = new HttpRequest(mActivity, this);

		queryGoodsList(false);
		// The loading panel stays visible until dataComplete hides it after the settings request.
		prompt_loading.setVisibility(View.VISIBLE);

	}

	/**
	 * 初始化事件监听
	 */
	private void setListener() {
		// 刷新上拉/下拉
		mListView_onPuListener();

		// 列表跳转
		mListView_onitemListener();

		tv_from.setOnClickListener(this);
		tv_to.setOnClickListener(this);
		tv_carlongtype.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_from:
			Intent intent = new Intent(mActivity, SelectAreaActivity.class);
			startActivityForResult(intent, FROM);
			break;
		case R.id.tv_to:
			Intent intent1 = new Intent(mActivity, SelectAreaActivity.class);
			startActivityForResult(intent1, TO);
			break;
		case R.id.tv_carlongtype:
			Intent intent2 = new Intent(mActivity, CarLongType.class);
			startActivityForResult(intent2, LongType);
			break;

		default:
			break;
		}
	}

	/**
	 * 列表项目的点击事件
	 */
	private void mListView_onitemListener() {
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Row positions are offset by one from googsListDatas: position 1 opens
						// the first entry.
						GoogsListData googsListData = googsListDatas
								.get(position - 1);
						Intent intent = new Intent(mActivity,
								QueryDetailInfo2.class);
						intent.setFlags(0);
						intent.putExtra("id2", googsListData.getId2());
						startActivity(intent);
						Log.e("position", position + "");
					}
				});
	}

	/**
	 * 刷新加载更多
	 */
	private void mListView_onPuListener() {
		mListView.setOnPullListener(new PuToRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				// 刷新数据
				page = 1;
				queryGoodsList(false);
				mListView.setHasMoreData(true);
				mListView.setPullLoadEnabled(true);
			}

			// Sends the page Resule already advanced, so this fetches the page after the last one
			// received.
			@Override
			public void onLoad() {
				// 加载更多
				queryGoodsList(false);
			}
		});
	}

	/**
	 * 出发地
	 * 
	 * @param frompro
	 * @param fromtown
	 * @param fromcounty
	 */
	private void setFromArea(String frompro, String fromtown, String fromcounty) {
		this.frompro = frompro;
		this.fromtown = fromtown;
		this.fromcounty = fromcounty;
		// The label shows the most specific non-empty level: county, else town, else province.
		if (!TextUtils.isEmpty(fromcounty)) {
			tv_from.setText(fromcounty);
		} else if (!TextUtils.isEmpty(fromtown)) {
			tv_from.setText(fromtown);
		} else {
			tv_from.setText(frompro);
		}
	}

	/**
	 * 目的地
	 * 
	 * @param topro
	 * @param totown
	 * @param tocounty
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
	public void Resule(String result, int httptype) {
		// Responses that do not parse as JSON are ignored.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		if (jsonparser != null) {
			if (httptype == FUNID) {
				JSONObject data = JsonUtil.getJSONObject(jsonparser, "data");
				if (data != null) {
					List<GoogsListData> list = new ArrayList<>();
					String listjson = JsonUtil.getString(data, "list");
					list = JsonUtil
							.convertJsonToList(
									listjson,
									new TypeToken<List<GoogsListData>>() {
									}.getType());

					JSONObject pagejson = JsonUtil.getJSONObject(data, "page");
					// Page 1 replaces the list and reports how many entries are new; later pages
					// are appended to it.
					if (page == 1) {
						googsListDatas = list;
						// 更新数量
						int pagenum = StringUtils.stringToInt(
								JsonUtil.getString(pagejson, "pagenum"), 1);
						// Example: stored pagenum 40 and new 55 give 15; a jump of 50 is shown as
						// 30; no increase shows the no-update toast.
						int total = pagenum - FragmentSearch.this.pagenum;
						if (total > 0) {
							if (total > 30) {
								total = 30;
							}
							ToastUtil.showToastTop(mActivity, "更新了条" + total
									+ "货源消息！");
							MediaPlayerHelper.playCallReceivedMusic(mActivity);
						} else {
							ToastUtil.showToastTop(mActivity, "没有新更新");
						}
						// Stores the new value in the field, which the page check below then
						// reads.
						this.pagenum = pagenum;
					} else {
						googsListDatas.addAll(list);
					}
					adapter.setContentList(googsListDatas);
					// 是否还有更多数据加载
					if (page >= pagenum) {
						mListView.setHasMoreData(false);
						mListView.setPullLoadEnabled(false);
					} else {
						page++;
					}
				}
			} else if (httptype == FUNID1) {
				getstepSuccess = true;
				JSONObject data = JsonUtil.getJSONObject(jsonparser, "data");
				if (data != null) {
					// Saves the settings' GPS_frequency value into shared preferences.
					MyShared.SetString(mActivity, "GPS_frequency",
							JsonUtil.getString(data, "GPS_frequency"));
				}
			}
		}
	}

	@Override
	public void dataSuccess(int httptype) {

	}

	/**
	 * 更新视图显示
	 */
	private void updateSuccessView() {
		// 隐藏加载动画
		prompt_loading.setVisibility(View.GONE);
	}

	@Override
	public void dataError(int httptype) {

	}

	@Override
	public void dataComplete(int httptype) {
		// 隐藏刷新视图
		onRefreshComplete();
		// After a list request the panel is hidden only if settings were already fetched;
		// otherwise the settings request goes out and its completion hides the panel.
		if(httptype == FUNID){
			if(getstepSuccess){
				updateSuccessView();
			}else{
				getSetup();
			}
		}else if(httptype == FUNID1){
			updateSuccessView();
		}
	}

	private void onRefreshComplete() {
		mListView.onRefreshComplete();
		mListView.onLoadComplete();
	}

	/**
	 * 重新刷新
	 */
	private void refresh() {
		// Unlike the pull-down refresh, this shows request progress; re-enabling loading undoes
		// the switch-off made when the last page arrived.
		page = 1;
		queryGoodsList(true);
		mListView.setHasMoreData(true);
		mListView.setPullLoadEnabled(true);
	}

	/**
	 * 货源列表
	 */
	private void queryGoodsList(boolean showprogress) {
		httpRequest.queryGoodsList(frompro, fromtown, fromcounty, topro, totown,
				tocounty, carlong, cartype, page, showprogress, FUNID);
	}
	
	/**
	 * 获取设置
	 */
	private void getSetup(){
		httpRequest.getSetup(false, FUNID1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any returned intent applies its filter and triggers a
		// refresh.
		if (data != null) {
			if (requestCode == FROM) {
				String frompro = data.getStringExtra("areapro");
				String fromtown = data.getStringExtra("areatown");
				String fromcounty = data.getStringExtra("areacounty");
				setFromArea(frompro, fromtown, fromcounty);
				// 刷新列表
				refresh();
			} else if (requestCode == TO) {
				String topro = data.getStringExtra("areapro");
				String totown = data.getStringExtra("areatown");
				String tocounty = data.getStringExtra("areacounty");
				setToArea(topro, totown, tocounty);
				// 刷新列表
				refresh();
			} else if (requestCode == LongType) {
				// A position of -1 means nothing was chosen and clears that filter.
				int carlongPosition = data.getIntExtra("carlongPosition", -1);
				if(carlongPosition == -1){
					carlong = "";
				}else{
					// Every 米 character is removed from the length text before it is sent.
					carlong = data.getStringExtra("carlong").replace("米", "");					
				}
				int cartypePosition = data.getIntExtra("cartypePosition", -1);
				if(cartypePosition == -1){
					cartype = "";
				}else{
					// The type filter is sent as the picked position number, e.g. position 2
					// becomes "2".
					cartype = cartypePosition + "";
				}
				tv_carlongtype.setText(data.getStringExtra("carlong") +"/"+ data.getStringExtra("cartype"));
				// 刷新列表
				refresh();
			}
		}

	}

}
