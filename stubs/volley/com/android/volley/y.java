/*
 * Stand-in for the app's shrunk Volley error helper (com.android.volley.y): a(error, context)
 * gives the text that is logged for a failed request.
 */
package com.android.volley;

import android.content.Context;

public class y {

	public static String a(VolleyError error, Context context) {
		if (error instanceof TimeoutError) {
			return "timeout: " + error;
		}
		return error.networkResponse != null ? "HTTP " + error.networkResponse.statusCode : String.valueOf(error);
	}
}
