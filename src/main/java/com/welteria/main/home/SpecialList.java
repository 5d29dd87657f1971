/*
 * Shows a paged list of special lines, filtered by start area, destination area, car length and
 * car type. Each query sends the current filters and page number. Resule replaces the list when
 * page is 1 and appends otherwise, then moves page forward until it reaches the page count in the
 * reply. The filter pickers are opened with startActivityForResult; their results update the
 * filter fields and restart paging at page 1. Tapping a row opens QueryDetailInfo2 with flags 2
 * and the row's id2.
 */
package com.welteria.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welteria.SelectAreaActivity;
import com.welteria.main.R;
import com.welteria.main.adapter.SpecialListAdapter;
import com.welteria.main.commion.BaseActivity;
import com.welteria.main.entity.SpecialListData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.main.sublish.CarLongType;
import com.welteria.main.widget.PuToRefreshListView;
import com.welteria.utils.JsonUtil;
import com.welteria.utils.MediaPlayerHelper;
import com.welteria.utils.Params;
import com.welteria.utils.StringUtils;
import com.welteria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpecialList extends BaseActivity implements View.OnClickListener, HttpResult {

    /**
     * The only HTTP request code, so Resule does not check httptype.
     */
    private static final int FUNID = 0;

    /**
     * Request codes for the three pickers, matched again in onActivityResult.
     */
    private static final int FROM = 0;
    private static final int TO = 1;
    private static final int LongType = 2;
    private TextView tv_from;
    private TextView tv_to;
    private TextView tv_carlongtype;

    /**
     * page is the next page to request and is advanced after each reply. pagenum is the page count
     * from the last page-1 reply and is 0 before the first one.
     */
    private int page = 1;
    private int pagenum = 0;
    /**
     * Filters sent with every query. All start empty except the start area, which initView fills
     * from Params.
     */
    private String frompro = "";
    private String fromtown = "";
    private String fromcounty = "";
    private String topro = "";
    private String totown = "";
    private String tocounty = "";
    private String carlong = "";
    private String cartype = "";


    private PuToRefreshListView mListView;
    private SpecialListAdapter adapter;
    private List<SpecialListData> specialListDatas;
    private LinearLayout prompt_loading;

    private ImageView m_back;

    private HttpRequest httpRequest;

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        // Order matters: initData and setListener use the views that initView looks up.
        super.onCreate(arg0);
        initView();
        initData();
        setListener();
    }

    @Override
    public int getMainLayout() {
        return R.layout.goodslist;
    }

    private void initView() {
        setTitle("专线");

        m_back = (ImageView) getViewById(R.id.m_back);
        mListView = (PuToRefreshListView) getViewById(R.id.mListView);
        prompt_loading = (LinearLayout) getViewById(R.id.prompt_loading);

        tv_from = (TextView) getViewById(R.id.tv_from);
        tv_to = (TextView) getViewById(R.id.tv_to);
        tv_carlongtype = (TextView) getViewById(R.id.tv_carlongtype);

        // The default start area comes from Params, but the label shows only the county.
        frompro = Params.Province;
        fromtown = Params.City;
        fromcounty = Params.County;
        tv_from.setText(Params.County);

    }

    private void initData() {
        specialListDatas = new ArrayList<SpecialListData>();
        adapter = new SpecialListAdapter(this, specialListDatas);
        mListView.setAdapter(adapter);

        httpRequest = new HttpRequest(this, this);
        // The first load sends false as showprogress and shows the inline loading prompt instead;
        // dataComplete hides it.
        querySpecialList(false);
        updateLoadingView();

    }

    private void setListener() {
        mListView_onPuListener();
        mListView_onItemListener();

        m_back.setOnClickListener(this);
        tv_from.setOnClickListener(this);
        tv_to.setOnClickListener(this);
        tv_carlongtype.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back:
                finish();
                break;
            case R.id.tv_from:
                Intent intent4 = new Intent(SpecialList.this, SelectAreaActivity.class);
                startActivityForResult(intent4, FROM);
                break;

            case R.id.tv_to:
                Intent intent5 = new Intent(SpecialList.this, SelectAreaActivity.class);
                startActivityForResult(intent5, TO);
                break;
            case R.id.tv_carlongtype:
                Intent intent6 = new Intent(SpecialList.this, CarLongType.class);
                startActivityForResult(intent6, LongType);
                break;
        }
    }

    private void mListView_onPuListener() {
        mListView.setOnPullListener(new PuToRefreshListView.OnPullListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and turns load-more back on in case an
                // earlier last page switched it off.
                page = 1;
                querySpecialList(false);
                mListView.setHasMoreData(true);
                mListView.setPullLoadEnabled(true);
            }

            @Override
            public void onLoad() {
                // Uses the page value that the previous Resule already advanced.
                querySpecialList(false);
            }
        });
    }

    private void mListView_onItemListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is shifted by one, so row 1 maps to item 0; the list's first
                // row is not a data item.
                SpecialListData specialListData = specialListDatas.get(position - 1);
                Intent intent = new Intent(SpecialList.this, QueryDetailInfo2.class);
                // Flag 2 makes the detail page use the special-line title, ad slot, contact type
                // and remark fields.
                intent.setFlags(2);
                intent.putExtra("id2", specialListData.getId2());
                startActivity(intent);
            }
        });
    }

    private void updateLoadingView() {
        prompt_loading.setVisibility(View.VISIBLE);
    }

    private void updateSuccessView() {
        prompt_loading.setVisibility(View.GONE);
    }

    /**
     * Stores all three parts for the query; the label shows the most specific non-empty one:
     * county, then town, then province.
     */
    private void setFromArea(String frompro, String fromtown, String fromcounty) {
        this.frompro = frompro;
        this.fromtown = fromtown;
        this.fromcounty = fromcounty;
        if (!TextUtils.isEmpty(fromcounty)) {
            tv_from.setText(fromcounty);
        } else if (!TextUtils.isEmpty(fromtown)) {
            tv_from.setText(fromtown);
        } else {
            tv_from.setText(frompro);
        }
    }

    private void setToArea(String topro, String totown, String tocounty) {
        this.topro = topro;
        this.totown = totown;
        this.tocounty = tocounty;
        if (!TextUtils.isEmpty(tocounty)) {
            tv_to.setText(tocounty);
        } else if (!TextUtils.isEmpty(totown)) {
            tv_to.setText(totown);
        } else {
            tv_to.setText(topro);
        }
    }

    /**
     * Same reset as pull-to-refresh, but passes true for showprogress; used after a filter
     * changes.
     */
    private void refresh() {
        page = 1;
        querySpecialList(true);
        mListView.setHasMoreData(true);
        mListView.setPullLoadEnabled(true);
    }

    @Override
    public void Resule(String result, int httptype) {
        // A reply without a "data" object changes nothing, and page is not advanced.
        JSONObject jsonparser = JsonUtil.getJSONObject(result);
        JSONObject data = JsonUtil.getJSONObject(jsonparser, "data");
        if (data != null) {
            List<SpecialListData> list = JsonUtil.convertJsonToList(JsonUtil.getString(data, "list"),
                    new TypeToken<List<SpecialListData>>() {
                    }.getType());

            JSONObject pagejson = JsonUtil.getJSONObject(data, "page");

            // On page 1 the list is replaced and the new page count is compared with the previous
            // one. For example, 3 before and 5 now gives 2, which is toasted with a sound. The
            // very first load compares against 0, and any difference above 30 is capped at 30.
            if (page == 1) {
                specialListDatas = list;

                int pagenum2 = StringUtils.stringToInt(JsonUtil.getString(pagejson,
                        "pagenum"), 1);

                int i = pagenum2 - pagenum;
                if (i > 0) {
                    if (i > 30) {i = 30;}
                    ToastUtil.showToastTop(SpecialList.this, "更新了条" + i + "专线消息！");
                    MediaPlayerHelper.playCallReceivedMusic(SpecialList.this);
                } else {
                    ToastUtil.showToastTop(SpecialList.this, "没有新更新");
                }
                pagenum = pagenum2;
            } else {
                // Later pages are appended to the current list.
                specialListDatas.addAll(list);
            }

            adapter.setContentList(specialListDatas);

            // Paging stops once page reaches pagenum. With pagenum 3, the replies for pages 1 and
            // 2 move page to 2 and then 3, and the reply for page 3 disables load-more. A
            // single-page result stops right after page 1.
            if (page >= pagenum) {
                mListView.setHasMoreData(false);
                mListView.setPullLoadEnabled(false);
            } else {
                page++;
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
        // Runs for every completion: it ends both the pull and load animations and hides the
        // loading prompt.
        onRefreshComplete();
        updateSuccessView();
    }


    private void querySpecialList(boolean showprogress) {
        httpRequest.querySpecialList(frompro, fromtown, fromcounty, topro,
                totown, tocounty, carlong, cartype, page, showprogress, FUNID);
    }


    private void onRefreshComplete() {
        mListView.onRefreshComplete();
        mListView.onLoadComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning data leaves the filters and list unchanged.
        if (data == null) {
            return;
        }

        if (requestCode == FROM) {
            String frompro = data.getStringExtra("areapro");
            String fromtown = data.getStringExtra("areatown");
            String fromcounty = data.getStringExtra("areacounty");

            setFromArea(frompro, fromtown, fromcounty);

            refresh();
        } else if (requestCode == TO) {
            String topro = data.getStringExtra("areapro");
            String totown = data.getStringExtra("areatown");
            String tocounty = data.getStringExtra("areacounty");

            setToArea(topro, totown, tocounty);
            refresh();
        } else if (requestCode == LongType) {
            // Position -1 clears a filter. Car length is sent without its unit, so "9.6米" becomes
            // "9.6". Car type is sent as its position index, so position 3 becomes "3".
            int carlongPosition = data.getIntExtra("carlongPosition", -1);
            if (carlongPosition == -1) {
                carlong = "";
            } else {
                carlong = data.getStringExtra("carlong").replace("米", "");
            }

            int cartypePosition = data.getIntExtra("cartypePosition", -1);
            if (cartypePosition == -1) {
                cartype = "";
            } else {
                cartype = cartypePosition + "";
            }

            // The label joins the raw length and type extras with "/".
            tv_carlongtype.setText(data.getStringExtra("carlong") + "/" + data.getStringExtra("cartype"));

            refresh();
        }
    }
}
