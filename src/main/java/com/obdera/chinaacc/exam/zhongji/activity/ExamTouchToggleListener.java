/*
 * Hides bottomLayout while a finger moves over the view and shows it again when the finger lifts;
 * other actions leave it unchanged. Returning false leaves the events to the view, so the view
 * still handles its own scrolling.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.MotionEvent;
import android.view.View;

class ExamTouchToggleListener implements View.OnTouchListener {
	final ExamActivity activity;

	ExamTouchToggleListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view,
			MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// 恢复具体显示
			activity.bottomLayout.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:
			// 隐藏具体显示
			activity.bottomLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		return false;
	}
}
