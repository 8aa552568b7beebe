/*
 * Loads the error-question screen in three callbacks that share the activity's fields.
 * onPreExecute shows a loading dialog. doInBackground reads the answer and site course from the
 * intent extras, fills questionIds and questions from the answer's chapter map, sets the page
 * count and collects the IDs of marked questions. onPostExecute builds the views and closes the
 * dialog, then either attaches the pager adapter or shows a "no questions" dialog whose button
 * finishes the activity.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import com.obdera.chinaacc.exam.zhongji.entity.Answer;
import com.obdera.chinaacc.exam.zhongji.entity.Question;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.util.BackgroundLoader;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;

import java.util.Map;

final class DoErrorLoadCallback extends BackgroundLoader {

    final DoErrorQuestionActivity activity;

    /*package*/ DoErrorLoadCallback(DoErrorQuestionActivity activity) {
        this.activity = activity;
    }

		@Override
		public void onPreExecute() {
			// 创建并显示载入对话框
			activity.loadingDialog = LoadingDialog.create(activity.context);
			// LoadingDialog.create may return null; then nothing is configured or shown.
			if (activity.loadingDialog != null) {
				activity.loadingDialog.setMessage("别着急，题目马上就出来了...");
				activity.loadingDialog.setCanceledOnTouchOutside(false);
				if (!activity.loadingDialog.isShowing()) {
					activity.loadingDialog.show();
				}
			}
		}

		@Override
		public void onPostExecute() {
			activity.setupViews();
			activity.loadingDialog.dismiss();
			// An answer whose chapter map has no entries leaves questionIds empty and takes the
			// dialog branch.
			if (activity.questionIds != null && activity.questionIds.size() > 0) {
				activity.viewPager.setAdapter(activity.pagerAdapter);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
				builder.setMessage("没有试题");
				builder.setNegativeButton("关闭", new DismissOnClickListener(this));
				builder.show();
			}
		}

	@Override
	public void doInBackground() {
		 // 获取answerMap
		Answer answerEntity = (Answer) activity.getIntent().getExtras()
				.getSerializable("answer");
		activity.answerMap = answerEntity.getChapterMap();

		// 获取站点课程
		Bundle bundle = activity.getIntent().getExtras();
		activity.siteCourse = (SiteCourse) bundle.getSerializable("siteCourse");

		// Both lists are filled in the same pass, so index i of questionIds and questions refers
		// to the same map entry. DoErrorPageChangeListener relies on this when it turns a page
		// number back into an ID.
		for (Map.Entry entry : activity.answerMap
				.entrySet()) {
			activity.questionIds.add((String) entry.getKey());
			activity.questions.add((Question) entry.getValue());
		}
		// pageCount equals the entry count; for example, 5 entries give pages 1 to 5, and
		// currentPage starts again from 0.
		activity.pageCount = activity.questionIds.size();
		activity.currentPage = 0;

		// 查找已标记试题
		for (Question question : activity.questions) {
			if (question.isMarked()) {
				activity.favoriteIds.add(question.getQuestionID());
			}
		}

		// Sent last, so the handler sees the filled lists and favoriteIds.
		activity.handler.sendEmptyMessage(800);
	}
}
