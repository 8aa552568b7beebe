package com.obdera.frame.analysis;

import com.android.volley.s;
import com.obdera.frame.log.Logger;

class TokenSuccessListener implements s.c<String> {
	final TokenUploader owner;

	TokenSuccessListener(TokenUploader uploader) {
		owner = uploader;
	}

	public void a(String response) {
		Logger.info("AToken", "提交token成功：" + response);
		owner.release();
	}
}
