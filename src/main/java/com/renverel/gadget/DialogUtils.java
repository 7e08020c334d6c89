/*
 * Keeps at most one shared spinner dialog in a static field and shows it on the context stored in
 * Constant.
 */
package com.renverel.gadget;

import android.app.ProgressDialog;

import com.renverel.utis.Constant;

/**
 * 旋转等待框, 显示在Constant.setContext设置的界面上
 */
public class DialogUtils {
	private static ProgressDialog dialog;

	public static void startDialog(String message) {
		// Dismisses any earlier dialog first, so only one is open at a time.
		endDialog();
		dialog = new ProgressDialog(Constant.getContext());
		dialog.setMessage(message);
		dialog.show();
	}

	public static void hideDialog() {
		if (dialog != null) {
			// Hiding keeps the instance, so endDialog can still dismiss it later.
			dialog.hide();
		}
	}

	public static void endDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
