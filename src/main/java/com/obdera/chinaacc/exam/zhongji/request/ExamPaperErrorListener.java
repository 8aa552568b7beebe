package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.x;

/**
 * A failed request is handed to ExamPaperResponseListener as the "error" marker, so the papers
 * kept in the database are listed and the loading dialog is closed.
 */
class ExamPaperErrorListener implements com.android.volley.s.b {

	final ExamPaperLoader loader;

	ExamPaperErrorListener(ExamPaperLoader loader) {
		this.loader = loader;
	}

	@Override
	public void a(x error) {
		new ExamPaperResponseListener(loader).a("error");
	}
}
