/*
 * Loads the questions of an answer record passed in the activity's intent and shows them in the
 * activity's pager, with a progress dialog on screen meanwhile. onPreExecute creates and shows the
 * dialog. doInBackground fills the activity's question list, count and ID-keyed map, then posts
 * message 999 to its handler. onPostExecute dismisses that same dialog, attaches the pager adapter
 * and jumps to a page. All state is kept in fields of CheckErrorQuestionActivity.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.obdera.chinaacc.exam.zhongji.entity.AnswerRecord;
import com.obdera.chinaacc.exam.zhongji.entity.Question;
import com.obdera.chinaacc.exam.zhongji.util.BackgroundLoader;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;

/**
 * 查看错题的回调接口类
 * 
 */
class CheckErrorQuestionCallback extends BackgroundLoader {

	/**
	 * CheckErrorQuestionActivity
	 */
	final CheckErrorQuestionActivity activity;

	/**
	 * 构造函数
	 * @param activity CheckErrorQuestionActivity
	 */
	CheckErrorQuestionCallback(CheckErrorQuestionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		// 显示进度条
		this.activity.loadingDialog = LoadingDialog.create(this.activity.context);
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.setMessage("请稍后...");
			this.activity.loadingDialog.setCanceledOnTouchOutside(false);
			// The isShowing check keeps show from being called on a dialog that is already on
			// screen.
			if (!this.activity.loadingDialog.isShowing()) {
				this.activity.loadingDialog.show();
			}
		}
	}

	@Override
	public void onPostExecute() {
		this.activity.loadingDialog.dismiss();
		this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
		// currentIndex is counted from 1, so the pager item is one less; currentIndex 1 selects
		// item 0, the first page.
		this.activity.viewPager.setCurrentItem(this.activity.currentIndex - 1);
	}

	@Override
	public void doInBackground() {
		// 从intent中获取答题数据
		AnswerRecord answers = (AnswerRecord) this.activity
				.getIntent().getExtras().getSerializable("answer");
		// The intent extra under key "answer" must be an AnswerRecord, or the cast throws
		// ClassCastException.
		this.activity.questions = answers.getQuestions();
		this.activity.questionCount = this.activity.questions.size();
		for (Question question : this.activity.questions) {
			this.activity.questionMap.put(question.getQuestionID(), question);
		}
		// The page index restarts at 1 each time the questions are loaded.
		this.activity.pageIndex = 1;
		this.activity.handler.sendEmptyMessage(999);
	}
}
