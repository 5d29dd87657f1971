/*
 * Collects a freight line's origin, destination, goods, weight, vehicle length and type, contact
 * mobile and station, then posts them through HttpRequest. Origin, destination and vehicle come
 * back from child activities in onActivityResult, which stores them in the area and vehicle
 * fields. Goods come from a DialogSelect callback. One shared TextWatcher on the origin,
 * destination, goods, weight and vehicle views rebuilds the remark text on every change.
 * Submission checks the fields in a fixed order and shows the first failure as a toast; the reply
 * handler shows a message and closes the screen.
 */
package com.welteria.main.sublish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welteria.SelectAreaActivity;
import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.dialog.DialogSelect;
import com.welteria.main.dialog.DialogSelectListener;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.ArrayUtils;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.MyShared;
import com.welteria.utils.Params;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//发布专线
public class SubmitSpecial extends BaseTitleActivity implements HttpResult,View.OnClickListener,DialogSelectListener{
	/**
	 * Built in initData, which onCreate runs before any listener is attached, so every click path
	 * finds it set.
	 */
	private HttpRequest httpRequest;
	/**
	 * Request code for CarLongType; its result fills carlong and cartype in onActivityResult.
	 */
	private static final int LongType = 2;//获取车长类型
	/**
	 * Passed as the request type id to speclineSubmit; Resule does not look at the type it gets
	 * back.
	 */
	private static final int FUNID = 0;//接口id
	private TextView tv_publish, tv_fromarea,tv_toarea,tv_published;
	/**
	 * Request codes for SelectAreaActivity, used in onActivityResult to tell which area a result
	 * belongs to.
	 */
	private final int FROM = 0, TO = 1;
	private EditText et_weight,et_remark, et_mobile,et_station;
	private Button btn_maingoods,btn_carslongtype,btn_submit;
	private ImageView m_back;
	private DialogSelect dialogselect;//货物对话框
	/**
	 * Keep the separate area parts that are sent to the server; the text views only show them
	 * joined by spaces.
	 */
	private String frompro = "",fromtown = "",fromcounty = "";//出发地
	private String topro = "",totown = "",tocounty = "";//目的地
	/**
	 * carlong has any 米 removed at submit time before it is sent; cartype is passed on as it is.
	 */
	private String carlong = "",cartype = "";//车长类型
	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		// Order matters: initData fills the texts before setListener attaches the TextWatcher, so
		// the first origin text does not overwrite the remark that initData sets.
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.submitspecial;
	}

	@Override
	public void initView() {
		setTitle("发布专线");
		updateSuccessView();
		m_back = getViewById(R.id.m_back);
		tv_published = (TextView) findViewById(R.id.tv_published);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_fromarea = getViewById(R.id.tv_fromarea);
		tv_toarea = getViewById(R.id.tv_toarea);
		btn_carslongtype = getViewById(R.id.btn_carslongtype);
		btn_submit = getViewById(R.id.btn_submit);
		et_weight = getViewById(R.id.et_weight);
		et_remark = getViewById(R.id.et_remark);
		et_mobile = getViewById(R.id.et_mobile);
		btn_maingoods = getViewById(R.id.btn_maingoods);
		et_station = getViewById(R.id.et_station);
		
	}

	@Override
	public void initData() {
		//初始化出发地
		frompro = Params.Province;
		fromtown = Params.City;
		fromcounty = Params.County;
		// With all three parts empty this shows two spaces, which trim() at submit turns into an
		// empty origin, so submission stops at the first check.
		tv_fromarea.setText(frompro+" "+fromtown+" "+fromcounty);
		// The first remark is the origin parts joined without spaces; setRemark replaces it once
		// any watched view changes.
		et_remark.setText(frompro+fromtown+fromcounty);
		//初始化电话号码
		et_mobile.setText(MyShared.GetString(this, "mobile", ""));
		//初始化驻扎站点
		et_station.setText(MyShared.GetString(this, "Station", ""));
		//初始化货物类型
		dialogselect = new DialogSelect(this,this);
		// This activity is passed as the dialog's listener, so the picked entry arrives in onItem.
		dialogselect.setContentArray(ArrayUtils.goodsypes);
		httpRequest = new HttpRequest(this, this);
	}

	@Override
	public void setListener() {
		m_back.setOnClickListener(this);
		tv_published.setOnClickListener(this);
		tv_publish.setOnClickListener(this);
		tv_fromarea.setOnClickListener(this);
		tv_toarea.setOnClickListener(this);
		btn_maingoods.setOnClickListener(this);
		btn_carslongtype.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// All five watched views feed setRemark, so a typed remark is overwritten as soon as any
		// of them changes. et_remark itself is not watched, so writing it in setRemark does not
		// call setRemark again.
		tv_fromarea.addTextChangedListener(textWatcherListener);
		tv_toarea.addTextChangedListener(textWatcherListener);
		btn_maingoods.addTextChangedListener(textWatcherListener);
		et_weight.addTextChangedListener(textWatcherListener);
		btn_carslongtype.addTextChangedListener(textWatcherListener);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_back:
			finish();
			break;
		case R.id.tv_publish:
			Intent intent = new Intent(this, PublishedSpecial.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_submit:
			String fromarea = tv_fromarea.getText().toString().trim();// 出发地
			String toarea = tv_toarea.getText().toString().trim();// 目的地
			String remark = et_remark.getText().toString().trim();// 备注
			String mobile = et_mobile.getText().toString().trim();// 联系手机
			String code = "";// 验证码
			String phone = "";// 固定电话
			String maingoods = StringUtils.getButtonText(btn_maingoods);//主运货物
			String carquntity = "";//车辆数
			String weight = et_weight.getText().toString().trim();// 重量
			String station = et_station.getText().toString().trim();// 驻扎站点
			// Runs before validation, so even a failed submit leaves, for example, 9.6米 stored as
			// 9.6, and later remarks built by setRemark show it without the unit.
			carlong = carlong.replace("米", "");
			// Checks run in this order: origin, destination, mobile present, mobile format, remark
			// present, remark of at least 10 characters. Only the first failing check shows a
			// toast. For example, a 9-character remark stops at the length check, while 10
			// characters submits.
			if (!TextUtils.isEmpty(fromarea)) {
				if (!TextUtils.isEmpty(toarea)) {
					if (!TextUtils.isEmpty(mobile)) {
						if (StringUtils.isMobileNO(mobile)) {
							if (!TextUtils.isEmpty(remark)) {
								if (remark.length() < 10) {
									Toast.makeText(this, "信息详情内容不能小于10个字", Toast.LENGTH_SHORT).show();
								} else {
									// Code, phone and vehicle count go out as empty strings; the
									// area parts come from the fields, not from the trimmed view
									// text.
									speclineSubmit(remark, mobile, code,
											phone, maingoods, cartype,
											carquntity, station,weight);
								}
							} else {
								Toast.makeText(this, "信息详情内容不能为空",Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, "手机号码格式不对", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请选择出发地", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_fromarea:
			intent = new Intent(this,SelectAreaActivity.class);
			startActivityForResult(intent,FROM);
			break;
		case R.id.tv_toarea:
			intent = new Intent(this,SelectAreaActivity.class);
			startActivityForResult(intent,TO);
			break;
		case R.id.btn_carslongtype:
			intent = new Intent(this,CarLongType.class);
			startActivityForResult(intent,LongType);
			break;
		case R.id.btn_maingoods:
			dialogselect.show();
			break;
		default:
			break;
		}
	}
	//主运货物选择
	@Override
	public void onItem(String content, int position) {
		// Setting the text fires the TextWatcher, so the remark picks up the new goods.
		btn_maingoods.setText(content);
	}
	//文本填充
	private TextWatcher textWatcherListener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Rebuilds the whole remark on every character typed in weight and on every label
			// change.
			setRemark();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Builds the remark from the origin without spaces, then " -> " and the destination, 有 and the
	 * goods, the weight with 吨, and 需要 with carlong and cartype. Each part is dropped when its
	 * view is empty. For example, with the destination shown as "X Y Z", no goods, weight 5 and no
	 * vehicle, it gives the origin followed by " -> XYZ，5吨，".
	 */
	private void setRemark(){
		String toarea = "",goodtype = "",weight = "",carneed = "";
		if(TextUtils.isEmpty(StringUtils.getText(tv_toarea).replace(" ", ""))){
			toarea = "";
		}else{
			toarea = " -> "+StringUtils.getText(tv_toarea).replace(" ", "")+"，";
		}
		if(TextUtils.isEmpty(StringUtils.getText(btn_maingoods))){
			goodtype = "";
		}else{
			goodtype = "有"+StringUtils.getText(btn_maingoods);
		}
		if(TextUtils.isEmpty(StringUtils.getText(et_weight))){
			weight = "";
		}else{
			weight = StringUtils.getText(et_weight)+"吨，";
		}
		if(TextUtils.isEmpty(StringUtils.getButtonText(btn_carslongtype))){
			carneed = "";
		}else{
			// Emptiness is tested on the button text, but the words written come from the carlong
			// and cartype fields.
			carneed = "需要"+carlong+cartype+"。";
		}
		et_remark.setText(StringUtils.getText(tv_fromarea).replace(" ", "")+toarea+goodtype+weight+carneed);
	}

	@Override
	public void Resule(String result, int httptype) {
		Log.i("TGA", result);
		try {
			// Success reads data.msg_pop; any JSONException, such as a reply without a data
			// object, goes to the catch.
			JSONObject object = new JSONObject(result);
			JSONObject dataobject = object.getJSONObject("data");
			String msg_pop = dataobject.getString("msg_pop");
			ToastUtil.showToastSuccess(this, msg_pop);
			// The screen closes on both paths, whatever the reply holds.
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
			// Resule comes only with status 1, so the line is published: show the reply's msg.
			ToastUtil.showToastSuccess(this, JsonUtil.getString(result, "msg"));
			finish();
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
// 专线发布
	private void speclineSubmit(String remark, String mobile, String code,
			String phone, String maingoods, String cartype, String carquntity,
			String station,String weight) {
		// The cartype parameter shadows the field here, while carlong is read from the field,
		// already stripped of 米 in onClick.
		httpRequest.speclineSubmit(frompro, fromtown, fromcounty, topro, totown,
				tocounty, remark, mobile, code, phone, maingoods, cartype,
				carquntity, station, weight, carlong, FUNID);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the child returned no Intent, nothing changes and earlier picks stay.
		if (data != null) {
			if (requestCode == FROM) {
				frompro = data.getStringExtra("areapro");
				fromtown = data.getStringExtra("areatown");
				fromcounty = data.getStringExtra("areacounty");
				// The fields take the returned parts in any case; the label and its black colour
				// change only when at least one part is non-empty.
				if (!frompro.equals("") || !fromtown.equals("") || !fromcounty.equals("")) {
					tv_fromarea.setText(frompro + " " + fromtown+ " " + fromcounty);
					tv_fromarea.setTextColor(Color.BLACK);
				}
			}else if(requestCode == TO){
				topro = data.getStringExtra("areapro");
				totown = data.getStringExtra("areatown");
				tocounty = data.getStringExtra("areacounty");
				if (!topro.equals("") || !totown.equals("") || !tocounty.equals("")) {
					tv_toarea.setText(topro + " " + totown+ " " + tocounty);
					tv_toarea.setTextColor(Color.BLACK);
				}
			}else if(requestCode == LongType){
				// Assigned before setText on the button, because setText fires the TextWatcher and
				// setRemark reads these fields.
				carlong = data.getStringExtra("carlong");
				cartype = data.getStringExtra("cartype");
				btn_carslongtype.setText(carlong+"/"+cartype);
			}
		}
		
	}
}
