package com.obdera.chinaacc.exam.zhongji.request;

class NoOpResponseListener implements com.android.volley.s.c<String> {

	final RegisterHelper owner;

	NoOpResponseListener(RegisterHelper owner) {
		this.owner = owner;
	}

	@Override
	public void a(String respContent) {
	}

}
