/*
 * Starts a fresh attempt from the start-exam popup. It clears answers, turns on both timer flags
 * and starts the timer when questions exist. It then shows numbering from 1 and sets the favorite
 * flag and button image for the first question.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

class StartExamClickListener implements View.OnClickListener
{
	final ExamActivity activity;

	StartExamClickListener(ExamActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_start:
			activity.startExamPopup.dismiss();
			activity.answerMap.clear();
			activity.timing = true;
			activity.timerRunning = true;
			if (activity.questionIds != null && activity.questionIds.size() > 0)
				activity
						.startTimer(activity.examType);
			activity.showQuestionNumber(1);
			// questionIds must hold at least one id here, because get(0) runs whatever the check
			// above found.
			String id = activity.questionIds.get(0);
			if (activity.favoriteIds.contains(id))
			{
				activity.isFavorite = true;
				activity.favoriteButton
						.setBackgroundResource(R.drawable.shoucang_btn_selector01);
			}
			else
			{
				activity.isFavorite = false;
				activity.favoriteButton
						.setBackgroundResource(R.drawable.shoucang_btn_selector00);
			}
			break;
		default:
			break;
	}
}
}
