package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.x;

class NoOpErrorListener implements com.android.volley.s.b {

	final RegisterHelper owner;

	NoOpErrorListener(RegisterHelper owner) {
		this.owner = owner;
	}

	@Override
	public void a(x error) {
	}

}
