/*
 * Walks the user through the first of three verification steps by picking a role with radio
 * buttons and saving it to the server. A checked radio button stores its label in role, and the
 * next button sends that label with the stored userid and mobile through user_update. Whatever
 * response reaches Resule opens a dialog. Its first button opens Identification2 with the role,
 * and its second closes both Register.intance and this screen.
 */
package com.welteria.main.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.dialog.DialogOK;
import com.welteria.main.dialog.DialogOKListener;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.MyShared;
import com.welteria.utils.ToastUtil;

/**
 * 认证第一页：选择角色
 */
public class Identification1 extends BaseTitleActivity implements HttpResult,
		DialogOKListener, View.OnClickListener {
	private static final int FUNID = 0;
	/**
	 * Set in initView and cleared in onDestroy, so it is non-null only while this screen exists.
	 */
	public static Identification1 instance = null;
	private DialogOK dialogOK;
	private HttpRequest httpRequest;
	private RadioGroup mRadioGroup;
	private Button btn_nextone;

	/**
	 * Empty until a radio button is checked; onClick blocks the request while it stays empty.
	 */
	private String role="";
	@Override
	public int getMainLayout() {
		return R.layout.login_identification1;
	}

	@Override
	public void initView() {
		instance=this;
		setTitle("认证(1/3)");
		updateSuccessView();
		mRadioGroup=getViewById(R.id.mRadioGroup);
		btn_nextone=getViewById(R.id.btn_nextone);
	}

	@Override
	public void initData() {
		dialogOK = new DialogOK(this, this);
		httpRequest = new HttpRequest(this, this);
	}

	@Override
	public void setListener() {
		setOnCheckedChangeListener();
		btn_nextone.setOnClickListener(this);
	}

	private void setOnCheckedChangeListener(){
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Ids other than the four buttons leave the previous role unchanged.
						switch (checkedId) {
						case R.id.RadioButton1:
							role="车主";
							break;
						case R.id.RadioButton2:
							role="配货站/物流公司";
							break;
						case R.id.RadioButton3:
							role="一般生产企业";
							break;
						case R.id.RadioButton4:
							role="物流服务：加油站、快捷酒店等";
							break;
						default:
							break;
						}	
					}
		});
	}
	
	
	@Override
	public void onOK() {
		// The chosen label is passed on as the "role" extra, which Identification2 shows as its
		// role text.
		Intent intent=new Intent(this, Identification2.class);
		intent.putExtra("role", role);
		startActivity(intent);
	}

	@Override
	public void onCancel() {
		// Register.intance is null-checked because that screen may already be gone.
		if (Register.intance!=null) {
			Register.intance.finish();
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nextone:
			if (TextUtils.isEmpty(role)) {
				ToastUtil.showToastError(this, "请选择角色");
			}else {
				// Both values fall back to empty strings when nothing was stored under these keys.
				String userid=MyShared.GetString(this, "userid", "");
				String mobile=MyShared.GetString(this, "mobile", "");
				user_update(userid, role,mobile);
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void Resule(String result, int httptype) {
		// Shown for any response, because neither result nor httptype is examined.
		dialogOK.setTitle("注册成功");
		dialogOK.setContent("完善信息方便别人找到你！");
		dialogOK.setButtonName("去登陆", "去完善");
		dialogOK.show();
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

	private void user_update(String userid, String usersort, String mobile){
		// The role label is sent as usersort, mobile fills the sixteenth argument, and every other
		// profile slot is an empty string.
		httpRequest.user_update(userid, usersort, "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", mobile, "", "", "", "","", FUNID);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference lets the destroyed activity be released.
		instance = null;
	}
}
