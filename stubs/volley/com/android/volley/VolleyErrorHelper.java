/*
 * Stand-in for the Volley error helper that the feedback upload logs through:
 * getMessage(error, context) gives the text that is logged for a failed request.
 */
package com.android.volley;

import android.content.Context;

public class VolleyErrorHelper {

	public static String getMessage(VolleyError error, Context context) {
		if (error instanceof TimeoutError) {
			return "timeout: " + error;
		}
		return error.networkResponse != null ? "HTTP " + error.networkResponse.statusCode : String.valueOf(error);
	}
}
