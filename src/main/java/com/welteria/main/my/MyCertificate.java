/*
 * Handles identity verification. initData creates the HttpRequest and at once requests the user's
 * files under tag FUNID. The OK button checks that name and ID number are both filled before
 * sending them under tag FUNID1. Resule switches on the tag, takes no action for FUNID, and for
 * FUNID1 shows a success toast and closes the screen.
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
import com.welteria.utils.ToastUtil;

public class MyCertificate extends BaseTitleActivity implements HttpResult {
	
	private HttpRequest httpRequest;
	private EditText et_name, et_id;
	private Button btn_ok;
	
	
	/**
	 * These are the request tags passed to HttpRequest and received back as httptype, so Resule
	 * can tell the two replies apart.
	 */
	protected static final int FUNID = 0;
	protected static final int FUNID1 = 1;

	

	@Override
	public int getMainLayout() {
		return R.layout.my_mycertificate;
	}

	@Override
	public void initView() {
		setTitle("我的认证");
		updateSuccessView();
		et_name = (EditText) findViewById(R.id.et_name);
		et_id = (EditText) findViewById(R.id.et_id);
		btn_ok = (Button) findViewById(R.id.btn_ok);
	}

	@Override
	public void initData() {
		httpRequest = new HttpRequest(this, this);
		userFiles();
	}

	@Override
	public void setListener() {
		btn_ok_Listener();
	}
	
	
	private void btn_ok_Listener() {
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString().trim();
				String idcard = et_id.getText().toString().trim();
				
				// The name is checked first, so when both fields are blank only the name warning
				// appears.
				if(TextUtils.isEmpty(name)){
					Toast.makeText(MyCertificate.this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(idcard)){
					Toast.makeText(MyCertificate.this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
				}else{
					userIdcard(name, idcard);
				}
				
			}
		});
	}

	@Override
	public void Resule(String result, int httptype) {
		switch (httptype) {
		case FUNID:

			break;
		case FUNID1:
			// The reply body is not read; reaching this case counts as success.
			ToastUtil.showToastSuccess(this, "提交成功");
			finish();
			break;
		default:
			break;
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

	public void userFiles() {
		httpRequest.userFiles(FUNID);
	}

	private void userIdcard(String name,String idcard) {
		httpRequest.userIdcard(name, idcard, FUNID1);
	}

}
