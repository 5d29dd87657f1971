/*
 * Resets a forgotten password using the mobile number and an SMS code. The send button checks the
 * number and requests a code. That reply, tagged FUNID, starts a resend countdown on mHandler. The
 * ok button checks all four fields and calls userFindpass. That reply, tagged FUNID1, stores the
 * username and the returned "data" value in MyShared, shows a success toast and finishes with
 * RESULT_OK. Both requests share the HttpRequest built in initData, and Resule tells the replies
 * apart by request code.
 */
package com.welteria.main.login;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.MyShared;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

/***
 * 找回密码
 **/
public class FindPassActivity extends BaseTitleActivity implements HttpResult, View.OnClickListener {

    private EditText et_mobile, et_code, et_pass, et_passok;
    private TextView tv_pass;
    private Button btn_ok, btn_send;
    private HttpRequest httpRequest;
    private static final int FUNID = 0;
    private Handler mHandler = new Handler();
    private static final long delayMillis = 1000;// 延迟1秒
    /**
     * Seconds left before the send button is enabled again; the countdown restores it to 60 when
     * it ends.
     */
    private int longtime = 60;
    private static final int FUNID1 = 1;

    @Override
    public int getMainLayout() {
        return R.layout.login_findpass;
    }

    @Override
    public void initView() {
        setTitle("找回密码");
        updateSuccessView();
        et_mobile = (EditText) getViewById(R.id.et_mobile);
        et_code = (EditText) getViewById(R.id.et_code);
        et_pass = (EditText) getViewById(R.id.et_pass);
        et_passok = (EditText) getViewById(R.id.et_passok);
        btn_send = (Button) getViewById(R.id.btn_send);
        btn_ok = (Button) getViewById(R.id.btn_ok);
        tv_pass = (TextView) getViewById(R.id.tv_pass);

    }

    @Override
    public void initData() {
        httpRequest = new HttpRequest(this, this);


    }

    @Override
    public void setListener() {
        btn_send.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // All four fields are read before the switch for either button, though the send branch
        // uses only the mobile.
        String mobile = StringUtils.getEditText(et_mobile);
        String verify = StringUtils.getEditText(et_code);
        String newpass = StringUtils.getEditText(et_pass);
        String newpassok = StringUtils.getEditText(et_passok);
        switch (v.getId()) {
            case R.id.btn_ok:
                // The checks run in a fixed order and stop at the first failure: empty number,
                // format, empty code, empty new password, empty confirmation, mismatch. A request
                // goes out only when all of them pass.
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(FindPassActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();

                } else if (!(StringUtils.isMobileNO(mobile))) {
                    Toast.makeText(FindPassActivity.this, "手机号码格式不对", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(verify)) {
                    Toast.makeText(FindPassActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(newpass)) {
                    Toast.makeText(FindPassActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(newpassok)) {
                    Toast.makeText(FindPassActivity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                } else if (!(newpassok.equals(newpass))) {
                    Toast.makeText(FindPassActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else {
                    // The user id is sent empty, so the request carries only the mobile, the code
                    // and the new password as input.
                    userFindpass("", mobile, verify, newpass);
                }

                break;
            case R.id.btn_send:
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(FindPassActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();

                } else if (!(StringUtils.isMobileNO(mobile))) {
                    Toast.makeText(FindPassActivity.this, "手机号码格式不对", Toast.LENGTH_SHORT).show();
                } else {
                    // A valid number sends the code request; the countdown starts only when its
                    // reply comes back in Resule.
                    mobileCodeSend(mobile);
                }
                break;
        }


    }

    private void mobileCodeSend(String mobile) {
        httpRequest.mobileCodeSend(mobile, FUNID);
    }

    private void userFindpass(String userid, String mobile, String verify, String newpass) {
        httpRequest.userFindpass(userid, mobile, verify, newpass, FUNID1);
    }

    @Override
    public void Resule(String result, int httptype) {
        if (httptype == FUNID) {
            // Countdown: the first tick, one second later, shows 59. The sixtieth tick shows 0.
            // The next tick resets to 60 and re-enables the button, so the button is disabled for
            // about 61 seconds.
            btn_send.setEnabled(false);
            // Clearing first prevents two runnables from lowering the shared longtime at the same
            // time.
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
            // The number is read from the field when the reply arrives, not from the value checked
            // on the tap.
            MyShared.SetString(FindPassActivity.this, "username", StringUtils.getEditText(et_mobile));
            // "pass" stores the reply's "data" value, not the password the user typed.
            MyShared.SetString(FindPassActivity.this, "pass", JsonUtil.getString(result, "data"));
            ToastUtil.showToastSuccess(this, "找回密码成功！");
            // RESULT_OK lets a caller that started this screen for a result learn that the reset
            // succeeded.
            this.setResult(RESULT_OK);
            this.finish();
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
        // Removing callbacks stops a pending countdown tick from touching the button after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
