/*
 * Dismisses the checking screen's popupWindow when the clicked view is the iv_exit icon, ignoring
 * every other id; an open listener must have set popupWindow before this runs.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

class CheckErrorExitClickListener implements View.OnClickListener{
	final CheckErrorQuestionActivity activity;
	CheckErrorExitClickListener(CheckErrorQuestionActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick( final View v) {
		switch (v.getId()) {
			case R.id.iv_exit:
				activity.popupWindow.dismiss();
				break;
			default:
				break;
		}
	}
}
