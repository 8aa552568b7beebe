/*
 * Handles a failed feedback POST from FeedbackUploader: logs Volley's error message, tells the
 * status view to hide its uploading state and toasts a failure notice on the application context.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyErrorHelper;
import com.obdera.frame.log.Logger;
import com.obdera.lib.widget.ToastUtil;

/**
 * 反馈提交失败回调类
 */
class FeedbackErrorListener implements Response.ErrorListener {
	final FeedbackUploader owner;

	FeedbackErrorListener(FeedbackUploader uploader) {
		owner = uploader;
	}

	public void onErrorResponse(VolleyError volleyError) {
		Logger.error("AFeedback", VolleyErrorHelper.getMessage(volleyError, owner.activity));
		owner.callback.hideUploading("提交失败");
		ToastUtil.showToast(owner.activity.getApplicationContext(), "提交失败");
	}
}
