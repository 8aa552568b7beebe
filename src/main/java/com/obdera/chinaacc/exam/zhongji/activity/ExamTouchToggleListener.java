package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the bottom bar while a finger moves and shows it on release; it returns false so scrolling
 * still gets the event.
 */
class ExamTouchToggleListener implements View.OnTouchListener {
	final ExamActivity activity;

	ExamTouchToggleListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view,
			MotionEvent event) {
		switch (event.getAction()) {
		// Action 1 is ACTION_UP; visibility 0 is VISIBLE.
		case 1:
			// 恢复具体显示
			activity.bottomLayout.setVisibility(0);
			break;
		// Action 2 is ACTION_MOVE; visibility 8 is GONE.
		case 2:
			// 隐藏具体显示
			activity.bottomLayout.setVisibility(8);
			break;
		default:
			break;
		}
		return false;
	}
}
