/*
 * Shows a paged, pull-to-refresh list of vehicle listings, filtered by origin, destination, car
 * length and car type. The filters live in string fields, and the origin starts from the Params
 * location. Tapping the from, to or length label opens a picker, and onActivityResult writes the
 * picker's reply back into the filters before calling refresh(). Each query sends the filters and
 * the current page through HttpRequest, and the reply arrives in Resule. Resule replaces the list
 * on page 1 or appends on later pages, then advances page or switches load-more off at the
 * server's pagenum. dataComplete ends the refresh gestures and hides the loading panel. On page 1,
 * the change in pagenum since the previous first page is announced in a toast.
 */
package com.welteria.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welteria.SelectAreaActivity;
import com.welteria.main.R;
import com.welteria.main.adapter.CarsListAdapter;
import com.welteria.main.commion.BaseActivity;
import com.welteria.main.entity.CarsListData;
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

public class CarsList extends BaseActivity implements View.OnClickListener,
		HttpResult
{
	private ImageView m_back;
	private TextView tv_from, tv_to, tv_carlongtype;
	/**
	 * Next page to request. Resule increments it after each reply that is not the last page, and
	 * both refresh paths reset it to 1.
	 */
	private int page = 1;
	/**
	 * Holds the server pagenum from the previous first-page reply. It starts at 0, so the first
	 * load always counts as an update: a reply with pagenum 3 gives a difference of 3 and shows
	 * the update toast. Resule also compares it with page to stop paging.
	 */
	private int pagenum = 0;// 为了识别是否有数据更新，从而提示

	/**
	 * Passed to HttpRequest as the request type; none of the callbacks here read it.
	 */
	protected static final int FUNID = 0;
	private LinearLayout prompt_loading;
	private PuToRefreshListView mListView;
	private List<CarsListData> carsListDatas;
	private CarsListAdapter adapter;
	private HttpRequest httpRequest;

	/**
	 * The filters start empty and are sent as-is with every query; a picker reply with no
	 * selection also stores an empty string.
	 */
	private String frompro = "";
	private String fromtown = "";
	private String fromcounty = "";
	private String topro = "";
	private String totown = "";
	private String tocounty = "";
	private String carlong = "";
	private String cartype = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		// initView must run first: initData uses mListView and the origin fields that initView
		// sets, and setListener attaches to the views it finds.
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout()
	{
		return R.layout.goodslist;
	}

	private void initView()
	{
		m_back = (ImageView) getViewById(R.id.m_back);
		mListView = (PuToRefreshListView) getViewById(R.id.mListView);
		prompt_loading = (LinearLayout) getViewById(R.id.prompt_loading);
		tv_from = (TextView) getViewById(R.id.tv_from);
		tv_to = (TextView) getViewById(R.id.tv_to);
		tv_carlongtype = (TextView) getViewById(R.id.tv_carlongtype);

		// 默认定位
		frompro = Params.Province;
		fromtown = Params.City;
		fromcounty = Params.County;
		// The label shows only the county, although all three origin parts are stored.
		tv_from.setText(Params.County);
	}

	private void initData()
	{
		carsListDatas = new ArrayList<CarsListData>();
		adapter = new CarsListAdapter(this, carsListDatas);
		// HttpRequest gets this activity both as its context and as the HttpResult receiver, so
		// replies land in Resule and dataComplete below.
		httpRequest = new HttpRequest(this, this);// 互相依赖
		mListView.setAdapter(adapter);

		// The first query runs without a dialog; the inline loading panel is shown instead, and
		// dataComplete hides it.
		queryCarsList(false);
		updateLoadingView();
	}

	private void setListener()
	{
		mListView_onPuListener();
		mListView_onItemListener();

		m_back.setOnClickListener(this);
		tv_from.setOnClickListener(this);
		tv_to.setOnClickListener(this);
		tv_carlongtype.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.m_back:
			finish();
			break;
		case R.id.tv_from:
			Intent intent = new Intent(this, SelectAreaActivity.class);
			// Each picker is started with its own request code so onActivityResult can tell which
			// one replied.
			startActivityForResult(intent, FROM);
			break;
		case R.id.tv_to:
			Intent intent2 = new Intent(this, SelectAreaActivity.class);
			startActivityForResult(intent2, TO);
			break;
		case R.id.tv_carlongtype:
			Intent intent3 = new Intent(this, CarLongType.class);
			startActivityForResult(intent3, LongType);
			break;
		default:
			break;
		}
	}

	private void mListView_onPuListener()
	{
		mListView.setOnPullListener(new PuToRefreshListView.OnPullListener()
		{

			@Override
			public void onRefresh()
			{
				// A pull-down starts again from page 1 and re-enables load-more, which a last-page
				// reply may have switched off.
				page = 1;
				queryCarsList(false);
				mListView.setHasMoreData(true);// 是否有更多数据
				mListView.setPullLoadEnabled(true);// 再次设置可上拉，下拉加载
			}

			@Override
			public void onLoad()
			{
				// Load-more reuses the page value that Resule has already advanced past the last
				// page it received.
				queryCarsList(false);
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
						// opens item 0 of carsListDatas.
						CarsListData carsListData = carsListDatas
								.get(position - 1);
						Intent intent = new Intent(CarsList.this,
								QueryDetailInfo2.class);
						// This screen opens QueryDetailInfo2 with flag 1, while FragmentGoods
						// opens the same activity with flag 0.
						intent.setFlags(1);
						intent.putExtra("id2", carsListData.getId2());
						startActivity(intent);
					}
				});
	}

	/**
	 * Distinct request codes 0, 1 and 2 for the origin, destination and length/type pickers.
	 */
	private final static int FROM = 0;
	private final static int TO = 1;
	private final static int LongType = 2;

	private void setFromArea(String frompro, String fromtown, String fromcounty)
	{
		this.frompro = frompro;
		this.fromtown = fromtown;
		this.fromcounty = fromcounty;
		// The label shows the most specific non-empty part: county, else town, else pro. For
		// example, ("A", "B", "") shows "B".
		if (!TextUtils.isEmpty(fromcounty))
			tv_from.setText(fromcounty);
		else if (!TextUtils.isEmpty(fromtown))
			tv_from.setText(fromtown);
		else
			tv_from.setText(frompro);
	}

	private void setToArea(String topro, String totown, String tocounty)
	{
		this.topro = topro;
		this.totown = totown;
		this.tocounty = tocounty;
		if (!TextUtils.isEmpty(tocounty))
			tv_to.setText(tocounty);
		else if (!TextUtils.isEmpty(totown))
			tv_to.setText(totown);
		else
			tv_to.setText(topro);
	}

	/**
	 * Ends both the pull-down and the load-more state, since either gesture may have started the
	 * request.
	 */
	private void onRefreshComplete()
	{
		mListView.onRefreshComplete();
		mListView.onLoadComplete();
	}

	private void updateLoadingView()
	{
		prompt_loading.setVisibility(View.VISIBLE);
	}

	private void updateSuccessView()
	{
		prompt_loading.setVisibility(View.GONE);
	}

	/**
	 * Works like a pull-down refresh but asks HttpRequest to show its loading dialog; it runs
	 * after every filter change.
	 */
	private void refresh()
	{
		page = 1;
		queryCarsList(true);
		mListView.setHasMoreData(true);// 是否有更多数据
		mListView.setPullLoadEnabled(true);// 再次设置可上拉，下拉加载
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
			// Page 1 replaces the whole list and runs the update check; later pages are appended.
			if (page == 1)
			{
				carsListDatas = carsListData;
				// This local pagenum shadows the field only inside this block. The last-page test
				// further down reads the field, which this block updates first.
				int pagenum = StringUtils.stringToInt(
						JsonUtil.getString(josnobjpage, "pagenum"), 1);
				// For example, a previous value of 5 and a new value of 50 give 45, which is
				// capped to 30 for the toast. An equal or smaller value shows the no-update toast
				// instead.
				int refreshnum = pagenum - this.pagenum;
				if (refreshnum > 0)
				{
					if (refreshnum > 30)
					{
						refreshnum = 30;
					}
					ToastUtil.showToastTop(this, "更新了条" + refreshnum + "车源消息！");
					MediaPlayerHelper.playCallReceivedMusic(this);
				} else
				{
					ToastUtil.showToastTop(this, "没有新更新");
				}
				this.pagenum = pagenum;
			} else
			{
				carsListDatas.addAll(carsListData);
			}

			// Page 1 swaps in a new list object. The adapter must be handed the current reference
			// every time, or it would keep showing the old list.
			adapter.setContentList(carsListDatas);
			// With pagenum 3: page goes from 1 to 2, then from 2 to 3. The reply for page 3 meets
			// the limit and switches load-more off, leaving page at 3.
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
		// Hiding the panel here rather than in Resule means it also disappears after a failed
		// reply or one without a data object.
		onRefreshComplete();
		updateSuccessView();
	}

	private void queryCarsList(boolean showdialog)
	{
		// 是否需要弹出加载对话框
		httpRequest.queryCarsList(frompro, fromtown, fromcounty, topro,
				totown, tocounty, carlong, cartype, page, showdialog, FUNID);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent leaves all filters and the list unchanged. resultCode is not checked, so
		// any non-null reply is applied.
		if (data != null)
		{
			if (requestCode == FROM)
			{
				String frompro = data.getStringExtra("areapro");
				String fromtown = data.getStringExtra("areatown");
				String fromcounty = data.getStringExtra("areacounty");
				setFromArea(frompro, fromtown, fromcounty);
				refresh();
			} else if (requestCode == TO)
			{
				String topro = data.getStringExtra("areapro");
				String totown = data.getStringExtra("areatown");
				String tocounty = data.getStringExtra("areacounty");
				setToArea(topro, totown, tocounty);
				refresh();
			} else if (requestCode == LongType)
			{
				// 选择的是车长
				int carlongPosition = data.getIntExtra("carlongPosition", -1);
				if (carlongPosition == -1)
				{
					carlong = "";
				} else
				{
					// The unit character is stripped, so "9.6米" becomes "9.6" in the query.
					carlong = data.getStringExtra("carlong").replace("米", "");
				}

				// 选择的是车型
				int cartypePosition = data.getIntExtra("cartypePosition", -1);
				if (cartypePosition == -1)
				{
					cartype = "";
				} else
				{
					// The car type is sent as the chosen position rather than its label; for
					// example, position 3 becomes "3".
					cartype = cartypePosition + "";
				}
				// The label is built from the raw extras, so it keeps the unit character that was
				// stripped from carlong.
				tv_carlongtype.setText(data.getStringExtra("carlong") + "/"
						+ data.getStringExtra("cartype"));
				refresh();
			}
		}
	}
}
