/*
 * On a failed member-level POST, logs the Volley error and releases the updater, leaving the
 * preference's pending flag set.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class MemberLevelErrorListener implements Response.ErrorListener {
	final MemberLevelUpdater owner;

	MemberLevelErrorListener(MemberLevelUpdater updater) {
		owner = updater;
	}

	public void onErrorResponse(VolleyError volleyError) {
		Logger.error("AUpdateAppMemberLevel",
				"提交联盟ID失败：" + volleyError.toString());
		owner.release();
	}
}
