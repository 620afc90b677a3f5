/*
 * One shared instance that keeps at most one progress dialog open at a time.
 */
package com.solmelix.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressBarUtil {
	private static ProgressBarUtil instance = new ProgressBarUtil();
	private ProgressDialog dialog;

	public static ProgressBarUtil getinitstance() {
		return instance;
	}

	public void DisplayProgessBar(Context context, String title, String message, boolean cancelable) {
		// Closing first means a second display replaces the old dialog and does not leave it on
		// screen.
		CloseProgessBar();
		dialog = ProgressDialog.show(context, title, message, true, cancelable);
	}

	public void CloseProgessBar() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so that a second close does nothing.
			dialog = null;
		}
	}

	public void Dpbar(Context context) {
		// A cancelable loading dialog with no title.
		DisplayProgessBar(context, "", "加载中...", true);
	}

	public void Cdpbar() {
		CloseProgessBar();
	}
}
