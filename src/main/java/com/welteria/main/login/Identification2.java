/*
 * Second verification step: loads the user's saved profile and the list of user types, lets them
 * edit contact details, sex, area and type, then sends everything to the server. initData starts
 * both loads, and Resule tells the responses apart by httptype. FUNID1 fills roles for the type
 * dialog, and FUNID2 fills the form plus province, town and county. The type dialog sets roleID,
 * the area picker replaces the region through onActivityResult, and the next button calls
 * user_update. A successful save opens Identification3, and a result code of 291 from it closes
 * this screen.
 */
package com.welteria.main.login;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welteria.SelectAreaActivity;
import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.dialog.DialogSelect;
import com.welteria.main.dialog.DialogSelectListener;
import com.welteria.main.entity.UserSortData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.ArrayUtils;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.MyShared;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证第二页
 */
public class Identification2 extends BaseTitleActivity implements
		View.OnClickListener, DialogSelectListener, HttpResult {
	/**
	 * Assigned in initView and reset to null in onDestroy.
	 */
	public static Identification2 instance = null;
	private EditText et_userid, et_name, et_company, et_area, et_id, et_qq,
			et_mobile2, et_mobile3, et_phone, et_phone2, et_weixin, et_email,
			et_telcode, et_telcode2, et_user_sola;
	private TextView tv_username, tv_mobile, tv_role;
	private Button btn_sex, btn_area, btn_next;
	/**
	 * role starts as the intent extra and is replaced by the chosen type name. The three region
	 * fields start empty and are filled by the profile load or the area picker.
	 */
	private String role, county = "", province = "", town = "";
	private DialogSelect dialogSelect;
	/**
	 * AREA is a request code for startActivityForResult, while the FUNID values tag HTTP requests.
	 * Sharing the value 0 therefore causes no clash.
	 */
	private static final int AREA = 0;
	private static final int FUNID = 0;
	private static final int FUNID1 = 1;
	private static final int FUNID2 = 2;
	private HttpRequest httpRequest;
	private DialogSelect selectUserSole;
	/**
	 * Built from the FUNID1 response in the same order as the type dialog, so a dialog position
	 * indexes straight into it.
	 */
	private String[] roles;
	private ArrayList<UserSortData> userSortDatas;
	private String role2 = "配货站、货运部";
	/**
	 * -1 means no type chosen yet. Otherwise it is the dialog position plus one, so the first
	 * entry gives 1.
	 */
	private int roleID = -1;
	private RadioButton rbtnMan,rbtnWoman;

	/**
	 * 返回界面布局
	 */
	@Override
	public int getMainLayout() {
		return R.layout.login_identification2;
	}

	/**
	 * 来自于父Activity的所有界面初始化工作
	 */
	@Override
	public void initView() {
		instance = this;
		setTitle("认证(2/3)");
		updateSuccessView();
		tv_username = getViewById(R.id.tv_username);
		tv_role = getViewById(R.id.tv_role);
		tv_mobile = getViewById(R.id.tv_mobile);
		et_userid = getViewById(R.id.et_userid);
		et_name = getViewById(R.id.et_name);
		et_company = getViewById(R.id.et_company);
		et_area = getViewById(R.id.et_area);
		et_id = getViewById(R.id.et_id);
		et_qq = getViewById(R.id.et_qq);
		et_mobile2 = getViewById(R.id.et_mobile2);
		et_mobile3 = getViewById(R.id.et_mobile3);
		et_telcode = getViewById(R.id.et_telcode);
		et_telcode2 = getViewById(R.id.et_telcode2);
		et_phone = getViewById(R.id.et_phone);
		et_phone2 = getViewById(R.id.et_phone2);
		et_weixin = getViewById(R.id.et_weixin);
		et_email = getViewById(R.id.et_email);
		btn_sex = getViewById(R.id.btn_sex);
		btn_area = getViewById(R.id.btn_area);
		btn_next = getViewById(R.id.btn_next);
		et_user_sola = getViewById(R.id.et_user_sole);
		rbtnMan=getViewById(R.id.rbtn_man);
		rbtnWoman=getViewById(R.id.rbtn_woman);
	}

	@Override
	public void initData() {
		role = getIntent().getStringExtra("role");
		tv_username.setText(MyShared.GetString(this, "userid", ""));
		tv_mobile.setText(MyShared.GetString(this, "mobile", ""));
		tv_role.setText(role);
		dialogSelect = new DialogSelect(this, this);
		dialogSelect.setTitle("性别");
		dialogSelect.setContentArray(ArrayUtils.sex);
		selectUserSole = new DialogSelect(this, new DialogSelectListener() {

			@Override
			public void onItem(String content, int position) {
				// An empty type list makes every pick a no-op.
				if (roles.length != 0) {
					role = roles[position];
					// Example: choosing the third entry (position 2) sets roleID to 3, which
					// user_update sends as usersort "3".
					roleID = position + 1;
					et_user_sola.setText(roles[position]);
				}
			}
		});
		selectUserSole.setTitle("选择用户类型");
		httpRequest = new HttpRequest(this, this);
		// Both requests go out together. Each response branch in Resule is independent, so the
		// order in which they arrive does not matter.
		httpRequest.userTypes("", FUNID1);
		httpRequest.userInfo(true, FUNID2);
	}

	/**
	 * 监听
	 */
	@Override
	public void setListener() {
		btn_sex.setOnClickListener(this);
		btn_area.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		et_user_sola.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sex:
			dialogSelect.show();
			break;
		case R.id.et_user_sole:
			selectUserSole.show();
			break;
		case R.id.btn_area:
			Intent intent = new Intent(this, SelectAreaActivity.class);
			startActivityForResult(intent, AREA);
			break;
		case R.id.btn_next:
			String userid = StringUtils.getEditText(et_userid);
			String station = StringUtils.getEditText(et_company);
			String name = StringUtils.getEditText(et_name);
			String identification = StringUtils.getEditText(et_id);
			StringUtils.getButtonText(btn_sex);
			String address = StringUtils.getEditText(et_area);
			String telcode = StringUtils.getEditText(et_telcode);
			String telcode2 = StringUtils.getEditText(et_telcode2);
			String phone = StringUtils.getEditText(et_phone);
			String phone2 = StringUtils.getEditText(et_phone2);
			// The primary mobile is taken from the read-only label filled from shared storage, not
			// from an editable field.
			String mobile = StringUtils.getText(tv_mobile);
			String mobile2 = StringUtils.getEditText(et_mobile2);
			String mobile3 = StringUtils.getEditText(et_mobile3);
			String qq = StringUtils.getEditText(et_qq);
			String email = StringUtils.getEditText(et_email);
			String sex="男";
			// The radio buttons decide sex: anything but the male button checked sends the female
			// value.
			if (rbtnMan.isChecked()) {
				sex="男";
			}else {
				sex="女";
			}
			user_update(userid, station, name, identification, sex, address,
					telcode, telcode2, phone, phone2, mobile, mobile2, mobile3,
					qq, email);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItem(String content, int position) {
		// Receives picks from the sex dialog only, because the type dialog has its own listener.
		btn_sex.setText(content);
	}

	@Override
	public void dataError(int httptype) {

	}

	/**
	 * 请求返回结果
	 */
	@Override
	public void Resule(String result, int httptype) {
		Log.i("TGA", result);
		if (httptype == FUNID) {
			// 提交成功后跳转到下一步
			Intent intent = new Intent(this, Identification3.class);
			intent.putExtra("role", role);
			// Request code 4097 is not checked in onActivityResult; only the 291 result code ends
			// this screen.
			startActivityForResult(intent, 4097);
		}

		if (FUNID1 == httptype) {
			try {
				JSONObject res = JsonUtil.getJSONObject(result);
				JSONArray data = JsonUtil.getJSONArray(res, "data");
				// The list is created once and only appended to. A repeated type response adds
				// entries again, while roles is rebuilt from scratch.
				if (userSortDatas == null) {
					userSortDatas = new ArrayList<UserSortData>();
				}
				// An empty data array gives a zero-length roles, which the type dialog's guard
				// ignores.
				roles = new String[data.length()];
				for (int i = 0; i < data.length(); i++) {
					JSONObject bm = data.getJSONObject(i);
					UserSortData userSortData = new UserSortData(bm);
					userSortDatas.add(userSortData);
					roles[i] = userSortData.getName();
				}
				selectUserSole.setContentArray(roles);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (httptype == FUNID2) {
			Log.i("TGA", result);
			try {
				// The loaded region goes into the province, town and county fields, so user_update
				// sends it unless the area picker replaces it.
				JSONObject bm = new JSONObject(result);
				JSONObject data = bm.getJSONObject("data");
				// org.json getString turns a JSON null into the text "null", which the checks
				// below replace with empty strings. A missing key throws JSONException, skipping
				// the rest, while region fields already assigned keep their values.
				String name = data.getString("name");
				String sex = data.getString("sex");
				province = data.getString("province");
				town = data.getString("town");
				county = data.getString("county");
				String identification = data.getString("identification");
				String mobile2 = data.getString("mobile2");
				String mobile3 = data.getString("mobile3");
				String qq = data.getString("qq");
				String telcode = data.getString("telcode");
				String telcode2 = data.getString("telcode2");
				String phone = data.getString("phone");
				String phone2 = data.getString("phone2");
				String nickname = data.getString("nickname");
				String wechat = data.getString("wechat");
				if (telcode.equals("null")) {
					telcode = "";
				}
				if (telcode2.equals("null")) {
					telcode2 = "";
				}
				if (name.equals("null")) {
					name = "";
				}
				if (province.equals("null")) {
					province = "";
				}
				if (town.equals("null")) {
					town = "";
				}
				if (county.equals("null")) {
					county = "";
				}
				if (identification.equals("null")) {
					identification = "";
				}
				if (mobile2.equals("null")) {
					mobile2 = "";
				}
				if (mobile3.equals("null")) {
					mobile3 = "";
				}
				if (qq.equals("null")) {
					qq = "";
				}
				if (phone.equals("null")) {
					phone = "";
				}
				if (phone2.equals("null")) {
					phone2 = "";
				}
				if (nickname.equals("null")) {
					nickname = "";
				}
				if (phone.equals("null")) {
					phone = "";
				}
				if (wechat.equals("null")) {
					wechat="";
				}
				et_weixin.setText(wechat);
				et_userid.setText(nickname + "");
				et_name.setText(name + "");
				// The region parts are joined with no separator here, unlike the spaced text the
				// area picker writes on btn_area.
				et_area.setText(province + town + county + "");
				et_id.setText(identification + "");
				et_mobile2.setText(mobile2 + "");
				et_mobile3.setText(mobile3 + "");
				et_qq.setText(qq + "");
				et_telcode.setText(telcode + "");
				et_telcode2.setText(telcode2 + "");
				et_phone.setText(phone + "");
				et_phone2.setText(phone2 + "");
				// Only "0" counts as male; any other value, including "null", checks the female
				// button.
				if (sex.equals("0")) {
					rbtnMan.setChecked(true);
					rbtnWoman.setChecked(false);
				}else {
					rbtnMan.setChecked(false);
					rbtnWoman.setChecked(true);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dataComplete(int httptype) {

	}

	@Override
	public void dataSuccess(int httptype) {

	}

	private void user_update(String userid, String station, String name,
			String identification, String sex, String address,
			String telcode, String telcode2, String phone, String phone2,
			String mobile, String mobile2, String mobile3, String qq,
			String email) {
		// Stops here with a toast until a type is picked, so no request is sent.
		if (roleID == -1) {
			ToastUtil.showToastError(this, "请选择用户类型");
			return;
		}
		String usersort = roleID + "";
		// province, town and county come from the activity fields rather than from address, which
		// carries the free-text area field separately.
		httpRequest.user_update(userid, usersort, station, "", province, town,
				county, name, identification, sex, address, telcode, phone,
				phone2, "", mobile, mobile2, mobile3, qq, email, telcode2, FUNID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as from a cancelled picker, keeps the region already loaded.
		if (data != null) {
			if (requestCode == AREA) {
				province = data.getStringExtra("areapro");
				town = data.getStringExtra("areatown");
				county = data.getStringExtra("areacounty");
				btn_area.setText(province + " " + town + " " + county);
			}
		}
		// Checked for any request code, so a 291 returned by Identification3 finishes this screen
		// too.
		if (resultCode==291) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference so the destroyed activity can be released.
		instance = null;
	}
}
