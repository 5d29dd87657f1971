/*
 * A titleless dialog showing dialog_loading. Touches outside it do not close it, and its
 * cancelable setting is left as Dialog has it.
 */
package com.welteria.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.welteria.main.R;

/**
 * Modal "加载中..." spinner shown while a request runs.
 */
public class MyProgressLoading extends Dialog {

	public MyProgressLoading(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
	}
}
