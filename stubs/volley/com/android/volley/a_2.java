/*
 * Stand-in for the app's shrunk name of Volley's AuthFailureError (com.android.volley.a_2).
 */
package com.android.volley;

public class a_2 extends AuthFailureError {
}
