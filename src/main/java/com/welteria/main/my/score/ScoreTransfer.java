/*
 * Transfers points to another user. The receiver id is typed in, the amount is picked from a
 * selection dialog whose options are fetched with the setup request on the first tap, and
 * submitting sends a transfer request with both. Replies come back through Resule tagged FUNID for
 * the transfer, which shows success and closes the screen, or FUNID1 for the options, which fill
 * and show the dialog and mark them as loaded.
 */
package com.welteria.main.my.score;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.dialog.DialogSelect;
import com.welteria.main.dialog.DialogSelectListener;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

import org.json.JSONObject;

public class ScoreTransfer extends BaseTitleActivity implements View.OnClickListener, DialogSelectListener, HttpResult {
    private static final int FUNID = 0;
    private static final int FUNID1 = 1;
    private Button btn_score, btn_submit;
    private DialogSelect dialogSelect;
    private EditText et_touserid;
    /**
     * Once true, taps on the amount button reopen the dialog without a new request.
     */
    private boolean isLoadSuccess = false;
    private HttpRequest httpRequest;

    @Override
    public int getMainLayout() {
        return R.layout.score_scoretransfer;
    }

    @Override
    public void initView() {
        setTitle("积分转让");
        updateSuccessView();
        et_touserid = (EditText) getViewById(R.id.et_touserid);
    }

    @Override
    public void initData() {
        dialogSelect = new DialogSelect(this, this);
        httpRequest = new HttpRequest(this, this);
        // These two buttons are looked up here rather than in initView, so setListener depends on
        // initData having run first.
        btn_score = (Button) getViewById(R.id.btn_score);
        btn_submit = (Button) getViewById(R.id.btn_submit);
    }

    @Override
    public void setListener() {
        btn_score.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Both values are read before either is checked; the receiver is validated first,
                // so with both empty only the receiver error is shown.
                String to_userid = StringUtils.getEditText(et_touserid);
                String score_count = StringUtils.getButtonText(btn_score);
                if (TextUtils.isEmpty(to_userid)) {
                    ToastUtil.showToastError(this, "请输入转让接收人！");
                    return;
                }
                if (TextUtils.isEmpty(score_count)) {
                    ToastUtil.showToastError(this, "请选择转让积分数！");
                    return;
                }
                scoreMod(score_count, to_userid);

                break;
            case R.id.btn_score:

                if (isLoadSuccess) {
                    dialogSelect.show();
                } else {
                    getSetup();
                }
                break;
        }
    }

    @Override
    public void onItem(String content, int position) {
        btn_score.setText(content);
    }

    @Override
    public void Resule(String result, int httptype) {

        // An unparsable reply leaves isLoadSuccess false, so the next tap on the amount button
        // retries the fetch.
        JSONObject jsonparser = JsonUtil.getJSONObject(result);
        if (jsonparser != null) {
            if (httptype == FUNID) {
                ToastUtil.showToastSuccess(this, "转让成功！");
                finish();
            } else if (httptype == FUNID1) {
                // score_menu inside the data object is one comma-separated string whose parts
                // become the dialog's entries.
                String data = JsonUtil.getString(JsonUtil.getJSONObject(jsonparser, "data"), "score_menu");
                String[] score_menuArr = StringUtils.splitStr(data, ",");
                dialogSelect.setTitle("积分");
                dialogSelect.setContentArray(score_menuArr);
                dialogSelect.show();
                isLoadSuccess = true;
            }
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

    private void scoreMod(String score_count, String to_userid) {
        // The amount is sent as the chosen option's text unchanged, unlike the recharge screen,
        // which divides by 100 first.
        httpRequest.scoreMod("trans", score_count, to_userid, FUNID);

    }

    private void getSetup() {
        httpRequest.getSetup(true, FUNID1);
    }
}
