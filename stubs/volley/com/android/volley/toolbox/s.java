/*
 * Stand-in for the app's shrunk name of Volley's StringRequest (com.android.volley.toolbox.s).
 * The callers fill the map from n() after building the request; it is sent as the POST form.
 */
package com.android.volley.toolbox;

import com.android.volley.Response;
import com.android.volley.a_2;

import java.util.HashMap;
import java.util.Map;

public class s extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	public s(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
	}

	public Map<String, String> n() throws a_2 {
		return params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
