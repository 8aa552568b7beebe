/*
 * Defines a GET request whose parse step always reports success, with cache headers taken from the
 * response. Its delivery step casts the result to String and forwards it to the listener, if one
 * was given.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;

public class RawStringRequest extends Request {
	/**
	 * May be null, in which case notifyListener drops the response.
	 */
	private Listener<String> listener;

	public RawStringRequest(String url, Listener<String> listener, ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected void deliverResponse(Object result) {
		notifyListener((String) result);
	}

	@Override
	protected Response<String> parseNetworkResponse(
			NetworkResponse response) {
		if (response != null) {
			// the stream is never read; the delivered result is always null
			new ByteArrayInputStream(response.data);
		}
		return Response.success(null,
				HttpHeaderParser.parseCacheHeaders(response));
	}
	
	/**
	 * Called from deliverResponse once parsing has succeeded; does nothing when no listener was
	 * given.
	 */
	protected void notifyListener(String response) {

		if (this.listener != null) {
			this.listener.onResponse(response);
		}
	}

}
