/*
 * Sends user feedback text, plus an optional email, to the analysis server as a signed POST queued
 * on the app's Volley queue under the tag AFeedback. Each call stamps the request with the current
 * time and an MD5 pkey over that time. Progress is reported through a FeedbackStatusView, and the
 * built-in progress-dialog view is created if none was set. FeedbackSuccessListener and
 * FeedbackErrorListener read the package-private activity and callback fields to end that progress
 * state.
 */
package com.obdera.frame.analysis;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.volley.toolbox.PostStringRequest;
import com.obdera.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.Md5Utils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.widget.DialogUtil;

import java.util.Date;
import java.util.Map;

/**
 * 用户反馈数据提交类
 */
public class FeedbackUploader {
	private final String feedbackPath = "/uploadFeedback.shtm";
	Activity activity;
	/**
	 * Package-private; uploadFeedback assigns a FeedbackDialogView here only when it is still null
	 * at upload time.
	 */
	FeedbackStatusView callback;
	/** 进度框 */
	private ProgressDialog progressDialog;

	/**
	 * 用户反馈提交类构造器
	 */
	public FeedbackUploader(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 取消进度框
	 */
	public void cancelProgress() {
		// Does nothing when no dialog was ever shown.
		if (activity == null || progressDialog == null) {
			return;
		}
		progressDialog.cancel();
	}

	public void showProgress(String content) {
		// No dialog is made for a null or finishing activity.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		progressDialog = DialogUtil.createLoadingDialog(activity, content);
		progressDialog.show();
	}

	public void uploadFeedback(String... feedback) {
		try {
			// Empty calls do nothing; feedback[0] is the content and an optional feedback[1] is
			// the email.
			if (feedback == null || feedback.length == 0) {
				return;
			}
			if (activity != null && NetworkUtil.isNetworkAvailable(this.activity)) {
				PostStringRequest request = new PostStringRequest("https://manage.mobile.analysis.example/analysisApi/uploadFeedback.shtm",
						new FeedbackSuccessListener(this),
						new FeedbackErrorListener(this));
				Map<String, String> params = request.getParams();
				String time = DateUtil.formatDateTime(new Date());
				// pkey hashes the same time string that is sent in the time field, followed by the
				// sign key.
				String key = Md5Utils.md5(time + "YOUR_SIGN_KEY");
				params.put("time", time);
				params.put("pkey", key);
				params.put("deviceid", PhoneUtil.getDeviceId(activity));
				params.put("appkey", PhoneUtil.getAppKey(activity));
				params.put("version", PhoneUtil.getVersionName(activity));
				params.put("content", feedback[0]);
				if(feedback.length > 1){
					params.put("email", feedback[1]);
				}
				if(callback == null){
					callback = new FeedbackDialogView();
				}
				callback.showUploading();
				BaseApplication.getInstance().addToRequestQueue(request, "AFeedback");

			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("AFeedback", e.toString());
		}
	}
	
	public class FeedbackDialogView implements FeedbackStatusView{
		
		@Override
		public void showUploading() {
			showProgress(activity.getString(R.string.global_uploading));
		}

		@Override
		public void hideUploading(String msg) {
			cancelProgress();
		}
		
	}
	
	public interface FeedbackStatusView{
		
		void showUploading();
		void hideUploading(String msg);
	}
}
