/*
 * Receives the tapped string and its position after DialogSelect has dismissed itself.
 */
package com.welteria.main.dialog;

public interface DialogSelectListener {
	void onItem(String content, int position);
}
