/*
 * Toast shortcuts: showToast and showTip show briefly, while showLongToast and both showMessage
 * overloads show for the long duration; the int overload first resolves a string resource.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showTip(Context context, String message) {
		showToast(context, message);
	}

	public static void showMessage(Context context, String message) {
		showLongToast(context, message);
	}

	public static void showMessage(Context context, int resId) {
		showLongToast(context, context.getString(resId));
	}
}
