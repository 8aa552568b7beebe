/*
 * Stand-in for the app's shrunk name of Volley's RequestQueue (com.android.volley.q).
 * It is the real RequestQueue; a(request) is the shrunk name of add(request).
 */
package com.android.volley;

public class q extends RequestQueue {

	public q(Cache cache, Network network) {
		super(cache, network);
	}

	public <T> Request<T> a(Request<T> request) {
		return add(request);
	}
}
