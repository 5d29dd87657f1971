/*
 * Points hub screen: shows the stored user id, opens the recharge, transfer and log screens from
 * its three rows, and offers a point option selector. The selector's options are fetched with the
 * setup request on the first tap of the score button; the reply fills the dialog, shows it and
 * sets isLoadSuccess, after which taps reopen the dialog without a request. Picking an option only
 * changes the button's text. Request replies arrive in Resule keyed by the tag given when the
 * request was made.
 */
package com.welteria.main.my.score;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ScoreActivity extends BaseTitleActivity implements View.OnClickListener, DialogSelectListener, HttpResult {
    /**
     * Request tags compared with httptype in Resule; FUNID1 is the one the setup fetch here uses.
     */
    private static final int FUNID = 0;
    private static final int FUNID1 = 1;
    private Button btn_score;
    private RelativeLayout rl_tab2, rl_tab3, rl_tab4;
    private TextView tv_name;
    private CheckBox cb_switch;
    private DialogSelect dialogSelect;
    /**
     * Stays false if the setup reply could not be parsed, so the next tap on the score button
     * retries the fetch.
     */
    private boolean isLoadSuccess = false;
    private HttpRequest httpRequest;

    @Override
    public int getMainLayout() {
        return R.layout.my_score_score;
    }

    @Override
    public void initView() {
        setTitle("积分");
        updateSuccessView();
        rl_tab2 = (RelativeLayout) getViewById(R.id.rl_tab2);
        rl_tab3 = (RelativeLayout) getViewById(R.id.rl_tab3);
        rl_tab4 = (RelativeLayout) getViewById(R.id.rl_tab4);
        tv_name = (TextView) getViewById(R.id.tv_name);
        btn_score = (Button) getViewById(R.id.btn_score);
        cb_switch = (CheckBox) getViewById(R.id.cb_switch);
    }

    @Override
    public void initData() {
        // Falls back to an empty name when no user id has been stored.
        tv_name.setText(MyShared.GetString(this, "userid", ""));
        dialogSelect = new DialogSelect(this, this);
        httpRequest = new HttpRequest(this, this);
    }

    @Override
    public void setListener() {
        rl_tab2.setOnClickListener(this);
        rl_tab3.setOnClickListener(this);
        rl_tab4.setOnClickListener(this);
        btn_score.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shared by the three row cases, each of which starts a new screen and leaves this one
        // open underneath.
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_score:
                if (isLoadSuccess) {
                    dialogSelect.show();
                } else {
                    getSetup();
                }
                break;
            case R.id.rl_tab2:
                intent = new Intent(this, RechargePoints.class);
                startActivity(intent);
                break;
            case R.id.rl_tab3:
                intent = new Intent(this, ScoreTransfer.class);
                startActivity(intent);
                break;
            case R.id.rl_tab4:
                intent = new Intent(this, ScoreLogList.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Callback from the selection dialog; content is the chosen option text and position is not
     * used.
     */
    @Override
    public void onItem(String content, int position) {
        btn_score.setText(content);
    }

    @Override
    public void Resule(String result, int httptype) {

        // Anything that does not parse as a JSON object is ignored, leaving the screen unchanged.
        JSONObject jsonparser = JsonUtil.getJSONObject(result);
        if (jsonparser != null) {
            if (httptype == FUNID) {
                ToastUtil.showToastSuccess(this, "充值积分成功！");
                finish();
            } else if (httptype == FUNID1) {
                // score_menu sits inside the data object as one comma-separated string, so
                // "100,500,1000" becomes three dialog entries.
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

    private void getSetup() {
        httpRequest.getSetup(true, FUNID1);
    }
}
