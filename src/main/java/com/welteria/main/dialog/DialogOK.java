/*
 * Builds the dialog from dialog_ok with no window title and routes both button clicks to onClick.
 * onClick dismisses, then calls onOK for the OK button and onCancel for anything else. The
 * four-argument constructor chains to the two-argument one, so the views exist before title and
 * content are set.
 */
package com.welteria.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welteria.main.R;

/**
 * Confirm dialog: title, content, a cancel and an OK button. It dismisses itself before calling
 * the listener.
 */
public class DialogOK extends Dialog implements View.OnClickListener {
	private DialogOKListener listener;
	private TextView dialog_title;
	private TextView dialog_content;
	private Button dialog_cancel;
	private Button dialog_ok;

	public DialogOK(Context context, DialogOKListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_ok);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_content = (TextView) findViewById(R.id.dialog_content);
		dialog_cancel = (Button) findViewById(R.id.dialog_cancel);
		dialog_ok = (Button) findViewById(R.id.dialog_ok);
		dialog_cancel.setOnClickListener(this);
		dialog_ok.setOnClickListener(this);
	}

	public DialogOK(Context context, String title, String content, DialogOKListener listener) {
		this(context, listener);
		setTitle(title);
		setContent(content);
	}

	/**
	 * This overloads Dialog.setTitle(CharSequence) rather than overriding it; only String
	 * arguments reach dialog_title.
	 */
	public void setTitle(String title) {
		dialog_title.setText(title);
	}

	public void setContent(String content) {
		dialog_content.setText(content);
	}

	/** The first name labels the cancel button, the second the OK button. */
	public void setButtonName(String cancel, String ok) {
		dialog_cancel.setText(cancel);
		dialog_ok.setText(ok);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Any view other than dialog_ok, here only dialog_cancel, leads to onCancel.
		if (v == dialog_ok) {
			listener.onOK();
		} else {
			listener.onCancel();
		}
	}
}
