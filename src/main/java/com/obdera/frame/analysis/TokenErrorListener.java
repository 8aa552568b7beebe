package com.obdera.frame.analysis;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.frame.log.Logger;

class TokenErrorListener implements s.b {
	final TokenUploader owner;

	TokenErrorListener(TokenUploader uploader) {
		owner = uploader;
	}

	public void a(x volleyError) {
		Logger.error("AToken", "提交token失败：" + volleyError.toString());
		owner.release();
	}
}
