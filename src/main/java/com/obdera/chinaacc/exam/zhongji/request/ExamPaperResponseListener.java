/*
 * Turns the paper-list reply into the Paper list for an ExamPaperLoader and binds it to the
 * loader's ListView. A usable reply is parsed, and the exact text "error" falls back to papers
 * stored in CourseDatabase. Null or empty text gives an empty list, and in each case a new adapter
 * is set and the loading dialog closed.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.adapter.PastPaperAdapter;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

import java.util.ArrayList;

class ExamPaperResponseListener implements Response.Listener<String> {

	final ExamPaperLoader loader;

	ExamPaperResponseListener(ExamPaperLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onResponse(String response) {
		// A non-empty reply other than the "error" marker is parsed with the same course id and
		// flag "3" used in the request.
		if (response != null && !"".equals(response) && !"error".equals(response)) {
			// 解析试卷信息
			loader.papers = ExamJsonStore.getInstance(loader.context)
			        .parsePaperViews(response, loader.course.getCourseId(), "3");
		} else {
			if ("error".equals(response)) {
				CourseDatabase courseDb = new CourseDatabase(loader.context);
				loader.papers = courseDb.getPapers(loader.course.getCourseId(),
				        "3");
			}else{
				loader.papers = new ArrayList<Paper>();
			}
		}
		loader.setPapers(loader.papers);
		// PastPaperAdapter.getInstance is called with the new list on every reply, and the result
		// replaces the loader's adapter.
		loader.adapter = PastPaperAdapter.getInstance(loader.context,
				loader.papers);
		loader.listView.setAdapter(loader.adapter);
		loader.loadingDialog.dismiss();
	}
}
