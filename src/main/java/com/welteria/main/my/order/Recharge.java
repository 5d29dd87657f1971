/*
 * Runs a wallet recharge: the user picks an amount from a dialog, then pays with Alipay or WeChat.
 * The amount menu comes from the setup request (FUNID1), which caches the first entry and shows
 * the dialog. A pay button records payWay and submits an order (FUNID). Resule reads payWay to
 * start the matching payment activity with the returned order number. Both requests share one
 * HttpRequest, and Resule tells their responses apart by httptype.
 */
package com.welteria.main.my.order;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.dialog.DialogSelect;
import com.welteria.main.dialog.DialogSelectListener;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.pay.alipay.PayDemoActivity;
import com.welteria.main.wx.PayWXActivity;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.KEY;
import com.welteria.utils.MyShared;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

import org.json.JSONObject;

public class Recharge extends BaseTitleActivity implements View.OnClickListener, DialogSelectListener, HttpResult {
    private static final int FUNID = 0;
    private static final int FUNID1 = 1;
    private Button btn_money;
    private Button btn_pay_zfb;
    private Button btn_pay_wx;
    private TextView tv_tel;

    private DialogSelect dialogSelect;
    private HttpRequest httpRequest;
    /**
     * Set only after the menu response arrives; until then, tapping the amount sends the setup
     * request, and that response opens the dialog itself.
     */
    private boolean isLoadSuccess = false;
    /**
     * Null until a pay button is tapped; Resule leaves an order response unused if it is still
     * null.
     */
    private PayWay payWay;

    @Override
    public int getMainLayout() {
        return R.layout.my_recharge;
    }

    @Override
    public void initView() {
        setTitle("充值");
        updateSuccessView();
        btn_money = getViewById(R.id.btn_money);
        btn_pay_zfb = getViewById(R.id.btn_pay_zfb);
        btn_pay_wx = getViewById(R.id.btn_pay_wx);
        tv_tel = getViewById(R.id.tv_tel);
    }

    @Override
    public void initData() {
        dialogSelect = new DialogSelect(Recharge.this, this);
        httpRequest = new HttpRequest(Recharge.this, this);

        // Starts from the first menu entry cached by an earlier setup response, or "20" if none
        // was cached.
        btn_money.setText(MyShared.GetString(Recharge.this, "MoneyOne", "20"));
    }

    @Override
    public void setListener() {
        btn_money.setOnClickListener(this);
        btn_pay_zfb.setOnClickListener(this);
        btn_pay_wx.setOnClickListener(this);
        tv_tel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_money:// 金额
                if (isLoadSuccess) {
                    dialogSelect.show();
                } else {
                    getSetup();
                }
                break;
            case R.id.btn_pay_zfb:// 支付宝支付
                // The amount is whatever text the button shows, so only an empty label is rejected
                // here.
                String money = StringUtils.getButtonText(btn_money);
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showToastError(Recharge.this, "请选择充值金额");
                    return;
                }
                // Must be set before paySubmit, because the response handler picks the payment
                // activity from this field.
                payWay = PayWay.ZFB;
                paySubmit(money);
                break;
            case R.id.btn_pay_wx:// 微信支付
                String money1 = StringUtils.getButtonText(btn_money);
                if (TextUtils.isEmpty(money1)) {
                    ToastUtil.showToastError(Recharge.this, "请选择充值金额");
                    return;
                }
                payWay = PayWay.WX;
                paySubmit(money1);
                break;
            case R.id.tv_tel:// 拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with KEY.CALLPHONE filled in; the user still
                // places the call.
                Uri data = Uri.parse("tel:" + KEY.CALLPHONE);
                intent.setData(data);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItem(String content, int position) {
        // The position is ignored; the chosen text becomes the amount that both pay buttons read.
        btn_money.setText(content);
    }

    private void paySubmit(String money) {
        // The order response returns under FUNID and carries the "ordernumber" used as the trade
        // number.
        httpRequest.paySubmit("F", money, "", FUNID);
    }

    private void getSetup() {
        httpRequest.getSetup(true, FUNID1);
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
        if (httptype == FUNID) {
            JSONObject data = JsonUtil.getJSONObject(jsonparser, "data");
            if (payWay == PayWay.ZFB) {
                Intent intent = new Intent(Recharge.this, PayDemoActivity.class);
                // Alipay receives the button text unchanged, while the WeChat branch converts it
                // to cents.
                intent.putExtra("total_fee", StringUtils.getButtonText(btn_money));
                intent.putExtra("out_trade_no", JsonUtil.getString(data, "ordernumber"));
                intent.putExtra("subject", "充值");
                intent.putExtra("body", "充值");
                startActivity(intent);
            } else if (payWay == PayWay.WX) {
                Intent intent = new Intent(Recharge.this, PayWXActivity.class);
                // WeChat gets the amount in cents, rounded to an int, e.g. "20" gives "2000" and
                // "12.99" gives "1299".
                int fee = Math.round(100 * StringUtils.stringToFloat(StringUtils.getButtonText(btn_money), 0));
                intent.putExtra("total_fee", fee + "");
                intent.putExtra("out_trade_no", JsonUtil.getString(data, "ordernumber"));
                startActivity(intent);
            }
        } else if (httptype == FUNID1) {
            JSONObject data = JsonUtil.getJSONObject(jsonparser, "data");
            // For example, a wallet_menu of "20,50,100" gives three entries and caches "20" as
            // MoneyOne; a one-entry menu fills the dialog but is not cached, because the check
            // needs more than one entry.
            String[] strings = StringUtils.splitStr(JsonUtil.getString(data, "wallet_menu"), ",");
            if (strings != null && strings.length > 1) {
                MyShared.SetString(Recharge.this, "MoneyOne", strings[0]);
            }
            dialogSelect.setTitle("金额");
            dialogSelect.setContentArray(strings);
            dialogSelect.show();

            // Later taps on the amount reuse this menu and open the dialog without a new request.
            isLoadSuccess = true;
        }
    }

    @Override
    public void dataError(int httptype) {

    }

    @Override
    public void dataComplete(int httptype) {

    }

    /**
     * Records which pay button started the pending order.
     */
    private enum PayWay {
        ZFB, WX
    }
}
