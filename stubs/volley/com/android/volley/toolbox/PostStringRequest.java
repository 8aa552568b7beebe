/*
 * Stand-in for a StringRequest posted as a form: Volley's StringRequest has no params map to fill,
 * so the callers put theirs into the map from getParams() after building the request; it is sent
 * as the POST form.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class PostStringRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	public PostStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return params;
	}
}
