/*
 * Volley error callback for the chapter-list request; it only logs a debug line, so a failed
 * update is neither retried nor shown to the user.
 */
package com.obdera.chinaacc.exam.zhongji.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class PointChapterErrorListener implements
		Response.ErrorListener {
	final PointDownloadService service;

	PointChapterErrorListener(PointDownloadService service) {
		this.service = service;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		Logger.debug("chapter", "chapter update fail");
	}
}
