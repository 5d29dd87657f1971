/*
 * Links a mobile number and password to an account whose openid arrives in the intent. The send
 * button checks the number and requests an SMS code. That reply, tagged FUNID, starts a resend
 * countdown on mHandler. The next button checks the number, the code and both password fields,
 * then calls qqBind with a "wechat"-prefixed user id. That reply, tagged FUNID2, saves the user id
 * and the mobile in MyShared and opens Identification1. Resule routes each reply by its request
 * code. The static intance points at this screen from initView until onDestroy.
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

/***绑定手机号****/
public class BindMobile extends BaseTitleActivity implements HttpResult, View.OnClickListener {

    private EditText et_mobile, et_verify, et_pass, et_passok;
    private Button btn_send, btn_nextone;
    private HttpRequest httpRequest;
    private static final int FUNID = 0;
    /**
     * mobile is rewritten on each button tap. qqBind and the FUNID2 branch both read it again, so
     * the value saved is the one from the last tap.
     */
    private String mobile = "", verify = "";

    private Handler mHandler = new Handler();
    private static final long delayMillis = 1000;// 延迟1秒
    /**
     * Seconds left before the resend button is enabled again; reset to 60 when the countdown ends.
     */
    private int longtime = 60;
    private String openid = "";
    private String type = "";
    private static final int FUNID1 = 1;
    private static final int FUNID2 = 2;
    /**
     * Set in initView and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    public static BindMobile intance = null;

    @Override
    public int getMainLayout() {

        return R.layout.login_bindmobile;
    }

    @Override
    public void initView() {
        intance = this;
        setTitle("绑定手机号");
        updateSuccessView();
        et_mobile = (EditText) getViewById(R.id.et_mobile);
        et_verify = (EditText) getViewById(R.id.et_verify);
        et_pass = (EditText) getViewById(R.id.et_pass);
        et_passok = (EditText) getViewById(R.id.et_passok);
        btn_send = (Button) getViewById(R.id.btn_send);
        btn_nextone = (Button) getViewById(R.id.btn_nextone);


    }

    @Override
    public void initData() {
        httpRequest = new HttpRequest(this, this);
        // getStringExtra returns null when an extra is missing, which replaces the "" defaults.
        openid = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void setListener() {
        btn_nextone.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // An empty or badly formatted number only shows a toast; no code request is sent.
                mobile = StringUtils.getEditText(et_mobile);
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(BindMobile.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    if (!StringUtils.isMobileNO(mobile)) {
                        Toast.makeText(BindMobile.this, "手机号码格式不对", Toast.LENGTH_SHORT).show();
                    } else {
                        mobileCodeSend(mobile);
                    }
                }
                break;
            case R.id.btn_nextone:
                mobile = StringUtils.getEditText(et_mobile);
                verify = StringUtils.getEditText(et_verify);
                String pass = StringUtils.getEditText(et_pass);
                String passok = StringUtils.getEditText(et_passok);
                // The checks run in a fixed order and stop at the first failure, so each tap shows
                // at most one toast: number, format, code, password, confirmation, then whether
                // the two passwords match.
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(BindMobile.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    if (!StringUtils.isMobileNO(mobile)) {
                        Toast.makeText(BindMobile.this, "手机号码格式不对", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(verify)) {
                        Toast.makeText(BindMobile.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(pass)) {
                            Toast.makeText(BindMobile.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(passok)) {
                            Toast.makeText(BindMobile.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                        } else {
                            if (pass.equals(passok)) {
                                // The user id is "wechat" followed by the entered number; the
                                // FUNID2 branch stores the same prefixed value.
                                qqBind("wechat" + mobile, openid);
                            } else {
                                Toast.makeText(BindMobile.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
                break;

            default:
                break;
        }

    }


    private void mobileCodeSend(String mobile) {
        httpRequest.mobileCodeSend(mobile, FUNID);
    }


    private void mobileCodeVerify(String mobile, String verify) {
        // Builds the same prefixed user id as the next button and sends the bind request.
        qqBind("wechat" + mobile, openid);
    }

    private void qqBind(String userid, String openid) {
        // Sends the mobile field and reads the password and code text again at call time instead
        // of taking them as arguments.
        httpRequest.qqBind(userid, openid, mobile, StringUtils.getEditText(et_pass), type, StringUtils.getEditText(et_verify), FUNID2);
    }


    @Override
    public void Resule(String result, int httptype) {
        if (httptype == FUNID) {
            // The countdown works like this. The first tick, one second later, lowers 60 to 59 and
            // shows 59. The sixtieth tick shows 0. The tick after that resets to 60 and re-enables
            // the button, so it stays disabled for about 61 seconds.
            btn_send.setEnabled(false);
            // Pending callbacks are cleared first, so a second send reply cannot start a parallel
            // countdown that lowers longtime twice per second.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (longtime > 0) {
                        longtime--;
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
        } else if (httptype == FUNID1) {
            // A FUNID1 reply leads straight into the bind request with the same prefixed user id.
            qqBind("wechat" + mobile, openid);
        } else if (httptype == FUNID2) {

            // The bound user id and number are written to MyShared before Identification1 starts,
            // and the number is also passed along as an extra.
            MyShared.SetString(this, "userid", "wechat" + mobile);
            MyShared.SetString(this, "mobile", mobile);
            Intent intent = new Intent(this, Identification1.class);
            intent.putExtra("mobile", mobile);
            startActivity(intent);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        intance = null;
        // Removing callbacks keeps a pending countdown tick from updating the button after the
        // screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

}
