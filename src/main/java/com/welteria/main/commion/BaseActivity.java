/*
 * During onCreate, right after the platform's onCreate, sets the layout the subclass returns from
 * getMainLayout. A subclass can therefore find its views as soon as super.onCreate has returned.
 */
package com.welteria.main.commion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Screen that only sets its layout; the subclass builds the rest itself.
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getMainLayout());
	}

	public View getViewById(int id) {
		return findViewById(id);
	}

	public abstract int getMainLayout();
}
