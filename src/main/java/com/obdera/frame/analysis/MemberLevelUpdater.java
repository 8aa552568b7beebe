/*
 * Reports the device's member level to the analysis server, gated by a pending flag in
 * AppPreference that only the success listener clears. A call needs the flag set, a non-null
 * context, a non-empty member level and a network. It then queues a signed POST under the tag
 * AUpdateAppMemberLevel. Both listeners, and any exception thrown while building, call release,
 * which cancels queued requests with that tag and nulls the context, so the same instance then
 * returns early.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.android.volley.toolbox.PostStringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.frame.preference.AppPreference;
import com.obdera.lib.crypto.Md5Utils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.util.StringUtils;

import java.util.Date;
import java.util.Map;

/**
 * 联盟ID提交类
 */
public class MemberLevelUpdater {
	private final String memberLevelPath = "/updateAppMemberLevel.shtm";
	private Context context;

	/**
	 * 联盟ID维护类构造器
	 */
	public MemberLevelUpdater(Context context) {
		this.context = context;
	}

	/**
	 * The varargs parameters are not read; all values come from PhoneUtil and AppPreference.
	 */
	public void updateMemberLevel(String... params) {
		if (!AppPreference.getInstance().isMemberLevelPending() || this.context == null) {
			return;
		}
		final String memberLevel = PhoneUtil.getMemberLevel(context);
		if (StringUtils.isNull(memberLevel)) {
			Logger.warn("AUpdateAppMemberLevel", "联盟ID为空！");
			return;
		}
		try {
			if (NetworkUtil.isNetworkAvailable(context)) {
				PostStringRequest request = new PostStringRequest(
						"https://manage.mobile.analysis.example/analysisApi/updateAppMemberLevel.shtm",
						new MemberLevelSuccessListener(this),
						new MemberLevelErrorListener(this));
				Map<String, String> mParams = request.getParams();
				String time = DateUtil.formatDateTime(new Date());
				mParams.put("time", time);
				String deviceId = PhoneUtil.getDeviceId(this.context);
				String appKey = PhoneUtil.getAppKey(context);
				mParams.put("appkey", appKey);
				mParams.put("deviceid", deviceId);
				mParams.put("memberLevel", memberLevel);
				// pkey is the MD5 of appKey, memberLevel, deviceId and time concatenated in that
				// order, then the sign key.
				mParams.put("pkey", Md5Utils.md5(appKey + memberLevel
						+ deviceId + time + "YOUR_SIGN_KEY"));
				BaseApplication.getInstance().addToRequestQueue(request,
						"AUpdateAppMemberLevel");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("AUpdateAppMemberLevel",
					"提交联盟ID失败" + e.toString());
			release();
		}
	}

	public void release() {
		BaseApplication.getInstance().cancelPendingRequests("AUpdateAppMemberLevel");
		this.context = null;
	}
}
