/*
 * Handles the continue-exam dialog: only the bt_goon button acts, and any other view id is
 * ignored.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

/**
 * 继续考试对话框点击事件
 */
class GoOnClickListener implements View.OnClickListener {

	final IntelligentExamActivity activity;

    GoOnClickListener(IntelligentExamActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_goon:
			activity.goOnDialog.dismiss();
			// Setting timing lets the timer thread count down again from its next tick.
			activity.timing = true;
			break;
		}
	}

}
