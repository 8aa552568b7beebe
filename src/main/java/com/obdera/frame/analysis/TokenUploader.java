/*
 * Registers the device's push token with the analysis server as a signed POST queued under tag
 * AToken. The token is sent prefixed by the app key, and an optional user id is attached when
 * given. Either listener, or an exception while building the request, calls release. That cancels
 * AToken requests and nulls the context, so later calls on this instance return early.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.android.volley.toolbox.PostStringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.Md5Utils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.PhoneUtil;

import java.util.Date;
import java.util.Map;

public class TokenUploader {
	private final String tokenPath = "/uploadToken.shtm";
	private Context context;

	/**
	 * Token推送提交类构造器
	 */
	public TokenUploader(Context context) {
		this.context = context;
	}

	/**
	 * Token推送提交方法
	 * 
	 * @param userId
	 *            用户ID
	 */
	public void uploadToken(String... userId) {
		try {
			// A null varargs array stops the call, but an empty one still sends the token without
			// a userid.
			if (userId == null || context == null
					|| !NetworkUtil.isNetworkAvailable(this.context)) {
				return;
			}
			PostStringRequest request = new PostStringRequest(
					"https://manage.mobile.analysis.example/analysisApi/uploadToken.shtm",
					new TokenSuccessListener(this), new TokenErrorListener(this));
			String time = DateUtil.formatDate(new Date());
			final String appKey = PhoneUtil.getAppKey(context);
			String token = PhoneUtil.getToken(context);
			Map<String, String> params = request.getParams();
			params.put("time", time);
			params.put("pkey", Md5Utils.md5(time + "YOUR_SIGN_KEY"));
			params.put("platform", "1");
			params.put("appkey", appKey);
			if (userId.length > 0) {
				params.put("userid", userId[0]);
			}
			// e.g. appKey "k" and token "t" are sent as "k_t".
			params.put("token", appKey + "_" + token);

			BaseApplication.getInstance().addToRequestQueue(request, "AToken");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("AToken", "提交Token失败" + e.toString());
			release();
		}
	}

	public void release() {
		BaseApplication.getInstance().cancelPendingRequests("AToken");
		this.context = null;
	}
}
