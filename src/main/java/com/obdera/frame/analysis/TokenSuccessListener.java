/*
 * On a successful token POST, logs the response and releases the uploader, after which its
 * uploadToken calls return early.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;

class TokenSuccessListener implements Response.Listener<String> {
	final TokenUploader owner;

	TokenSuccessListener(TokenUploader uploader) {
		owner = uploader;
	}

	public void onResponse(String response) {
		Logger.info("AToken", "提交token成功：" + response);
		owner.release();
	}
}
