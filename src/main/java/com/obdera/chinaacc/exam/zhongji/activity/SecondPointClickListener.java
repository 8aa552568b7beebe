/*
 * Works as FirstPointClickListener does: a click on the bound view opens the point popup for its
 * point.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.Gravity;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.widget.ExamPopupWindow;

/**
 * Opens a new popup for the point given at construction and keeps it in activity.pointPopup.
 */
class SecondPointClickListener implements View.OnClickListener {
	final ExamActivity activity;
	private final Point point;

	SecondPointClickListener(ExamActivity activity, Point point) {
		this.activity = activity;
		this.point = point;
	}

	@Override
	public void onClick(View view) {
		// The popup's callbacks go to the activity's shared pointPopupListener, so the activity
		// handles them whichever point is shown.
		activity.pointPopup = new ExamPopupWindow(
				activity.context, activity.pointPopupListener,
				point);
		// rl_exam_main only supplies the window to show in; the gravity places the popup at bottom
		// centre.
		activity.pointPopup.showAtLocation((View) activity.findViewById(R.id.rl_exam_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
