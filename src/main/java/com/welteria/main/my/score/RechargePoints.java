/*
 * Lets the user buy points by picking an amount and submitting it as a payment. Tapping the amount
 * button fetches the allowed point options with the setup request once, fills a selection dialog
 * with them, and later taps just reopen that dialog; the chosen option is written onto the button.
 * Submitting reads the button text, turns points into money and sends a payment request. Both
 * replies come back through Resule, told apart by the FUNID tags given when each request was made.
 */
package com.welteria.main.my.score;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.dialog.DialogSelect;
import com.welteria.main.dialog.DialogSelectListener;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.MyShared;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

import org.json.JSONObject;

public class RechargePoints extends BaseTitleActivity implements View.OnClickListener, DialogSelectListener, HttpResult {
    /**
     * Tags passed with each request and compared with httptype in Resule: FUNID marks the payment,
     * FUNID1 the setup fetch.
     */
    private static final int FUNID = 0;
    private static final int FUNID1 = 1;
    private Button btn_score, btn_submit;
    private DialogSelect dialogSelect;
    /**
     * Set only after the options have arrived; while false, each tap on the amount button issues a
     * new setup fetch.
     */
    private boolean isLoadSuccess = false;
    private HttpRequest httpRequest;

    @Override
    public int getMainLayout() {
        return R.layout.score_rechargepoints;
    }

    @Override
    public void initView() {
        setTitle("手动购买积分");
        updateSuccessView();
        btn_score = (Button) getViewById(R.id.btn_score);
        btn_submit = (Button) getViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {
        // Starts from the first option cached by an earlier fetch, or "500" before any fetch has
        // stored one.
        btn_score.setText(MyShared.GetString(this, "ScoreOne", "500"));
        dialogSelect = new DialogSelect(this, this);
        httpRequest = new HttpRequest(this, this);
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
                String score = StringUtils.getButtonText(btn_score);
                if (TextUtils.isEmpty(score)) {
                    ToastUtil.showToastError(this, "请选择充值积分数");
                    return;
                }
                // Integer division by 100, so 500 points gives "5", 250 gives "2" and anything
                // below 100 gives "0".
                String money = "" + StringUtils.stringToInt(score, 0) / 100;
                scoreMod(money);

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

        // A reply that does not parse as a JSON object is ignored, so after a failed setup fetch
        // isLoadSuccess stays false and the next tap retries.
        JSONObject jsonparser = JsonUtil.getJSONObject(result);
        if (jsonparser != null) {
            if (httptype == FUNID) {
                ToastUtil.showToastSuccess(this, "充值积分成功！");
                finish();
            } else if (httptype == FUNID1) {
                String data = JsonUtil.getString(JsonUtil.getJSONObject(jsonparser, "data"), "score_menu");
                String[] score_menuArr = StringUtils.splitStr(data, ",");
                // Only cached when the menu has at least two entries; a single-entry menu leaves
                // the stored default as it was.
                if (score_menuArr != null && score_menuArr.length > 1) {
                    MyShared.SetString(this, "ScoreOne", score_menuArr[0]);
                }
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

    private void scoreMod(String money) {
        // The reply arrives in Resule with FUNID, where a parsed response shows the success
        // message and closes the screen.
        httpRequest.paySubmit("J", money, "", FUNID);

    }

    private void getSetup() {
        httpRequest.getSetup(true, FUNID1);
    }
}
