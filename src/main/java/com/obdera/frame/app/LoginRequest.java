/*
 * Signed member-API POST whose JSON reply reaches the listener as ContentValues. The protected
 * constructor builds the URL from the memberapi property plus a path and fills in username, time
 * and pkey. Public constructors then add their own fields to the same map, and Volley reads the
 * body through getParams.
 */
package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.crypto.Md5Utils;
import com.obdera.lib.util.DateUtil;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员登录请求：POST memberapi/mobile/member/login.shtm，应答的各字段（code、uid、sid…）以ContentValues交给监听器
 */
public class LoginRequest extends Request<ContentValues> {

	private final Response.Listener<ContentValues> listener;
	private final Map<String, String> params = new HashMap<String, String>();

	public LoginRequest(Context context, String username, String password, Response.ErrorListener errorListener,
			Response.Listener<ContentValues> listener) {
		// The password is added after the shared fields and is not part of pkey.
		this("/mobile/member/login.shtm", username, errorListener, listener);
		params.put("password", password);
	}

	/**
	 * 会员接口的公共部分：username、time和pkey=md5(username+time+personalkey)
	 */
	protected LoginRequest(String path, String username, Response.ErrorListener errorListener,
			Response.Listener<ContentValues> listener) {
		super(Method.POST, ConfigManager.getInstance().getConfig().getProperty("memberapi") + path,
				errorListener);
		this.listener = listener;
		String time = DateUtil.formatDateTime(new Date());
		params.put("username", username);
		params.put("time", time);
		// Example: username u1 at time T gives pkey = md5("u1" + T + personalkey), where T is the
		// yyyy-MM-dd HH:mm:ss text from DateUtil.
		params.put("pkey", Md5Utils.md5(username + time
				+ ConfigManager.getInstance().getConfig().getProperty("personalkey")));
	}

	/**
	 * Returns the live map, so fields that RegisterRequest adds are sent too.
	 */
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
		try {
			JSONObject json = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
			ContentValues values = new ContentValues();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				// Every top-level value is stored as a string: {"code":1,"uid":"9"} yields code
				// "1" and uid "9", and a nested object is kept as its JSON text.
				values.put(key, json.optString(key));
			}
			return Response.success(values, HttpHeaderParser.parseCacheHeaders(response));
		} catch (JSONException e) {
			// A body that is not a JSON object reaches the error listener as a ParseError.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(ContentValues response) {
		listener.onResponse(response);
	}
}
