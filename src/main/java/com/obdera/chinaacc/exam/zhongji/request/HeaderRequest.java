package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes successful responses to the listener. Callers fill the header map, which starts empty,
 * before queuing.
 */
public abstract class HeaderRequest<T> extends Request<T> {

	private Response.Listener<T> listener;
	private Map<String, String> headers;

	public HeaderRequest(int method, String url, Response.ErrorListener errorListener,
	        Response.Listener<T> listener) {
		super(method, url, errorListener);
		this.listener = listener;
		// getHeaders() returns this same map each time, so headers put into it later are kept.
		this.headers = new HashMap<String, String>();
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}
}
