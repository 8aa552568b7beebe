/*
 * Shows an exam-style popup for one error-review question when a view is clicked. The popup sits
 * at the bottom centre of the rl_exam_main layout, and its actions go to the activity's shared
 * questionPopupListener.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.Gravity;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.widget.ExamPopupWindow;

/**
 * Each click builds a new ExamPopupWindow for the point bound at construction and stores it in
 * activity.popupWindow.
 */
class ErrorQuestionPopupListener implements View.OnClickListener {
	final DoErrorQuestionActivity activity;
	/**
	 * Fixed at construction, so this listener always opens the popup for the same point.
	 */
	private final Point point;

	ErrorQuestionPopupListener(DoErrorQuestionActivity activity,
			Point point) {
		this.activity = activity;
		this.point = point;
	}

	@Override
	public void onClick(View view) {
		// Overwrites any earlier popup reference, so the activity only holds the most recent one.
		activity.popupWindow = new ExamPopupWindow(activity.context,
				activity.questionPopupListener, point);
		activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.rl_exam_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
