/*
 * Stand-in for the app's shrunk name of Volley's Request (com.android.volley.o).
 * b(response) is deliverResponse, n() the header map that the request sends.
 */
package com.android.volley;

import java.util.Map;

public abstract class o<T> extends Request<T> {

	public o(int method, String url, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
	}

	protected abstract void b(T response);

	@Override
	protected void deliverResponse(T response) {
		b(response);
	}

	public abstract Map<String, String> n() throws a_2;

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return n();
	}
}
