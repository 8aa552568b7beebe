package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Response.Listener;
import com.obdera.chinaacc.exam.zhongji.adapter.SimulationPaperAdapter;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

import java.util.ArrayList;

/**
 * Fills the loader's paper list from the response and attaches a new adapter to its ListView.
 * Volley delivers this on the main thread by default, as the view calls require.
 */
class CenterInfoCallback implements Listener<String> {
	final CenterInfoLoader	loader;

	CenterInfoCallback(CenterInfoLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onResponse(String response) {
		// A non-empty body other than the "error" marker is parsed for the loader's course with flag
		// "2", matching the request. A null or empty body yields an empty list.
		if (response != null && !"".equals(response) && !"error".equals(response)) {
			loader.items = ExamJsonStore.getInstance(loader.context).parsePaperViews(response, loader.course.getCourseId(), "2");
		} else if ("error".equals(response)) {
			// 获取数据库
			CourseDatabase mDb = new CourseDatabase(loader.context);
			loader.items = mDb.getPapers(loader.course.getCourseId(), "2");
		} else {
			loader.items = new ArrayList<Paper>();
		}
		loader.setItems(loader.items);
		loader.adapter = SimulationPaperAdapter.getInstance(loader.context, loader.items);
		loader.listView.setAdapter(loader.adapter);
		// Closes the dialog opened in loadCenterInfo.
		loader.dialog.dismiss();
	}
}
