/*
 * On a failed user POST, logs the Volley error and releases the inserter, cancelling AUserRegister
 * requests and clearing its context.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class UserErrorListener implements Response.ErrorListener {
	final UserInserter owner;

	UserErrorListener(UserInserter inserter) {
		owner = inserter;
	}

	public void onErrorResponse(VolleyError volleyError) {
		Logger.error("AUserRegister",
				"提交注册用户失败：" + volleyError.toString());
		owner.release();
	}
}
