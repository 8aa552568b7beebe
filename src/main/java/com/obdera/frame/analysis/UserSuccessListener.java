/*
 * On a successful user POST, logs the response and releases the inserter, so later insertUser
 * calls return early.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;

class UserSuccessListener implements Response.Listener<String> {
	final UserInserter owner;

	UserSuccessListener(UserInserter inserter) {
		owner = inserter;
	}

	public void onResponse(String response) {
		Logger.info("AUserRegister", "提交注册用户成功：" + response);
		owner.release();
	}
}
