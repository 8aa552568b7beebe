/*
 * Closes the tool menu when the user taps the view. It keeps the ACTION_DOWN position and compares
 * it with the ACTION_UP position, and it returns false so the view still receives every event.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.MotionEvent;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

class ExamTouchTapDismissListener implements View.OnTouchListener {
	/**
	 * These values persist between calls, so each ACTION_UP is compared with the most recent
	 * ACTION_DOWN.
	 */
	float downX;
	float downY;
	float upX;
	float upY;
	final ExamActivity activity;

	ExamTouchTapDismissListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view,
			MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = event.getX();
			this.downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// For example, down at (100, 200) and up at (101.5, 200.5) give differences of 1.5 and
			// 0.5, which closes the menu; up at (103, 200) gives 3 and does not.
			this.upX = event.getX();
			this.upY = event.getY();
			System.out.println("Math.abs(endx-startx)="
					+ Math.abs(this.upX - this.downX)
					+ "     Math.abs(endy-starty)="
					+ Math.abs(this.upY - this.downY));
			// a tap that barely moved closes the open menu
			if ((Math.abs(this.upX - this.downX) < 2.0F)
					&& (Math.abs(this.upY - this.downY) < 2.0F)
					&& (activity.isMenuShowing)) {
				activity.toolMenu.playOutro();
				activity.isMenuShowing = false;
				activity.menuButtonLeft.setBackgroundResource(R.color.trans);
				activity.menuButtonRight.setBackgroundResource(R.color.trans);
			}
			break;
		default:
			break;
		}
		return false;
	}
}
