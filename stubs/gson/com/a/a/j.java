/*
 * Stand-in for the shrunk name of Gson (com.a.a.j) that JsonBuilder uses: a(object) is Gson's
 * toJson(object). Gson is final, so this hands on to a Gson instance.
 */
package com.a.a;

import com.google.gson.Gson;

public class j {

	private final Gson gson = new Gson();

	public String a(Object object) {
		return gson.toJson(object);
	}
}
