/*
 * On a failed token POST, logs the Volley error and releases the uploader, which cancels AToken
 * requests and clears its context.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class TokenErrorListener implements Response.ErrorListener {
	final TokenUploader owner;

	TokenErrorListener(TokenUploader uploader) {
		owner = uploader;
	}

	public void onErrorResponse(VolleyError volleyError) {
		Logger.error("AToken", "提交token失败：" + volleyError.toString());
		owner.release();
	}
}
