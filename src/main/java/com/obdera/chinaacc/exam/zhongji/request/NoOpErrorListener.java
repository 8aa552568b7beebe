/*
 * Error listener for the sid login request in RegisterHelper.loginWithSid; it ignores every
 * failure.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpErrorListener implements Response.ErrorListener {

	final RegisterHelper owner;

	NoOpErrorListener(RegisterHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
