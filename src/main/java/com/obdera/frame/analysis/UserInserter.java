/*
 * Submits a user record, made of a uid and a member id plus the device's channel and app key, to
 * the analysis server as a signed POST queued under tag AUserRegister. Each listener, or an
 * exception while building, calls release. That cancels the tag's requests and nulls the context,
 * so later calls on this instance return early.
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

public class UserInserter {
	private final String insertUserPath = "/user/insertUser.shtm";
	private Context context;

	/**
	 * 用户购买提交类
	 */
	public UserInserter(Context context) {
		this.context = context;
	}

	/**
	 * Expects params[0] as uid and params[1] as memberid; with fewer than two entries the index
	 * error is caught and the instance released.
	 */
	public void insertUser(String... params) {
		if (context == null || params == null) {
			return;
		}
		try {
			if (this.context == null || !NetworkUtil.isNetworkAvailable(this.context)) {
				return;
			}
			PostStringRequest request = new PostStringRequest(
					"https://manage.mobile.analysis.example/analysisApi/user/insertUser.shtm",
					new UserSuccessListener(this), new UserErrorListener(this));
			Map<String, String> mParams = request.getParams();
			String time = DateUtil.formatDateTime(new Date());
			mParams.put("time", time);
			String uid = params[0];
			String channelID = PhoneUtil.getChannelId(context);
			String appKey = PhoneUtil.getAppKey(context);
			mParams.put("appKey", appKey);
			mParams.put("uid", uid);
			mParams.put("memberid", params[1]);
			mParams.put("channelID", channelID);
			// pkey hashes uid, channelID, appKey and time in that order, then the sign key.
			mParams.put("pkey",
					Md5Utils.md5(uid + channelID + appKey
					+ time + "YOUR_SIGN_KEY"));
			BaseApplication.getInstance().addToRequestQueue(request, "AUserRegister");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("AUserRegister", "提交用户购课失败" + e.toString());
			release();
		}
	}

	public void release() {
		BaseApplication.getInstance().cancelPendingRequests("AUserRegister");
		this.context = null;
	}
}
