/*
 * Shows one goods, vehicle or dedicated-line record whose id2 and kind arrive in the launching
 * intent, with the kind carried as the intent's flags value. initView picks the title from that
 * value and binds the text views. initData requests the record using id2 and the same value, and
 * Resule fills the views from the response's "data" object.
 */
package com.welteria.main.home;

import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货源/车源/专线详情
 *
 */
public class QueryDetailInfo extends BaseTitleActivity implements HttpResult {


	private TextView tv_fromaddress,tv_toaddress,tv_cartype,tv_carlong,tv_activity,tv_credit,tv_score,
			tv_info,tv_sublist_man,tv_view,tv_usescore,tv_phone,tv_mobile;
	private HttpRequest httpRequest;

	/**
	 * The kind from getIntent().getFlags(): 0 is goods, 1 is vehicle and 2 is dedicated line. Any
	 * other value sets no title here but is still sent with the request.
	 */
	private int flags;
	private String id2 = "";

	private final static int FUNID = 0;
	private final static int FUNID1 = 1;

	@Override
	public int getMainLayout() {
		return R.layout.info_querydetailinfo;
	}

	@Override
	public void initView() {
		flags = getIntent().getFlags();
		if(flags == 0){
			setTitle("货源详情");
		}else if (flags == 1){
			setTitle("车源详情");
		}else if (flags == 2){
			setTitle("专线详情");
		}
		updateSuccessView();
		tv_fromaddress = (TextView) getViewById(R.id.tv_fromaddress);
		tv_toaddress = (TextView) getViewById(R.id.tv_toaddress);
		tv_cartype = (TextView) getViewById(R.id.tv_cartype);
		tv_carlong = (TextView) getViewById(R.id.tv_carlong);
		tv_usescore = (TextView) getViewById(R.id.tv_usescore);
		tv_info = (TextView) getViewById(R.id.tv_info);
		tv_sublist_man = (TextView) getViewById(R.id.tv_sublist_man);
		tv_activity = (TextView) getViewById(R.id.tv_activity);
		tv_credit = (TextView) getViewById(R.id.tv_credit);
		tv_view = (TextView) getViewById(R.id.tv_view);
		tv_score = (TextView) getViewById(R.id.tv_score);
		tv_mobile = (TextView) getViewById(R.id.tv_mobile);
		tv_phone = (TextView) getViewById(R.id.tv_phone);

	}

	@Override
	public void initData() {

		// This is null when the caller put no id2 extra, and it replaces the empty default.
		id2 = getIntent().getStringExtra("id2");
		httpRequest = new HttpRequest(this, this);
		queryDetailInfo();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void Resule(String json, int httptype) {
		JSONObject dataJson = JsonUtil.getJSONObject(JsonUtil.getJSONObject(json), "data");
		if (dataJson != null) {

			// JSONObject.getString throws when a key is absent, so one missing key stops the
			// remaining views from being filled, while views already set keep their text.
			try {
				tv_fromaddress.setText(dataJson.getString("frompro")+" "+dataJson.getString("fromtown")+" "+dataJson.getString("fromcounty"));
				tv_toaddress.setText(dataJson.getString("topro")+" "+dataJson.getString("totown")+" "+dataJson.getString("tocounty"));
				tv_cartype.setText(dataJson.getString("cartype"));
				// The length is shown with an m unit appended, so 9.6 becomes 9.6m.
				tv_carlong.setText(dataJson.getString("carlong")+"m");
				tv_usescore.setText(dataJson.getString("price"));
				tv_info.setText(dataJson.getString("info"));
				tv_activity.setText(dataJson.getString("sort"));
				tv_credit.setText(dataJson.getString("sort"));
				tv_view.setText(dataJson.getString("viewtimes"));
				tv_score.setText(dataJson.getString("sort"));
				tv_mobile.setText(dataJson.getString("mobile"));
				tv_phone.setText(dataJson.getString("phone"));

			} catch (JSONException e) {
				e.printStackTrace();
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

	}

	private void queryDetailInfo(){
		httpRequest.queryDetailInfo(id2, flags, FUNID);
	}
}
