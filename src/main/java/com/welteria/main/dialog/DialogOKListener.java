/*
 * Callbacks of DialogOK, called after the dialog has been dismissed.
 */
package com.welteria.main.dialog;

public interface DialogOKListener {
	void onOK();

	void onCancel();
}
