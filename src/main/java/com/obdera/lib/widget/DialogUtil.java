/*
 * Creates a ProgressDialog that the back key cannot dismiss, so the caller must both show it and
 * dismiss it.
 */
package com.obdera.lib.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 对话框
 */
public class DialogUtil {

	/** 不可取消的进度框，由调用者show */
	public static ProgressDialog createLoadingDialog(Activity activity, String message) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		return dialog;
	}
}
