package com.obdera.frame.analysis;

import com.android.volley.s;
import com.obdera.frame.log.Logger;

class UserSuccessListener implements s.c<String> {
	final UserInserter owner;

	UserSuccessListener(UserInserter inserter) {
		owner = inserter;
	}

	public void a(String response) {
		Logger.info("AUserRegister", "提交注册用户成功：" + response);
		owner.release();
	}
}
