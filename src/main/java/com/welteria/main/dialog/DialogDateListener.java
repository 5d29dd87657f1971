/*
 * Callbacks for date dialogs; DialogDate calls only onDialogOk(Dialog, Object), passing the
 * formatted date text as the Object.
 */
package com.welteria.main.dialog;

import android.app.Dialog;

public interface DialogDateListener {
	void onDialogCreate(Dialog dlg, Object param);

	void onDialogOk(Dialog dlg, Object param);

	void onDialogOk(Dialog dlg, String year, String month, String day, String hour, String min);

	void onDialogCancel(Dialog dlg, Object param);

	void onDialogControl(Dialog dlg, Object param);
}
