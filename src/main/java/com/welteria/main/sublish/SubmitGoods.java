/*
 * Lets a user post a shipment of goods. The form collects origin, destination, goods type, weight,
 * price, the needed vehicle length and type, a phone number and a description, then sends them
 * through HttpRequest.goodsSubmit. Areas and vehicle come back from other screens through
 * onActivityResult, and the goods type comes from a DialogSelect list. A shared TextWatcher
 * rebuilds the description whenever a choice or the weight changes. Submit runs ordered checks
 * before sending, and Resule shows the server's message and closes the screen.
 */
package com.welteria.main.sublish;

import android.content.Intent;
import android.graphics.Color;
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

/**
 * 发布货源详情
 *
 */
public class SubmitGoods extends BaseTitleActivity implements HttpResult,
		View.OnClickListener, DialogSelectListener {
	private ImageView m_back;
	private TextView tv_published;
	private TextView tv_publish;
	private TextView tv_fromarea;
	private TextView tv_toarea;
	/**
	 * Request codes for startActivityForResult; onActivityResult compares against them to route
	 * each picker result.
	 */
	private final int FROM = 0;
	private final int TO = 1;
	private static final int LongType = 2;
	/**
	 * Passed as the final argument of every goodsSubmit request.
	 */
	private static final int FUNID = 0;
	/**
	 * Origin parts, seeded from Params and replaced by the area picker; sent separately from the
	 * shown text.
	 */
	private String frompro = "";
	private String fromtown = "";
	private String fromcounty = "";
	/**
	 * Destination parts stay empty until the picker returns with code TO.
	 */
	private String topro = "";
	private String totown = "";
	private String tocounty = "";
	/**
	 * Set from the CarLongType result; submit requires both to be non-empty, and setRemark reads
	 * them directly.
	 */
	private String carlong = "";
	private String cartype = "";
	private Button btn_carslongtype;
	private Button btn_goods_type;
	private Button btn_submit;
	private EditText et_remark;
	private EditText et_mobile;
	private EditText et_weight;
	private EditText et_price;
	/**
	 * dialogselect lists ArrayUtils.goodsypes; its choice arrives in onItem.
	 */
	private DialogSelect dialogselect;
	private DialogSelect dialogSelect2;

	@Override
	public int getMainLayout() {
		return R.layout.submitgoods;
	}

	@Override
	public void initView() {
		setTitle("发布货源");
		updateSuccessView();
		m_back = getViewById(R.id.m_back);
		tv_published = (TextView) findViewById(R.id.tv_published);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_fromarea = (TextView) findViewById(R.id.tv_fromarea);
		tv_toarea = (TextView) findViewById(R.id.tv_toarea);
		btn_goods_type = getViewById(R.id.btn_goods_type);
		btn_carslongtype = getViewById(R.id.btn_carslongtype);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_remark = (EditText) findViewById(R.id.et_remark);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_weight = (EditText) findViewById(R.id.et_weight);
		et_price = (EditText) findViewById(R.id.et_price);
	}

	/**
	 * Prefills the origin from Params (shown with spaces, and in the remark without them) and the
	 * phone from shared prefs key "mobile". It also builds both select dialogs and the HttpRequest
	 * that reports back to Resule.
	 */
	@Override
	public void initData() {
		frompro = Params.Province;
		fromtown = Params.City;
		fromcounty = Params.County;
		tv_fromarea.setText(frompro + " " + fromtown + " " + fromcounty);
		et_remark.setText(frompro + fromtown + fromcounty);
		et_mobile.setText(MyShared.GetString(this, "mobile", ""));

		dialogselect = new DialogSelect(this, this);
		dialogselect.setContentArray(ArrayUtils.goodsypes);
		dialogSelect2 = new DialogSelect(this, this);
		dialogSelect2.setContentArray(ArrayUtils.cartypes);
		
		httpRequest = new HttpRequest(this, this);
	}

	@Override
	public void setListener() {
		m_back.setOnClickListener(this);
		tv_published.setOnClickListener(this);
		tv_publish.setOnClickListener(this);
		tv_fromarea.setOnClickListener(this);
		tv_toarea.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_goods_type.setOnClickListener(this);
		btn_carslongtype.setOnClickListener(this);
		
		// Each change to these five views reruns setRemark, so typing a weight rewrites et_remark
		// on every keystroke and discards any manual edit.
		tv_fromarea.addTextChangedListener(textWatcherListener);
		tv_toarea.addTextChangedListener(textWatcherListener);
		btn_goods_type.addTextChangedListener(textWatcherListener);
		et_weight.addTextChangedListener(textWatcherListener);
		btn_carslongtype.addTextChangedListener(textWatcherListener);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.m_back:
			finish();
			break;
		case R.id.tv_publish:
			intent = new Intent(this, PublishedGoods.class);
			startActivity(intent);
			break;
		case R.id.btn_submit:
			String fromarea = StringUtils.getText(tv_fromarea);
			String toarea = StringUtils.getText(tv_toarea);
			String info = StringUtils.getEditText(et_remark);
			String mobile = StringUtils.getEditText(et_mobile);
			String tonnage = StringUtils.getEditText(et_weight);
			String volume = "";
			String price = StringUtils.getEditText(et_price);
			String goodstype = StringUtils.getButtonText(btn_goods_type);
			String day = "";
			String name = "";
			String code = "";
			String phone = "";
			// Strips 米 from the field itself before validation. For example "9.6米" stays "9.6" for
			// later remarks and submits, even when a check then fails.
			carlong = carlong.replace("米", "");

			// Checks run in this order and only the first failure is toasted. The price is not
			// checked and may be sent empty. The description needs at least 10 characters.
			if (TextUtils.isEmpty(fromarea)) {
				Toast.makeText(this, "请选择出发地", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(toarea)) {
				Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.isMobileNO(mobile)) {
				Toast.makeText(this, "手机号码格式不对", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(goodstype)) {
				Toast.makeText(this, "请选择货物类型", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tonnage)) {
				Toast.makeText(this, "请填写货物吨位", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(carlong) || TextUtils.isEmpty(cartype)) {
				Toast.makeText(this, "请选择车长车型", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(info)) {
				Toast.makeText(this, "信息详情内容不能为空", Toast.LENGTH_SHORT).show();
			} else if (info.length() < 10) {
				Toast.makeText(this, "信息详情内容不能小于10个字", Toast.LENGTH_SHORT)
						.show();
			} else {
				// goodstype is passed last, where goodsSubmit names it sort.
				goodsSubmit(info, name, mobile, code, phone, tonnage, volume,
						cartype, carlong, price, day, goodstype);
			}
			break;
		// The pickers return through onActivityResult under FROM, TO or LongType.
		case R.id.tv_fromarea:
			intent = new Intent(this, SelectAreaActivity.class);
			startActivityForResult(intent, FROM);
			break;
		case R.id.tv_toarea:
			intent = new Intent(this, SelectAreaActivity.class);
			startActivityForResult(intent, TO);
			break;
		case R.id.btn_carslongtype:
			intent = new Intent(this, CarLongType.class);
			startActivityForResult(intent, LongType);
			break;
		case R.id.btn_goods_type:
			dialogselect.show();
			break;

		}
	}

	/**
	 * Rebuilds the description from whatever is filled, skipping empty parts. With origin "A B C",
	 * destination "D E F", goods type G, weight 5 and a chosen vehicle, it gives "ABC ->
	 * DEF，有G5吨，需要" + carlong + cartype + "。". The goods type carries no separator, so the weight
	 * follows it directly.
	 */
	private void setRemark() {

		String toarea = "";
		if (TextUtils.isEmpty(StringUtils.getText(tv_toarea).replace(" ", ""))) {
			toarea = "";
		} else {
			toarea = " -> " + StringUtils.getText(tv_toarea).replace(" ", "")
					+ "，";
		}

		String goodtype = "";
		if (TextUtils.isEmpty(StringUtils.getText(btn_goods_type))) {
			goodtype = "";
		} else {
			goodtype = "有" + StringUtils.getText(btn_goods_type);
		}

		String weight = "";
		if (TextUtils.isEmpty(StringUtils.getText(et_weight))) {
			weight = "";
		} else {
			weight = StringUtils.getText(et_weight) + "吨，";
		}

		String s = "";
		if (TextUtils.isEmpty(StringUtils.getButtonText(btn_carslongtype))) {
			s = "";
		} else {
			s = "需要" + carlong + cartype + "。";
		}

		et_remark.setText(StringUtils.getText(tv_fromarea).replace(" ", "")
				+ toarea + goodtype + weight + s);
	}

	@Override
	public void onItem(String content, int position) {
		btn_goods_type.setText(content);
	}

	/**
	 * Expects {"data":{"msg_pop":...}}. It toasts that message and finishes. Resule comes only with
	 * status 1, so without msg_pop the goods are posted too: it toasts the reply's msg instead.
	 */
	@Override
	public void Resule(String result, int httptype) {
		Log.i("TGA", result);
		String res;
		try {
			res = new JSONObject(result).getJSONObject("data").getString(
					"msg_pop");
			ToastUtil.showToastSuccess(this, res);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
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

	/**
	 * Combines the stored area parts with the form values and FUNID into one request.
	 */
	private void goodsSubmit(String info, String name, String mobile,
			String code, String phone, String weight, String volume,
			String cartype, String carlong, String price, String day,
			String sort) {
		httpRequest.goodsSubmit(frompro, fromtown, fromcounty, topro, totown,
				tocounty, info, name, mobile, code, phone, weight, volume,
				cartype, carlong, price, day, sort, FUNID);
	}

	/**
	 * Created in initData and must be set before any submit.
	 */
	private HttpRequest httpRequest;
	
	/**
	 * One instance is shared by all watched views; only onTextChanged acts.
	 */
	private TextWatcher textWatcherListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            setRemark();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
	};

	/**
	 * resultCode is not checked, so any non-null data counts as a choice. The area fields are
	 * assigned even if all three parts are null or empty, while the shown text changes only when
	 * at least one part has content.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == FROM) {
				frompro = data.getStringExtra("areapro");
				fromtown = data.getStringExtra("areatown");
				fromcounty = data.getStringExtra("areacounty");

				if (!TextUtils.isEmpty(frompro) || !TextUtils.isEmpty(fromtown) || !TextUtils.isEmpty(fromcounty)) {
					tv_fromarea.setText(frompro + " " + fromtown + " "
							+ fromcounty);
					tv_fromarea.setTextColor(Color.BLACK);
				}
			} else if (requestCode == TO) {
				topro = data.getStringExtra("areapro");
				totown = data.getStringExtra("areatown");
				tocounty = data.getStringExtra("areacounty");

				if (!TextUtils.isEmpty(topro) || !TextUtils.isEmpty(totown) || !TextUtils.isEmpty(tocounty)) {
					tv_toarea.setText(topro + " " + totown + " " + tocounty);
					tv_toarea.setTextColor(Color.BLACK);
				}
			} else if (requestCode == LongType) {
				carlong = data.getStringExtra("carlong");
				cartype = data.getStringExtra("cartype");

				// Shows "length/type"; the text change triggers setRemark.
				btn_carslongtype.setText(carlong + "/" + cartype);
			}
		}
	}

}
