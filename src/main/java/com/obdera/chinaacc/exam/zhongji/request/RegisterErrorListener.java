/*
 * Closes the RegisterHelper's loading dialog and sends message 300 to its handler when the
 * registration request fails.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterErrorListener implements Response.ErrorListener {

	final RegisterHelper owner;

	RegisterErrorListener(RegisterHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.loadingDialog.dismiss();
		owner.handler.sendEmptyMessage(300);
	}

}
