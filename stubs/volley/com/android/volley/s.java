/*
 * Stand-in for the app's shrunk name of Volley's Response (com.android.volley.s):
 * b plays Response.ErrorListener, c plays Response.Listener, each under its shrunk method name a.
 */
package com.android.volley;

public final class s {

	private s() {
	}

	public interface b extends Response.ErrorListener {
		void a(x error);

		@Override
		default void onErrorResponse(VolleyError error) {
			a(error instanceof x ? (x) error : new x(error));
		}
	}

	public interface c<T> extends Response.Listener<T> {
		void a(T response);

		@Override
		default void onResponse(T response) {
			a(response);
		}
	}
}
