package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

/**
 * Only dismisses the knowledge-point popup, and only for the exit icon.
 */
class CloseDialogListener implements android.view.View.OnClickListener
{
	final ExamActivity activity;

	CloseDialogListener(ExamActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_exit:
			activity.pointPopup.dismiss();
			break;
		default:
			break;
	}
	}
}
