/*
 * Click listener that closes the FeedbackKindActivity passed to its constructor by finishing it.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.view.View;

class FeedbackKindCloseListener implements View.OnClickListener {

	final FeedbackKindActivity activity;

	FeedbackKindCloseListener(FeedbackKindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
