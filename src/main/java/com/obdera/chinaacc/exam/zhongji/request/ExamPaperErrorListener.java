package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed request is handed to ExamPaperResponseListener as the "error" marker, so the papers
 * kept in the database are listed and the loading dialog is closed.
 */
class ExamPaperErrorListener implements Response.ErrorListener {

	final ExamPaperLoader loader;

	ExamPaperErrorListener(ExamPaperLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		new ExamPaperResponseListener(loader).onResponse("error");
	}
}
