/*
 * Shows the wallet screen, filling the head image, balance and credit limit from values cached in
 * MyShared, and opening Recharge or PayLogList from two of the four tabs. When another class has
 * set the static refresh flag, onResume clears it and requests user info. Resule then writes the
 * returned money into the balance view and caches money and pscore under "Money" and "Score". The
 * request relies on httpRequest, which initData creates.
 */
package com.welteria.main.my.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.ImageLoaderConfig;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.MyShared;

import org.json.JSONObject;

public class MyOrderActivity extends BaseTitleActivity implements View.OnClickListener, HttpResult {
    private static final int FUNID = 0;
    private HttpRequest httpRequest;
    /**
     * Static and public, so any class can set it; onResume clears it before reloading, so one set
     * causes one reload.
     */
    public static boolean refresh = false;

    private ImageView iv_photo;
    private RelativeLayout rl_tab1;
    private RelativeLayout rl_tab2;
    private RelativeLayout rl_tab3;
    private RelativeLayout rl_tab4;
    private TextView tv_money;
    private TextView tv_limit_money;

    @Override
    public int getMainLayout() {
        return R.layout.myorder;
    }

    @Override
    public void initView() {
        setTitle("我的钱包");
        updateSuccessView();
        iv_photo = getViewById(R.id.iv_photo);
        rl_tab1 = getViewById(R.id.rl_tab1);
        rl_tab2 = getViewById(R.id.rl_tab2);
        rl_tab3 = getViewById(R.id.rl_tab3);
        rl_tab4 = getViewById(R.id.rl_tab4);
        tv_money = getViewById(R.id.tv_money);
        tv_limit_money = getViewById(R.id.tv_limit_money);

        // The image URL is the cached "HeadUrl" value, and icon_person_info_head goes into the
        // display options built for this view.
        ImageLoader.getInstance().displayImage(MyShared.GetString(MyOrderActivity.this, "HeadUrl", ""), iv_photo,
                ImageLoaderConfig.initDisplayOptions3(R.drawable.icon_person_info_head));
    }

    @Override
    public void initData() {
        tv_money.setText(MyShared.GetString(MyOrderActivity.this, "Money", "0"));
        // Only the cached limit is shown here; the user info response updates the balance but not
        // this view.
        tv_limit_money.setText(MyShared.GetString(MyOrderActivity.this, "CreditLimit", "0") + " (授信额度)");
        httpRequest = new HttpRequest(MyOrderActivity.this, this);
    }

    @Override
    public void setListener() {
        rl_tab1.setOnClickListener(this);
        rl_tab2.setOnClickListener(this);
        rl_tab3.setOnClickListener(this);
        rl_tab4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // rl_tab2 and rl_tab3 also get this listener but fall to default, so tapping them does
        // nothing.
        switch (v.getId()) {
            case R.id.rl_tab1:// 充值
                intent = new Intent(MyOrderActivity.this, Recharge.class);
                startActivity(intent);
                break;
            case R.id.rl_tab4:// 消费明细
                intent = new Intent(MyOrderActivity.this, PayLogList.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (refresh) {
            // Cleared before the request, so a second onResume reloads only if the flag is set
            // again.
            refresh = false;
            userInfo();
        }
    }

    private void userInfo() {
        httpRequest.userInfo(false, FUNID);
    }

    @Override
    public void dataSuccess(int httptype) {

    }

    @Override
    public void Resule(String result, int httptype) {
        JSONObject jsonparser = JsonUtil.getJSONObject(result);
        if (null == jsonparser) {
            return;
        }
        // Only FUNID is ever sent from this screen, so every parsed response takes this branch.
        if (httptype == FUNID) {
            JSONObject data = JsonUtil.getJSONObject(jsonparser, "data");
            tv_money.setText(JsonUtil.getString(data, "money"));
            // Caching the new money makes initData show the refreshed balance the next time this
            // screen is built.
            MyShared.SetString(MyOrderActivity.this, "Money", JsonUtil.getString(data, "money"));
            MyShared.SetString(MyOrderActivity.this, "Score", JsonUtil.getString(data, "pscore"));
        }
    }

    @Override
    public void dataError(int httptype) {

    }

    @Override
    public void dataComplete(int httptype) {

    }
}
