/*
 * Fetches the user's frequently published special lines once when the activity opens and lists
 * them in a pull-to-refresh view. initData creates the HttpRequest and fires speclinehisQuery for
 * page 1 with empty route and car type filters. Resule maps data.list onto SpecialListData items
 * shown by a SpecialListAdapter, and dataComplete moves the screen to its loaded view.
 */
package com.welteria.main.sublish;

import com.google.gson.reflect.TypeToken;
import com.welteria.main.R;
import com.welteria.main.adapter.SpecialListAdapter;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.entity.SpecialListData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.utils.JsonUtil;

import java.util.List;

/**
 * 常发专线
 * 
 * 
 */
public class PublishedSpecial extends BaseTitleActivity implements HttpResult{
	
	private static final int FUNID = 0;

	private HttpRequest httpRequest;
	
	private String frompro = "";
	
	private String fromtown = "";
	
	private String fromcounty = "";
	
	private String topro = "";
	
	private String totown = "";
	
	private String tocounty = "";
	
	private String cartype = "";
	
	private int p = 1;

	@Override
	public int getMainLayout() {
		return R.layout.base_listview;
	}

	@Override
	public void initView() {
		setTitle("常发专线");
	}

	@Override
	public void initData() {
		httpRequest = new HttpRequest(this, this);
		speclinehisQuery();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void Resule(String result, int httptype) {
		// Parses the list found under data, then list. Each reply installs a new adapter and tells
		// the list view there is no more data, so nothing past page 1 loads.
		List<SpecialListData> list = JsonUtil.convertJsonToList(JsonUtil.getString(JsonUtil.getString(result, "data"), "list"),
				new TypeToken<List<SpecialListData>>() {
				}.getType());
		PuToRefreshListView mListView = getViewById(R.id.mListView);
		mListView.setAdapter(new SpecialListAdapter(this, list));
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
	 * 常发专线获取
	 */
	private void speclinehisQuery(){
		// FUNID 0 is returned as httptype in the HttpResult callbacks for this request.
		httpRequest.speclinehisQuery(frompro, fromtown, fromcounty, topro, totown, tocounty, cartype, p, FUNID);
	}
	
}
