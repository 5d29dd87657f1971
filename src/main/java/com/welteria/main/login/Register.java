/*
 * Registers a new account with an SMS code. The send button requests a code, and once the server
 * replies it is locked behind a 60-second countdown driven by mHandler. The next button checks the
 * form and registers with the userid "a" plus the mobile number. Replies are dispatched by funid:
 * 0 starts the countdown, 1 shows a success toast and 2 stores userid and mobile, then opens
 * Identification1. The static intance points at the live screen and is cleared in onDestroy, which
 * also stops the countdown.
 */
package com.welteria.main.login;

import android.content.Intent;
import android.os.Handler;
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

/**
 * 注册页面
 * 
 */
public class Register extends BaseTitleActivity implements HttpResult,View.OnClickListener{
	private Button btn_nextone,btn_send;
	private EditText et_mobile,et_verify,et_pass,et_passok;
	private HttpRequest httpRequest;
	/**
	 * The delay between countdown ticks, one second.
	 */
	private static final long delayMillis = 1000;

	public static Register intance = null;
	private static final int FUNID = 0;
	private static final int FUNID1 = 1;
	private static final int FUNID2 = 2;
	
	/**
	 * Overwritten on each button click; the FUNID2 reply stores whatever mobile held at the last
	 * click.
	 */
	private String mobile="",verify="";
	private Handler	mHandler = new Handler();
	/**
	 * Seconds left before the send button can be used again; it is reset to 60 when the countdown
	 * ends.
	 */
	private int longtime = 60;
	
	@Override
	public int getMainLayout() {
		return R.layout.login_register;
	}

	@Override
	public void initView() {
		intance=this;
		setTitle("注册");
		updateSuccessView();
		et_mobile=(EditText) getViewById(R.id.et_mobile);
		et_verify=(EditText) getViewById(R.id.et_verify);
		et_pass=(EditText) getViewById(R.id.et_pass);
		et_passok=(EditText) getViewById(R.id.et_passok);
		
		btn_send=(Button) getViewById(R.id.btn_send);
		btn_nextone=(Button) getViewById(R.id.btn_nextone);
	}

	@Override
	public void initData() {
		httpRequest=new HttpRequest(this, this);
	}

	@Override
	public void setListener() {
		btn_nextone.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_send://发送验证码
			mobile = StringUtils.getEditText(et_mobile);
			// An empty number and a badly formatted number get separate messages, and the code is
			// requested only when both checks pass.
			if(!TextUtils.isEmpty(mobile)){
				if(StringUtils.isMobileNO(mobile)){
					mobileCodeSend(mobile);
				}else{
					Toast.makeText(this, "手机号码格式不对", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_nextone://下一步
			mobile = StringUtils.getEditText(et_mobile);
			verify = StringUtils.getEditText(et_verify);
			// For example, a mobile of 13912345678 gives the userid "a13912345678".
			String userid="a"+mobile;
			String pass=StringUtils.getEditText(et_pass);
			String passok=StringUtils.getEditText(et_passok);
			
			// The checks run in this order, and only the first failure is shown.
			if(TextUtils.isEmpty(mobile)){
				Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
			}else if(!StringUtils.isMobileNO(mobile)){
				Toast.makeText(this, "手机号码格式不对", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(verify)){
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(pass)){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(passok)){
				Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
			}else if(!pass.equals(passok)){
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			}else{
				userReg(userid, mobile, verify, pass);
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void Resule(String result, int funid) {
		if(funid==FUNID){
			btn_send.setEnabled(false);
			// Drops any pending tick so that a second reply restarts the countdown instead of
			// running two in parallel.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The first tick, one second after the reply, shows "重发(59)", and the sixtieth
					// tick shows "重发(0)". The sixty-first tick resets the count and re-enables the
					// button, about 61 seconds after the reply.
					if (longtime > 0) {
						longtime -= 1;
						btn_send.setText("重发(" + longtime + ")");
						mHandler.postDelayed(this, delayMillis);
					} else {
						longtime = 60;
						btn_send.setText("重发");
						btn_send.setEnabled(true);
						mHandler.removeCallbacks(this);
					}
				}
			}, delayMillis);
		}else if(funid==FUNID1){
			//执行到这里说明校验成功
			Toast.makeText(Register.this, "验证成功", Toast.LENGTH_SHORT).show();
		}else if(funid==FUNID2){
			//提交后，本地存储用户名，手机号	
			MyShared.SetString(this, "userid", "a"+mobile);
			// Saves the same keys that Identification3 later displays.
			MyShared.SetString(this, "mobile", mobile);
			
			Intent intent=new Intent(this,Identification1.class);
			intent.putExtra("mobile", mobile);
			startActivity(intent);
		}		
	}

	@Override
	public void dataSuccess(int funid) {
	}

	@Override
	public void dataError(int funid) {
	}

	@Override
	public void dataComplete(int funid) {
	}
	
	//发送验证码
	private void mobileCodeSend(String mobile){
		httpRequest.mobileCodeSend(mobile, FUNID);
	}
	
	//检验验证码
	private void mobileCodeVerify(String mobile,String verify){
		httpRequest.mobileCodeVerify(mobile, verify, FUNID1);
	}
	
	// 用户注册	
	private void userReg(String userid, String mobile, String verify,String pass) {
		// The five empty strings fill the remaining registration fields that this screen does not
		// collect.
		httpRequest.userReg(userid, mobile, verify, pass,"","","","","", FUNID2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		intance=null;
		// Removes pending ticks so that the countdown stops touching btn_send once the screen is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
