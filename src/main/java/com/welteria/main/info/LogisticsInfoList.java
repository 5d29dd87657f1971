package com.welteria.main.info;

import com.google.gson.reflect.TypeToken;
import com.welteria.main.R;
import com.welteria.main.adapter.SystemInfoListAdapter;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.entity.SystemInfoListData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class LogisticsInfoList extends BaseTitleActivity implements HttpResult {

    private PuToRefreshListView mListView;
    private HttpRequest httpRequest;
    private static final int FUNID = 0;
    private int page = 1;
    private int pagenum = 1;
    private SystemInfoListAdapter adapter;

    @Override
    public int getMainLayout() {
        return R.layout.base_listview;
    }

    @Override
    public void initView() {
        setTitle("物流消息");
        mListView = (PuToRefreshListView) getViewById(R.id.mListView);
    }

    @Override
    public void initData() {
        httpRequest = new HttpRequest(this, this);
        adapter = new SystemInfoListAdapter(LogisticsInfoList.this, null);
        mListView.setAdapter(adapter);
        msgQuery();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void Resule(String result, int httptype) {
        JSONObject jsonparser = JsonUtil.getJSONObject(result);
        if (jsonparser != null) {
            adapter.setContentList(JsonUtil.<SystemInfoListData>convertJsonToList(JsonUtil.getString(jsonparser, "data"), new TypeToken<List<SystemInfoListData>>() {
            }.getType()));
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
        updateSuccessView();
    }

    private void msgQuery() {
        httpRequest.msgQuery("","2", FUNID);
    }

}
