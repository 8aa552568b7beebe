/*
 * Resumes a paused exam. The continue button closes the pause dialog and sets timing, so
 * ExamTimerThread counts again on its next tick.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

class ContinueClickListener implements android.view.View.OnClickListener
{
	final ExamActivity activity;

	ContinueClickListener(ExamActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_goon:
			activity.pauseDialog.dismiss();
			activity.timing = true;
			break;
		default:
			break;
	}
}
}
