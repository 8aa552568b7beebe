/*
 * Closes the tool menu on a click. It plays the outro, clears isMenuShowing and resets both menu
 * buttons to a transparent background.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

class ExamPopupDismissListener implements View.OnClickListener {
	final ExamActivity activity;

	ExamPopupDismissListener(ExamActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// If the menu is already hidden, the click returns at once, so the outro cannot play
		// twice.
		if (!activity.isMenuShowing)
			return;
		activity.toolMenu.playOutro();
		activity.isMenuShowing = false;
		activity.menuButtonLeft.setBackgroundResource(R.color.trans);
		activity.menuButtonRight.setBackgroundResource(R.color.trans);
	}
}
