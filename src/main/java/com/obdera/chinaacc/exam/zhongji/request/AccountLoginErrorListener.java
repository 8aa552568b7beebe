package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.x;

class AccountLoginErrorListener implements com.android.volley.s.b {

	final RegisterHelper owner;

	AccountLoginErrorListener(RegisterHelper owner) {
		this.owner = owner;
	}

	@Override
	public void a(x error) {
		// A failed login request reports 300 and closes the dialog.
		owner.handler.sendEmptyMessage(300);
		owner.loadingDialog.dismiss();
	}

}
