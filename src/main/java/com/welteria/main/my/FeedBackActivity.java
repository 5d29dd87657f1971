/*
 * Collects user feedback. initData creates the HttpRequest with this activity as its result
 * handler. The commit button checks that the content field is not blank and sends content and
 * contact, and Resule shows a thank-you toast and closes the screen.
 */
package com.welteria.main.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welteria.main.R;
import com.welteria.main.commion.BaseTitleActivity;
import com.welteria.main.http.HttpRequest;
import com.welteria.main.http.HttpResult;
import com.welteria.utils.ToastUtil;

public class FeedBackActivity extends BaseTitleActivity implements HttpResult {

	private EditText et_content, et_contact;
	
	private Button btn_commit;
	
	private HttpRequest httpRequest;
	
	@Override
	public int getMainLayout() {
		return R.layout.my_feedback;
	}

	@Override
	public void initView() {
		setTitle("意见反馈");
		updateSuccessView();
		et_content = (EditText) getViewById(R.id.et_content);
		et_contact = (EditText) getViewById(R.id.et_contact);
		btn_commit = (Button) getViewById(R.id.btn_commit);
		
	}

	@Override
	public void initData() {
		// Both arguments are this activity, which implements HttpResult, so its Resule handles the
		// reply.
		httpRequest =new HttpRequest(this, this);
		
		
	}

	@Override
	public void setListener() {
		btn_commit_Listener();
	}
	
	
	private void btn_commit_Listener() {
		btn_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString().trim();
				String contact = et_contact.getText().toString().trim();
				
				// The feedback type is always sent as "0"; only the content is required, and the
				// contact may be empty.
				String type = "0";
				
				if(TextUtils.isEmpty(content)){
					Toast.makeText(FeedBackActivity.this, "请填写提交内容", Toast.LENGTH_SHORT).show();
				}else{
					// The last argument 0 tags the request; Resule ignores the tag because this
					// screen sends only one kind of request.
					httpRequest.userFeedback(type, content, contact, 0);
				}
				
			}
		});
	}

	@Override
	public void Resule(String result, int httptype) {
		ToastUtil.showToastSuccess(this, "提交成功，感谢您的反馈");
		finish();
		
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
