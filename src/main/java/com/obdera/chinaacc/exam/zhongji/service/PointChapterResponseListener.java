/*
 * Volley success callback for the chapter-list request queued by PointDownloadService. It logs,
 * ignores a null or empty body, and otherwise hands the JSON to ExamJsonStore.parseChapters using
 * the service's application context.
 */
package com.obdera.chinaacc.exam.zhongji.service;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.frame.log.Logger;

class PointChapterResponseListener implements Response.Listener<String> {
	final PointDownloadService service;

	PointChapterResponseListener(PointDownloadService service) {
		this.service = service;
	}

	@Override
	public void onResponse(String response) {
		Logger.debug("chapter", "chapter发送请求了");
		if (response == null || "".equals(response))
			return;
		ExamJsonStore.getInstance(service.getApplicationContext())
				.parseChapters(response);
		Logger.debug("chapter", "chapter update succeed");
	}
}
