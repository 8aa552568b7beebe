package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.x;

class LoginErrorListener implements com.android.volley.s.b {

	final LoginHelper owner;

	LoginErrorListener(LoginHelper owner) {
		this.owner = owner;
	}

	@Override
	public void a(x error) {
		// A failed request reports 300, the same message handleLoginCode sends for code -1.
		owner.handler.sendEmptyMessage(300);
		owner.loadingDialog.dismiss();
	}

}
