/*
 * Requests exam time information for the configured major and stores it through
 * ExamTimeResponseListener, which parses the reply into ExamJsonStore and then calls the
 * ExamTimeCallback. requestExamTime returns after a toast when no network is available, so
 * onComplete is not called in that case. The request carries the major id as subjectid, a
 * timestamp and an MD5 pkey.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.crypto.Md5Utils;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtil;

import java.util.Map;

/**
 * 考试时间加载器
 * 
 */
public class ExamTimeLoader {

	Context context;
	/**
	 * Set by requestExamTime and read by the response listener, which parses the reply under this
	 * id.
	 */
	String subjectId;

	ExamTimeCallback callback;

	public ExamTimeLoader(Context context, ExamTimeCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 请求考试信息
	 */
	public void requestExamTime() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showMessage(context, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u6682\u65e0\u6cd5\u83b7\u53d6\u8003\u8bd5\u65f6\u95f4!");
			return;
		}
		String timestamp = SignUtil.currentTimestamp();
		subjectId = ConfigManager.getInstance().getConfig().getProperty("majorid");
		// The pkey is the MD5 of the subject id, the timestamp and the configured personal key
		// joined in that order, so subject S at time T hashes the text S followed by T followed by
		// the key.
		String pkey = Md5Utils.md5(subjectId + timestamp
		        + ConfigManager.getInstance().getConfig().getProperty("personalkey"));
		
		// 准备请求队列
		RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
		// 准备请求对象
		PostStringRequest stringRequest = new PostStringRequest(
		        ConfigManager.getInstance().getConfig().getProperty("memberapi")
		                + "/mobile/course/getCourseExamTime.shtm",
		        new ExamTimeResponseListener(this), null);
		try {
			Map<String, String> params = stringRequest.getParams();
			params.put("pkey", pkey);
			params.put("time", timestamp);
			params.put("subjectid", subjectId);
			// Only logs the URL with the parameters appended; the request queued below carries
			// them through getParams instead.
			Log.i("url:getTime = ", StringUtils.buildUrl(
			        ConfigManager.getInstance().getConfig().getProperty("memberapi")
			                + "/mobile/course/getCourseExamTime.shtm", params));
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// 发起请求
		requestQueue.add(stringRequest);
	}

	/**
	 * Called by the response listener once the reply has been parsed and stored.
	 */
	public interface ExamTimeCallback {
		public void onComplete();
	}
}
