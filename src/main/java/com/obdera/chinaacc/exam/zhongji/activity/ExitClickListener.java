/*
 * Click handler that dismisses the activity's current note popup when the clicked view's id is
 * iv_exit. Clicks from any other view are ignored.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

final class ExitClickListener implements View.OnClickListener{

	private final DoErrorQuestionActivity activity;
	
	
	ExitClickListener(DoErrorQuestionActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_exit:
			activity.popupWindow.dismiss();
		
			break;

		default:
			break;
		}
	}
	
}
