package com.obdera.frame.analysis;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.Logger;

class UserErrorListener implements s.b {
	final UserInserter owner;

	UserErrorListener(UserInserter inserter) {
		owner = inserter;
	}

	public void a(x volleyError) {
		Logger.error("AUserRegister",
				"提交注册用户失败：" + volleyError.toString());
		owner.release();
	}
}
