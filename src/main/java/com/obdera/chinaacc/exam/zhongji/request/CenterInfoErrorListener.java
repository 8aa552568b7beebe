package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * A failed request is handed to CenterInfoCallback as the "error" marker, so the papers kept in the
 * database are listed and the loading dialog is closed.
 */
class CenterInfoErrorListener implements ErrorListener {
	final CenterInfoLoader	loader;

	CenterInfoErrorListener(CenterInfoLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		new CenterInfoCallback(loader).onResponse("error");
	}
}
