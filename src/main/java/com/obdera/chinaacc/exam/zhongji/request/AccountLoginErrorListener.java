/*
 * Sends message 300 to the helper's handler and closes the helper's loading dialog when the
 * account login request fails.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AccountLoginErrorListener implements Response.ErrorListener {

	final RegisterHelper owner;

	AccountLoginErrorListener(RegisterHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.handler.sendEmptyMessage(300);
		owner.loadingDialog.dismiss();
	}

}
