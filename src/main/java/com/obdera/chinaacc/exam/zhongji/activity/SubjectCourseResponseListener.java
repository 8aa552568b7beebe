/*
 * Fills SubjectActivity's course list from the course-info reply and saves the courses to
 * ExamDatabase. It then shows them in the course list and closes the loading dialog.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.adapter.SubjectListAdapter;
import com.obdera.chinaacc.exam.zhongji.db.ExamDatabase;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

import java.util.ArrayList;

class SubjectCourseResponseListener implements Response.Listener<String> {

	/**
	 * SubjectCourseRequestListener
	 */
	final SubjectCourseRequestListener parent;

	/**
	 * 构造函数
	 * @param parent SubjectCourseRequestListener
	 */
	SubjectCourseResponseListener(SubjectCourseRequestListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onResponse(String response) {
		// A non-empty reply is parsed into the course list.
		if (response != null && !"".equals(response)) {
			this.parent.activity.courses = ExamJsonStore.getInstance(
					this.parent.activity.context).parseSiteCourses(response);
		} else {
			// 数据库
			if ("error".equals(response)) {
				ExamDatabase db = new ExamDatabase(
						this.parent.activity.context);
				this.parent.activity.courses = db.getSiteCourses();
			} else {
				this.parent.activity.courses = new ArrayList<>();
			}
		}
		ExamDatabase database = new ExamDatabase(
				this.parent.activity.context);
		// Courses are saved on every call, even when the list is empty; only a null list is
		// skipped.
		if (this.parent.activity.courses != null) {
			database.saveSiteCourses(this.parent.activity.courses);
		}
		this.parent.activity.courseListView.setAdapter(SubjectListAdapter
				.getInstance(this.parent.activity.context,
						this.parent.activity.courses, false));
		// loadingDialog must be non-null here.
		this.parent.activity.loadingDialog.dismiss();
	}
}
