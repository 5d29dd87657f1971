/*
 * Lists system messages fetched from the server and opens MeasageInfoActivity for a tapped row.
 * Every query goes through msgQuery: from initData, from pull-to-refresh, and each time the window
 * gains focus. Resule parses the reply's "data" array and gives it to the adapter, and
 * dataComplete then stops the pull indicators. systemInfoListDatas is shared by Resule and the
 * click handler, so taps always index the rows on screen. initView must run first, because
 * initData and setListener both use mListView.
 */
package com.welteria.main.info;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welteria.main.R;
import com.welteria.main.adapter.SystemInfoListAdapter;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.entity.SystemInfoListData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SystemInfoList extends BaseTitleActivity implements HttpResult {

    private PuToRefreshListView mListView;
    private HttpRequest httpRequest;
    private static final int FUNID = 0;
    private int page = 1;
    private int pagenum = 1;
    private List<SystemInfoListData> systemInfoListDatas;
    private SystemInfoListAdapter adapter;

    @Override
    public int getMainLayout() {
        return R.layout.base_listview;
    }

    @Override
    public void initView() {
        setTitle("系统消息");
        mListView = (PuToRefreshListView) getViewById(R.id.mListView);
    }

    @Override
    public void initData() {
        httpRequest = new HttpRequest(this, this);
        // Starts with an empty list so the adapter has something to show before the first reply.
        systemInfoListDatas = new ArrayList<>();
        adapter = new SystemInfoListAdapter(SystemInfoList.this, systemInfoListDatas);
        mListView.setAdapter(adapter);

        msgQuery();
    }

    @Override
    public void setListener() {
        mListView_onPuListener();
        mListView_onItemListener();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every focus gain, for example on return from MeasageInfoActivity, so the
            // list is reloaded from the server.
            msgQuery();
        }
    }

    private void mListView_onPuListener() {
        mListView.setOnPullListener(new PuToRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                // page is reset, but msgQuery does not send it, so a refresh reloads the full
                // list.
                page = 1;
                msgQuery();
            }

            @Override
            public void onLoad() {
            }
        });
    }

    private void mListView_onItemListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SystemInfoList.this, MeasageInfoActivity.class);
                // One is subtracted from the clicked position to get the data index, so position 1
                // opens element 0.
                intent.putExtra("message", systemInfoListDatas.get(position - 1));
                startActivity(intent);
            }
        });
    }

    @Override
    public void Resule(String result, int httptype) {
        JSONObject jsonparser = JsonUtil.getJSONObject(result);
        if (jsonparser != null) {
            // The list is replaced, not extended, on each reply; a reply that does not parse to a
            // JSON object leaves the previous rows.
            systemInfoListDatas = JsonUtil.convertJsonToList(JsonUtil.getString(jsonparser, "data"), new TypeToken<List<SystemInfoListData>>() {
            }.getType());
            adapter.setContentList(systemInfoListDatas);
        }

    }

    @Override
    public void dataSuccess(int httptype) {
        TextView t =new TextView(this);
        t.setText("<");

    }

    @Override
    public void dataError(int httptype) {
    }

    @Override
    public void dataComplete(int httptype) {
        // Runs for every request. It ends the refresh and load states and switches pull-up loading
        // off.
        updateSuccessView();
        onRefreshComplete();
    }

    private void onRefreshComplete() {
        mListView.onRefreshComplete();
        mListView.onLoadComplete();
        mListView.setHasMoreData(false);
        mListView.setPullLoadEnabled(false);
    }

    private void msgQuery() {
        // "1" is what makes this the system list; the activity and logistics lists send "3" and
        // "2".
        httpRequest.msgQuery("","1", FUNID);
    }


}
