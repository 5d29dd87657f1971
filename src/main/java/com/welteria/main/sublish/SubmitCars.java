/*
 * Lets a user post an available vehicle: the form collects origin, destination, vehicle length and
 * type, departure time, phone number and a description, then sends them through
 * HttpRequest.carsSubmit. Area and vehicle choices come back from other screens through
 * onActivityResult and are kept in string fields. The departure time comes from DialogDate. One
 * shared TextWatcher on the choice views rebuilds the description whenever one of them changes.
 * Submit runs ordered checks and sends only when all pass; the reply arrives in Resule, which
 * toasts the server message and closes the screen.
 */
package com.welteria.main.sublish;

import android.app.Dialog;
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
import com.welteria.main.dialog.DialogDate;
import com.welteria.main.dialog.DialogDateListener;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.MyShared;
import com.welteria.utils.Params;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布车源详情
 */
public class SubmitCars extends BaseTitleActivity implements HttpResult,
		View.OnClickListener, DialogDateListener {
	private ImageView m_back;
	private TextView tv_published;
	private TextView tv_publish;
	private TextView tv_fromarea;
	private TextView tv_toarea;
	private Button btn_date;
	private Button btn_carslongtype;
	private Button btn_submit;
	private EditText et_remark;
	private EditText et_mobile;
	/**
	 * Request codes for startActivityForResult; onActivityResult compares against them to decide
	 * whether a result fills the origin, the destination or the vehicle length and type.
	 */
	private final int FROM = 0;
	private final int TO = 1;
	private static final int LongType = 2;
	/**
	 * Passed as the final argument of every carsSubmit request; nothing else here reads it.
	 */
	private static final int FUNID = 0;
	/**
	 * Origin parts, seeded from Params in initData and replaced by the area picker. They are sent
	 * to the server separately from the text shown in tv_fromarea.
	 */
	private String frompro = "";
	private String fromtown = "";
	private String fromcounty = "";
	/**
	 * Destination parts stay empty until the picker returns with request code TO.
	 */
	private String topro = "";
	private String totown = "";
	private String tocounty = "";
	/**
	 * Both are set from the CarLongType result, and submit refuses to send while either is empty.
	 * setRemark also reads them directly.
	 */
	private String carlong = "";
	private String cartype = "";

	private DialogDate dialogDate;

	@Override
	public int getMainLayout() {
		return R.layout.submitcars;
	}

	@Override
	public void initView() {
		setTitle("发布车源");
		updateSuccessView();
		m_back = getViewById(R.id.m_back);
		tv_published = (TextView) findViewById(R.id.tv_published);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_fromarea = getViewById(R.id.tv_fromarea);
		tv_toarea = getViewById(R.id.tv_toarea);
		btn_date = getViewById(R.id.btn_date);
		btn_carslongtype = getViewById(R.id.btn_carslongtype);
		btn_submit = getViewById(R.id.btn_submit);
		et_remark = getViewById(R.id.et_remark);
		et_mobile = getViewById(R.id.et_mobile);
	}

	/**
	 * Prefills the form. The origin is taken from Params and shown with spaces. The remark is the
	 * same three parts joined without spaces. The phone comes from shared prefs key "mobile",
	 * defaulting to empty. The time is now, as "yyyy-MM-dd HH:mm". The HttpRequest gets this
	 * activity as its callback so replies reach Resule.
	 */
	@Override
	public void initData() {
		frompro = Params.Province;
		fromtown = Params.City;
		fromcounty = Params.County;
		tv_fromarea.setText(frompro + " " + fromtown + " " + fromcounty);
		et_remark.setText(frompro + fromtown + fromcounty);
		et_mobile.setText(MyShared.GetString(this, "mobile", ""));
		btn_date.setText(StringUtils.getCurrentDate("yyyy-MM-dd HH:mm"));
		dialogDate = new DialogDate(this, this, true, 0);
		httpRequest = new HttpRequest(this, this);
	}

	@Override
	public void setListener() {
		tv_published.setOnClickListener(this);
		tv_publish.setOnClickListener(this);
		m_back.setOnClickListener(this);
		tv_fromarea.setOnClickListener(this);
		tv_toarea.setOnClickListener(this);
		btn_date.setOnClickListener(this);
		btn_carslongtype.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		// Any text change on these four views calls setRemark, which overwrites et_remark, so
		// picking an area, vehicle or time discards whatever the user typed there.
		tv_fromarea.addTextChangedListener(textWatcherListener);
		tv_toarea.addTextChangedListener(textWatcherListener);
		btn_carslongtype.addTextChangedListener(textWatcherListener);
		btn_date.addTextChangedListener(textWatcherListener);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.m_back:
			finish();
			break;
		case R.id.tv_publish:
			intent = new Intent(this, PublishedCars.class);
			startActivity(intent);
			break;
		case R.id.btn_submit:
			String fromarea = tv_fromarea.getText().toString().trim();
			String toarea = tv_toarea.getText().toString().trim();
			String info = et_remark.getText().toString().trim();
			String goofftime = StringUtils.getButtonText(btn_date);
			String mobile = et_mobile.getText().toString().trim();
			String code = "";
			String phone = "";
			String carid = "";
			String day = "";
			String tonnage = "";
			String volume = "";
			String name = "";
			// This strips 米 from the field itself, not a copy, and runs before validation. For
			// example "9.6米" becomes "9.6" even on a rejected attempt, and later remarks show
			// "9.6".
			carlong = carlong.replace("米", "");
			// Checks run in this order and only the first failure is toasted; nothing is sent
			// until all pass. The description length is measured after trim, so 9 characters plus
			// spaces still fails.
			if (TextUtils.isEmpty(fromarea)) {
				Toast.makeText(this, "请选择出发地", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(toarea)) {
				Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(carlong)
					|| TextUtils.isEmpty(cartype)) {
				Toast.makeText(this, "请选择车长车型", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.isMobileNO(mobile)) {
				Toast.makeText(this, "手机号码格式不对", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(info)) {
				Toast.makeText(this, "信息详情内容不能为空", Toast.LENGTH_SHORT).show();
			} else if (info.length() < 10) {
				Toast.makeText(this, "信息详情内容不能小于10个字", Toast.LENGTH_SHORT).show();
			} else {
				// cartype fills both the type and cartype parameters; the other empty strings are
				// sent as they are.
				carsSubmit(info, mobile, code, name, phone, carid, cartype,
						day, tonnage, volume, carlong, cartype, goofftime);
			}
			break;
		// The pickers return through onActivityResult, keyed by FROM, TO or LongType.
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
		case R.id.btn_date:
			dialogDate.show();
			break;
		
		}
	}
	
	/**
	 * Rebuilds the description from the current choices, skipping any empty part. With origin "A B
	 * C", destination "D E F", a chosen vehicle and time t, it yields "ABC -> DEF，有" + carlong +
	 * cartype + "，" + t + "走。". The vehicle part is gated on the button text but built from the
	 * fields.
	 */
	private void setRemark(){
		String toarea = "";
		if(TextUtils.isEmpty(StringUtils.getText(tv_toarea).replace(" ", ""))){
			toarea = "";
		}else{
			toarea = " -> " + StringUtils.getText(tv_toarea).replace(" ", "") + "，";
		}
		
		String carlongtype = "";
		if(TextUtils.isEmpty(StringUtils.getButtonText(btn_carslongtype))){
			carlongtype = "";
		}else{
			carlongtype = "有" + carlong + cartype + "，";
		}
		
		String s = "";
		if(TextUtils.isEmpty(StringUtils.getButtonText(btn_date))){
			s = "";
		}else{
			s = StringUtils.getButtonText(btn_date) + "走。";
		}
		
		et_remark.setText(StringUtils.getText(tv_fromarea).replace(" ", "") + toarea + carlongtype + s);
	}

	@Override
	public void onDialogCreate(Dialog dlg, Object param) {
		
	}

	/**
	 * param is the chosen time as a CharSequence; setting it on btn_date fires the watcher, so the
	 * remark picks up the new time.
	 */
	@Override
	public void onDialogOk(Dialog dlg, Object param) {
		btn_date.setText((CharSequence) param);
	}

	@Override
	public void onDialogOk(Dialog dlg, String year, String month, String day,
			String hour, String min) {
		
	}

	@Override
	public void onDialogCancel(Dialog dlg, Object param) {
		
	}

	@Override
	public void onDialogControl(Dialog dlg, Object param) {
		
	}

	/**
	 * Reads data.msg_pop from the reply, toasts it and closes the screen. If the reply is not JSON
	 * or lacks that path, only the stack trace is printed and the screen stays open.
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
	 * Combines the stored origin and destination parts with the form values and FUNID into one
	 * request.
	 */
	private void carsSubmit(String info, String mobile, String code,
			String name, String phone, String carid, String type, String day,
			String tonnage, String volume, String carlong, String cartype,
			String goofftime) {
		httpRequest.carsSubmit(frompro, fromtown, fromcounty, topro, totown,
				tocounty, info, mobile, code, name, phone, carid, type, day,
				tonnage, volume, carlong, cartype, goofftime, FUNID);
	}

	/**
	 * Created in initData; onClick's submit path needs it to be set already.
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
	 * assigned even when all three come back empty, but the shown text and colour change only if
	 * at least one part is non-empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == FROM) {
				frompro = data.getStringExtra("areapro");
				fromtown = data.getStringExtra("areatown");
				fromcounty = data.getStringExtra("areacounty");

				if (!frompro.equals("") || !fromtown.equals("") || !fromcounty.equals("")) {
					tv_fromarea.setText(frompro + " " + fromtown + " "
							+ fromcounty);
					tv_fromarea.setTextColor(Color.BLACK);
				}
			} else if (requestCode == TO) {
				topro = data.getStringExtra("areapro");
				totown = data.getStringExtra("areatown");
				tocounty = data.getStringExtra("areacounty");

				if(!topro.equals("") || !totown.equals("") || !tocounty.equals("")){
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
