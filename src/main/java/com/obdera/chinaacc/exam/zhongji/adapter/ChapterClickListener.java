/*
 * Handles the pencil button on a chapter row by starting ExamActivity for that chapter with
 * request code 5555, so the host activity gets the result. It copies "siteCourse" from the host's
 * own launch intent. getExtras() is null when that intent has no extras, so the host must have
 * been started with them.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.activity.ExamActivity;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;

class ChapterClickListener implements View.OnClickListener {
	final ChapterListAdapter owner;
	/**
	 * Fixed when the row is bound; it indexes data.getChapters().
	 */
	private final int groupPosition;

	ChapterClickListener(ChapterListAdapter owner, int groupPosition) {
		super();
		this.owner = owner;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v) {
		String chapterId = owner.data.getChapters().get(groupPosition).getId();
		SiteCourse course = (SiteCourse) ((Activity) owner.context).getIntent().getExtras().getSerializable("siteCourse");
		Intent intent = new Intent(owner.context, ExamActivity.class);
		intent.putExtra("center", "chapter");
		intent.putExtra("siteCourse", course);
		intent.putExtra("chapterid", chapterId);
		intent.putExtra("flagCenter", "1");
		((Activity) owner.context).startActivityForResult(intent, 5555);
	}
}
