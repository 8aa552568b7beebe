package com.obdera.chinaacc.exam.zhongji.request;

class NoOpResponseListener implements com.android.volley.Response.Listener<String> {

	final RegisterHelper owner;

	NoOpResponseListener(RegisterHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String respContent) {
	}

}
