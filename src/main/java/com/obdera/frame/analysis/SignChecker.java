/*
 * Sends the app's signing signature to the analysis server for checking, only when
 * SubmitRecord.shouldSubmit agrees for the checkSign path. The request is queued under tag ASign.
 * Its response listener marks the path submitted and parses a JSON code. Code "0" toasts a notice,
 * opens the returned download link in a new task and calls AppHelper.handleInvalidSign, while "1"
 * only logs. Both listeners finish by calling release, which cancels ASign requests and nulls the
 * context; the response listener's null-context check then ignores any later callback.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.toolbox.PostStringRequest;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.AppHelper;
import com.obdera.frame.log.Logger;
import com.obdera.frame.record.SubmitRecord;
import com.obdera.lib.crypto.Md5Utils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtil;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签名验证提交类
 */
public class SignChecker {
	private final String signPath = "/checkSign.shtm";
	private Context context;

	/**
	 * 签名提交类构造器
	 */
	public SignChecker(Context context) {
		this.context = context;
	}

	/**
	 * 签名提交方法
	 */
	public void checkSign(String... actId) {
		// The actId arguments are not read.
		if (!SubmitRecord.shouldSubmit(1, signPath)) {
			return;
		}
		try {
			// 不满足提交条件：context为空，网络不可用
			if (this.context == null || !NetworkUtil.isNetworkAvailable(this.context)) {
				return;
			}
			String sign = AppHelper.getSignature(this.context);
			com.android.volley.Response.Listener<String> listener = new SignResponseListener();
			com.android.volley.Response.ErrorListener errorListener = new SignErrorListener();
			PostStringRequest request = new PostStringRequest(
					"https://manage.mobile.analysis.example/analysisApi/checkSign.shtm",
					listener, errorListener);
			// An empty signature still queues the request, only without the time, pkey, sign and
			// appkey parameters.
			if (StringUtils.isNotNull(sign)) {
				String time = DateUtil.formatDate(new Date());
				String appKey = PhoneUtil.getAppKey(this.context);
				// 生成规则(appKey+签名值+time+key)
				String key = Md5Utils.md5(appKey + sign + time
						+ "YOUR_SIGN_KEY");
				Map<String, String> params = request.getParams();
				params.put("time", time);
				params.put("pkey", key);
				params.put("sign", sign);
				params.put("appkey", appKey);
			}
			Logger.info("ASign", sign);
			BaseApplication.getInstance().addToRequestQueue(request, "ASign");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("ASign", "提交签名失败" + e.toString());
			// Clears the context without cancelling requests, so the listener's null check ignores
			// any callback and later calls return early.
			this.context = null;
		}
	}

	class SignResponseListener implements com.android.volley.Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// A released or failed checker ignores the response without marking the path
			// submitted.
			if (context == null) {
				return;
			}
			// Marked before parsing, so even an empty or unparseable reply counts as a submission.
			SubmitRecord.markSubmitted(signPath);
			if (!StringUtils.isNotNull(response)) {
				 release();
				 return;
			}
			JSONObject data;
			try {
				data = new JSONObject(response);
				String code = data.getString("code");
				// code is compared as a string; any value other than "0" or "1" is ignored apart
				// from the release below.
				if ("0".equals(code)) {
					String downloadPath = data.getString("downloadpath");
					ToastUtil.showLongToast(context.getApplicationContext(), "请使用官方客户端！");
					if (StringUtils.isNotNull(downloadPath)) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(downloadPath));
						// Needed when context is not an Activity, since starting an activity from
						// such a context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						AppHelper.handleInvalidSign(context);
					} else {
						Logger.error("ASign", "apk下载路径错误");
					}
				} else if ("1".equals(code)) {
					Logger.info("ASign", "验签通过");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.info("ASign", e.toString());
			}
			release();
		}

	}

	class SignErrorListener implements com.android.volley.Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.error("ASign", error.toString());
			release();
		}

	}

	public void release() {
		BaseApplication.getInstance().cancelPendingRequests("ASign");
		this.context = null;
	}
}
