/*
 * Shows an alert reporting a network failure with a single button whose handler is empty, so
 * clicking it only closes the alert.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.app.AlertDialog;
import android.content.Context;

public class NetworkErrorDialog {
    public static void showNetworkError(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        String errorMessage = "网络异常：请检查您的网络设置";
        builder.setMessage(errorMessage);
        builder.setNegativeButton("知道了", new DismissClickListener());
        builder.show();
    }
}
