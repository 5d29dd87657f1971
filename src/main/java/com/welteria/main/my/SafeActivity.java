/*
 * Changes the user's password. The OK button checks the three fields in order and requires the new
 * password and its confirmation to match, then sends the old and new passwords. On reply, Resule
 * saves the new password under "pass" in MyShared, shows a success toast and closes the screen.
 */
package com.welteria.main.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.MyShared;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

/**
 * The activity is its own click listener; onClick switches on the view id, and only btn_ok is
 * registered.
 */
public class SafeActivity extends BaseTitleActivity implements HttpResult, View.OnClickListener {
	
	private EditText et_pass, et_newpass, et_okpass;

	private Button btn_ok;
	
	private HttpRequest httpRequest;

	
	@Override
	public int getMainLayout() {
		return R.layout.my_safe;
	}

	@Override
	public void initView() {
		setTitle("修改密码");
		updateSuccessView();
		
		et_pass = (EditText) getViewById(R.id.et_pass);
		et_newpass = (EditText) getViewById(R.id.et_newpass);
		et_okpass = (EditText) getViewById(R.id.et_okpass);
		btn_ok = (Button) getViewById(R.id.btn_ok);
		
	}

	@Override
	public void initData() {
		httpRequest = new HttpRequest(this, this);
	}

	@Override
	public void setListener() {
		btn_ok.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String oldpass = et_pass.getText().toString().trim();
			String newpass = et_newpass.getText().toString().trim();
			// All three values are trimmed, so a field holding only spaces counts as empty, and
			// surrounding spaces are not part of the password sent.
			String okpass = et_okpass.getText().toString().trim();
			
			if(TextUtils.isEmpty(oldpass)){
				Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(newpass)){
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(okpass)){
				Toast.makeText(this, "请再次确认密码", Toast.LENGTH_SHORT).show();
			}else if(!newpass.equals(okpass)){
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			}else{
				httpRequest.userChpass(oldpass, newpass, 0);
			}
			
			break;

		default:
			break;
		}
		
	}


	@Override
	public void Resule(String result, int httptype) {
		// The new password is read again from et_newpass when the reply arrives, and the reply
		// body is not checked before it is saved.
		MyShared.SetString(this, "pass", StringUtils.getEditText(et_newpass));
		ToastUtil.showToastSuccess(this, "修改密码成功");
		finish();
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
}
