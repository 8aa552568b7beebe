package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.widget.ExamPopupWindow;

/**
 * Each click builds a fresh popup for the bound question and replaces the reference in
 * activity.questionPopup.
 */
class ExamAnswerCardPopupListener implements View.OnClickListener {
	final ExamActivity activity;
	private final Point question;

	ExamAnswerCardPopupListener(ExamActivity activity, Point question) {
		this.activity = activity;
		this.question = question;
	}

	@Override
	public void onClick(View view) {
		activity.questionPopup = new ExamPopupWindow(
				activity.context,
				activity.questionPopupListener, question);
		// Gravity 81 is BOTTOM | CENTER_HORIZONTAL, with zero offsets.
		activity.questionPopup.showAtLocation((View) activity.findViewById(R.id.rl_exam_main),
				81, 0, 0);
	}
}
