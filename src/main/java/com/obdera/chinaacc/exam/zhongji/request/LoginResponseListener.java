/*
 * Handles the login reply for LoginHelper, first writing the code and uid into the helper. On code
 * "0" it announces the user change, stores the user id and username in PreferenceStore and records
 * the login with AccountRecorder. It then posts a favorites request signed with the current
 * timestamp. Any other code goes straight to handleLoginCode.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import android.content.ContentValues;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.account.AccountRecorder;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;

import java.util.Map;

class LoginResponseListener implements Response.Listener<ContentValues> {

	final LoginHelper owner;

	LoginResponseListener(LoginHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(ContentValues respContent) {
		// Writing the code into the helper matters because handleLoginCode reads it, whether it is
		// called here or by the favorites listeners.
		owner.code = respContent.getAsString("code");
		owner.uid = respContent.getAsString("uid");
		// On success the dialog stays open; QuestionFavoriteListener (or QuestionFavoriteErrorListener
		// when the request fails) finishes the login once the favorites reply arrives.
		if ("0".equals(owner.code)) {
			owner.notifyUserChanged();

			PreferenceStore.getInstance().setUserId(owner.uid);
			PreferenceStore.getInstance().setUsername(owner.username);

			AccountRecorder.recordLogin(owner.uid, owner.username);

			String currentTime = SignUtil.currentTimestamp();
			// 准备请求队列
			RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
			// 添加请求
			PostStringRequest stringRequest = new PostStringRequest(
			        ConfigManager.getInstance().getConfig().getProperty("memberapi")
			                + "/mobile/qzbank/getUserQuestionFavInfo.shtm",
			        new QuestionFavoriteListener(this), new QuestionFavoriteErrorListener(this));

			// If getParams throws AuthFailureError, the request is still queued with the
			// parameters put so far.
			try {
				Map<String, String> params = stringRequest
				        .getParams();
				params.put("uid", owner.uid);
				// The course id given to LoginHelper is sent under the name sitecourseid.
				params.put("sitecourseid", owner.courseId);
				params.put("time", currentTime);
				// One timestamp feeds both "time" and the signature.
				params.put("pkey", SignUtil.signWithUserId(currentTime));
				params.put("majorid", ConfigManager.getInstance()
				        .getConfig().getProperty("majorid"));
			} catch (AuthFailureError e) {
				e.printStackTrace();
			}
			requestQueue.add(stringRequest);
		} else {
			owner.handleLoginCode();
			owner.loadingDialog.dismiss();
		}

	}
}
