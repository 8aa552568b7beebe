package com.obdera.chinaacc.exam.zhongji.service;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.frame.log.Logger;

/**
 * Runs when Volley delivers the chapter reply, independent of the point loop; a null or empty body
 * leaves stored chapters untouched.
 */
class PointChapterResponseListener implements Response.Listener<String> {
	final PointDownloadService service;

	PointChapterResponseListener(PointDownloadService service) {
		this.service = service;
	}

	@Override
	public void onResponse(String s) {
		Logger.debug("chapter", "chapter发送请求了");
		if (s == null || "".equals(s))
			return;
		ExamJsonStore.getInstance(service.getApplicationContext())
				.parseChapters(s);
		Logger.debug("chapter", "chapter update succeed");
	}
}
