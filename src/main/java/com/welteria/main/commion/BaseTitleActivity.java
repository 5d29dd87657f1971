/*
 * onCreate builds a title frame without a window title, inflates the subclass layout into
 * base_content and wires the back button to finish. It then calls initView, initData and
 * setListener in that order. A subclass calls updateSuccessView once its data is ready.
 */
package com.welteria.main.commion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welteria.main.R;

/**
 * Screen with a title bar (back arrow, title) above the subclass layout, which stays hidden
 * behind a loading view until updateSuccessView.
 */
public abstract class BaseTitleActivity extends Activity {
	private TextView base_title;
	private View base_content;
	private View base_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_title);
		base_title = (TextView) findViewById(R.id.base_title);
		base_content = findViewById(R.id.base_content);
		base_loading = findViewById(R.id.base_loading);
		// Inflated before initView, so the subclass views can already be found there.
		getLayoutInflater().inflate(getMainLayout(), (ViewGroup) base_content, true);
		findViewById(R.id.m_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
		initData();
		setListener();
	}

	/**
	 * This overloads Activity.setTitle rather than overriding it, so only String arguments reach
	 * base_title.
	 */
	public void setTitle(String title) {
		base_title.setText(title);
	}

	public void updateSuccessView() {
		base_loading.setVisibility(View.GONE);
		base_content.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewById(int id) {
		return (T) findViewById(id);
	}

	public abstract int getMainLayout();

	public abstract void initView();

	public abstract void initData();

	public abstract void setListener();
}
