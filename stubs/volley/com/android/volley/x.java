/*
 * Stand-in for the app's shrunk name of Volley's VolleyError (com.android.volley.x).
 */
package com.android.volley;

public class x extends VolleyError {

	public x(VolleyError error) {
		super(error.networkResponse);
		initCause(error.getCause() != null ? error.getCause() : error);
	}

	@Override
	public String toString() {
		return getCause() != null ? getCause().toString() : super.toString();
	}
}
