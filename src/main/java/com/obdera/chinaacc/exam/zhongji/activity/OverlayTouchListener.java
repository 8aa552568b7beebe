/*
 * Treats a touch as a tap when its press and release points lie less than 2 pixels apart on both
 * axes. On such a tap it hides the overlay the same way the click listener does. It always returns
 * false, so the view still receives the event.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.MotionEvent;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

final class OverlayTouchListener implements View.OnTouchListener {
    /**
     * The press position is kept in fields because ACTION_DOWN and ACTION_UP arrive in separate
     * calls.
     */
    float downX;
    float downY;
    float upX;
    float upY;

	private final DoErrorQuestionActivity activity;
	/* package */OverlayTouchListener(DoErrorQuestionActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			upY = event.getY();
			System.out.println("Math.abs(endx-startx)="
					+ Math.abs(upX - downX) + "     "
					+ "Math.abs(endy-starty)=" + Math.abs(upY - downY));
			// 视为点击时隐藏遮罩
			if (Math.abs(upX - downX) < 2 && Math.abs(upY - downY) < 2) {
				if (activity.overlayShown) {
					activity.overlayHelper.hide();
					activity.overlayShown = false;
					activity.topBar.setBackgroundResource(R.color.trans);
					activity.bottomBar.setBackgroundResource(R.color.trans);
				}
			}
			break;
		}
		return false;
	}
}
