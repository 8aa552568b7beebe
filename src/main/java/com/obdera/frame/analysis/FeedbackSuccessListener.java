/*
 * On a successful feedback POST, hides the uploader's status view. Only when that view is the
 * built-in FeedbackDialogView does it also finish the activity and toast feedback_success; a
 * caller-supplied view gets just the hide call.
 */
package com.obdera.frame.analysis;

import android.app.Activity;

import com.android.volley.Response;
import com.obdera.R;
import com.obdera.lib.widget.ToastUtil;

class FeedbackSuccessListener implements Response.Listener<String> {
	final FeedbackUploader owner;

	FeedbackSuccessListener(FeedbackUploader uploader) {
		owner = uploader;
	}

	public void onResponse(String response) {
		owner.callback.hideUploading("反馈成功，谢谢支持");
		if(owner.callback instanceof FeedbackUploader.FeedbackDialogView){
			if( owner.activity instanceof Activity){
				owner.activity.finish();
			}
			ToastUtil.showToast(owner.activity.getApplicationContext(),
					owner.activity.getString(R.string.feedback_success));
		}
	}
}
