/*
 * Hides the activity's slide bar while a touch moves and shows it again on release. It returns
 * false, so the touched view still handles the event.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.MotionEvent;
import android.view.View;

final class SlideBarTouchListener implements View.OnTouchListener {
	private final DoErrorQuestionActivity activity;

	/* package */SlideBarTouchListener(DoErrorQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			activity.slideBar.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:
			activity.slideBar.setVisibility(View.GONE);
			break;
		}
		return false;
	}
}
