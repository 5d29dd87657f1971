/*
 * Lists payment log entries. initData binds an adapter over an empty list and sends the first
 * request, and pull-to-refresh repeats the same request. Resule replaces the whole list with the
 * parsed "data" array instead of appending to it. dataComplete ends the refresh state and turns
 * off load-more, so the list never pages.
 */
package com.welteria.main.my.order;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welteria.main.R;
import com.welteria.main.adapter.PayLogListAdapter;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.entity.PayLogListData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayLogList extends BaseTitleActivity implements HttpResult {
    private static final int FUNID = 0;
    private PuToRefreshListView mListView;// 列表
    private HttpRequest httpRequest;
    private List<PayLogListData> payLogListDatas;
    private PayLogListAdapter adapter;

    @Override
    public int getMainLayout() {
        return R.layout.order_payloglist;
    }

    @Override
    public void initView() {
        setTitle("消费明细");
        mListView = getViewById(R.id.mListView);
    }

    @Override
    public void initData() {
        payLogListDatas = new ArrayList<>();
        // The adapter is bound before any data arrives, so the list shows empty until the first
        // response.
        adapter = new PayLogListAdapter(PayLogList.this, payLogListDatas);
        mListView.setAdapter(adapter);

        httpRequest = new HttpRequest(PayLogList.this, this);
        payLog();
    }

    @Override
    public void setListener() {
        mListView_onPuListener();
        mListView_onItemListener();
    }

    /**
     * 下拉刷新回调
     */
    private void mListView_onPuListener() {
        mListView.setOnPullListener(new PuToRefreshListView.OnPullListener() {

            @Override
            public void onRefresh() {
                payLog();
            }

            // Left empty because onRefreshComplete disables pull-to-load after every request.
            @Override
            public void onLoad() {

            }
        });
    }

    /**
     * 行的点击事件回调
     */
    private void mListView_onItemListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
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
        // The field now points to a new list rather than the one the adapter was built with, so
        // setContentList must hand it over or the view would keep the old rows.
        payLogListDatas = JsonUtil.convertJsonToList(JsonUtil.getString(jsonparser, "data"),
                new TypeToken<List<PayLogListData>>() {
                }.getType());
        adapter.setContentList(payLogListDatas);
    }

    @Override
    public void dataError(int httptype) {

    }

    @Override
    public void dataComplete(int httptype) {
        // Both refresh and load footers are reset here rather than in Resule, so the spinner also
        // stops when a response does not parse to JSON.
        updateSuccessView();
        onRefreshComplete();
    }

    private void onRefreshComplete() {
        mListView.onRefreshComplete();
        mListView.onLoadComplete();
        // With no more data and loading disabled, onLoad is never reached.
        mListView.setHasMoreData(false);
        mListView.setPullLoadEnabled(false);
    }

    private void payLog() {
        httpRequest.payLog(FUNID);
    }
}
