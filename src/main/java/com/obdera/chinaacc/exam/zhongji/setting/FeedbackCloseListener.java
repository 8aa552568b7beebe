/*
 * Click listener that closes the feedback screen by calling finish on the activity it was given.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {

	final FeedbackActivity activity;
	FeedbackCloseListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
