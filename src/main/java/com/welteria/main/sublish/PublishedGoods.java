/*
 * Loads the user's frequently published goods sources when the activity starts and shows them in a
 * pull-to-refresh list. initData builds the HttpRequest and asks for page 1 with every route and
 * type filter left empty. Resule turns data.list into GoogsListData items for a GoodsListAadapter,
 * and dataComplete calls updateSuccessView to show the loaded screen.
 */
package com.welteria.main.sublish;

import com.google.gson.reflect.TypeToken;
import com.welteria.main.R;
import com.welteria.main.adapter.GoodsListAadapter;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.entity.GoogsListData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.utils.JsonUtil;

import java.util.List;

/**
 * 常发货源
 * 
 * 
 */
public class PublishedGoods extends BaseTitleActivity implements HttpResult {

	private static final int FUNID = 0;

	private HttpRequest httpRequest;
	
	private String frompro = "";
	
	private String fromtown = "";
	
	private String fromcounty = "";
	
	private String topro = "";
	
	private String totown = "";
	
	private String tocounty = "";
	
	private String type = "";
	
	private int p = 1;
	
	@Override
	public int getMainLayout() {
		return R.layout.base_listview;
	}

	@Override
	public void initView() {
		setTitle("常发货源");
	}

	@Override
	public void initData() {
		httpRequest = new HttpRequest(this, this);
		goodshisQuery();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void Resule(String result, int httptype) {
		// The list sits two levels down, under data and then list. A new adapter replaces the old
		// one on each reply, and setHasMoreData(false) stops further paging after page 1.
		List<GoogsListData> list = JsonUtil.convertJsonToList(JsonUtil.getString(JsonUtil.getString(result, "data"), "list"),
				new TypeToken<List<GoogsListData>>() {
				}.getType());
		PuToRefreshListView mListView = getViewById(R.id.mListView);
		mListView.setAdapter(new GoodsListAadapter(this, list));
		mListView.setHasMoreData(false);
	}

	@Override
	public void dataSuccess(int httptype) {
		
	}

	@Override
	public void dataError(int httptype) {
		
	}

	@Override
	public void dataComplete(int httptype) {
		updateSuccessView();
	}
	
	/**
	 * 常发货源获取
	 */
	public void goodshisQuery(){
		// FUNID 0 is the request id that the callbacks receive as httptype.
		httpRequest.goodshisQuery(frompro, fromtown, fromcounty, topro, totown, tocounty, type, p, FUNID);
	}

}
