package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.VolleyError;

class NoOpErrorListener implements com.android.volley.Response.ErrorListener {

	final RegisterHelper owner;

	NoOpErrorListener(RegisterHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
