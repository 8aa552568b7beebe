/*
 * Registration request: reuses LoginRequest's URL building, signing and reply parsing, then adds
 * password, email and courseid to the shared parameter map. pkey still covers only username and
 * time.
 */
package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;

/**
 * 会员注册请求：POST memberapi/mobile/member/register.shtm，应答含code、uid、sid
 */
public class RegisterRequest extends LoginRequest {

	public RegisterRequest(Context context, String username, String password, String email,
			String courseId, Response.ErrorListener errorListener, Response.Listener<ContentValues> listener) {
		super("/mobile/member/register.shtm", username, errorListener, listener);
		getParams().put("password", password);
		getParams().put("email", email);
		getParams().put("courseid", courseId);
	}
}
