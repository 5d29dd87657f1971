/*
 * Shows the text of one activity message handed over by the list screen, then sends a request
 * about that message by its id through HttpRequest. onCreate sets the layout first. initView then
 * finds the views and makes the back image close the screen. initData runs last because it writes
 * into tvMessageContent, which must already be found. The HttpResult callbacks take no action on
 * the reply, so the request has no visible effect here.
 */
package com.welteria.main.info;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteria.main.R;
import com.welteria.main.entity.ActivityInfoListData;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;

public class ActivityInfoActivity extends AppCompatActivity implements HttpResult {
    private ActivityInfoListData activityInfoListData = null;
    private TextView tvMessageContent = null;
    private ImageView ivback;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measage_info);
        initView();
        initData();
    }

    private void initView() {
        tvMessageContent = (TextView) findViewById(R.id.tv_message_content);
        ivback = (ImageView) findViewById(R.id.m_back);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // ActivityInfoList stores the Serializable item under the "message" key; the cast fails if
        // another type is stored there.
        activityInfoListData = (ActivityInfoListData) getIntent().getSerializableExtra("message");

        if (activityInfoListData != null)

        {
            tvMessageContent.setText(activityInfoListData.getContent());
        }
        // The screen serves as both the context and the result listener for this one request.
        HttpRequest httpRequest = new HttpRequest(this, this);
        httpRequest.getmsgQuery(activityInfoListData.getId(), 1);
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

    }


}
