package com.welteria.main.info;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.widget.PuToRefreshListView;

public class LogisticsInfoList extends BaseTitleActivity implements HttpResult {

    private PuToRefreshListView mListView;
    private HttpRequest httpRequest;
    private static final int FUNID = 0;
    private int page = 1;
    private int pagenum = 1;

    @Override
    public int getMainLayout() {
        return R.layout.base_listview;
    }

    @Override
    public void initView() {
        setTitle("物流消息");
    }

    @Override
    public void initData() {
        httpRequest = new HttpRequest(this, this);
        msgQuery();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void Resule(String result, int httptype) {

    }

    @Override
    public void dataSuccess(int httptype) {

    }

    @Override
    public void dataError(int httptype) {
    }

    @Override
    public void dataComplete(int httptype) {
        updateSuccessView();
    }

    private void msgQuery() {
        httpRequest.msgQuery("","2", FUNID);
    }

}
