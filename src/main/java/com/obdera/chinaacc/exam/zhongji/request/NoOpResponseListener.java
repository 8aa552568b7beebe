/*
 * Response listener for the sid login request; the reply text is discarded.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Response;

class NoOpResponseListener implements Response.Listener<String> {

	final RegisterHelper owner;

	NoOpResponseListener(RegisterHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String respContent) {
	}

}
