package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.widget.ExamPopupWindow;

/**
 * Opens a new popup for the question given at construction and keeps it in activity.questionPopup.
 */
class ExamAnswerCardPopupOpener implements View.OnClickListener {
	final ExamActivity activity;
	private final Point question;

	ExamAnswerCardPopupOpener(ExamActivity activity, Point question) {
		this.activity = activity;
		this.question = question;
	}

	@Override
	public void onClick(View view) {
		activity.questionPopup = new ExamPopupWindow(
				activity.context, activity.questionPopupListener,
				question);
		// Gravity 81 anchors it at the bottom centre (80 + 1), with zero offsets.
		activity.questionPopup.showAtLocation((View) activity.findViewById(R.id.rl_exam_main), 81,
				0, 0);
	}
}
