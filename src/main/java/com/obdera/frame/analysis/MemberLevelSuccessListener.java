/*
 * On a successful member-level POST, logs the response, clears the pending flag in AppPreference
 * so updateMemberLevel stops sending, and releases the updater's queued requests and context.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;
import com.obdera.frame.preference.AppPreference;

class MemberLevelSuccessListener implements Response.Listener<String> {
	final MemberLevelUpdater owner;

	MemberLevelSuccessListener(MemberLevelUpdater updater) {
		owner = updater;
	}

	public void onResponse(String response) {
		Logger.info("AUpdateAppMemberLevel", "提交联盟ID成功：" + response);
		AppPreference.getInstance().setMemberLevelPending(false);
		owner.release();
	}
}
