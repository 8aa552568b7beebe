/*
 * Sends message 300 to the LoginHelper's handler and closes its loading dialog when the login
 * request fails.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {

	final LoginHelper owner;

	LoginErrorListener(LoginHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.handler.sendEmptyMessage(300);
		owner.loadingDialog.dismiss();
	}

}
