/*
 * Shows the user's point history as a pull-to-refresh list. initData wires an empty list into the
 * adapter and requests the log at once; each pull-down repeats the same request. Every reply
 * replaces the adapter's whole list, and dataComplete then stops the refresh animation and turns
 * off load-more, so the log is shown as one page with no paging.
 */
package com.welteria.main.my.score;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.welteria.main.R;
import com.welteria.main.adapter.ScoreLogListAdapter;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.entity.ScoreLogListData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScoreLogList extends BaseTitleActivity implements HttpResult {
    private static final int FUNID = 0;
    private PuToRefreshListView mListView;
    private ScoreLogListAdapter adapter;
    private HttpRequest httpRequest;
    /**
     * Reassigned on every reply; the adapter receives the new list through setContentList.
     */
    private List<ScoreLogListData> scoreLogListDatas;

    @Override
    public int getMainLayout() {
        return R.layout.score_scoreloglist;
    }

    @Override
    public void initView() {
        setTitle("积分明细");
        mListView = (PuToRefreshListView) getViewById(R.id.mListView);
    }

    @Override
    public void initData() {
        httpRequest = new HttpRequest(this, this);
        scoreLogListDatas = new ArrayList<ScoreLogListData>();
        adapter = new ScoreLogListAdapter(this, scoreLogListDatas);
        mListView.setAdapter(adapter);
        // Issued after the adapter is set, so the reply has an adapter to hand its list to.
        scoreLog();
    }

    @Override
    public void setListener() {
        mListView_onPuListener();
        mListView_onItemListener();
    }

    /**
     * 刷新监听
     */
    private void mListView_onPuListener() {
        mListView.setOnPullListener(new PuToRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                scoreLog();
            }

            @Override
            public void onLoad() {

            }
        });
    }

    /**
     * 点击事件
     */
    private void mListView_onItemListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    @Override
    public void Resule(String result, int httptype) {

        // A reply that does not parse leaves the previously shown entries in place.
        JSONObject jsonparser = JsonUtil.getJSONObject(result);
        if (jsonparser != null) {
            // data holds a JSON array of log entries, converted into ScoreLogListData objects
            // through the Gson type token.
            scoreLogListDatas = JsonUtil.convertJsonToList(JsonUtil.getString(jsonparser, "data"), new TypeToken<List<ScoreLogListData>>() {
            }.getType());
            adapter.setContentList(scoreLogListDatas);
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
        // Runs after each request, so both the first load and any refresh end their loading state
        // here.
        updateSuccessView();
        onRefreshComplete();
    }

    /**
     * 停止刷新，并关闭底部加载更多
     */
    private void onRefreshComplete() {
        mListView.onRefreshComplete();
        mListView.onLoadComplete();
        mListView.setHasMoreData(false);
        mListView.setPullLoadEnabled(false);
    }

    private void scoreLog() {
        // Same call for the first load and every refresh; its reply is handled by Resule and then
        // dataComplete.
        httpRequest.scoreLog("", FUNID);
    }
}
