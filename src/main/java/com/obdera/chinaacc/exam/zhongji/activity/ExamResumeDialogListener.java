/*
 * Handles the prompt to resume saved progress. Continue shows numbering from 1, jumps to the saved
 * pager position and starts the timer. Start-over clears answers and questions, deletes any saved
 * unfinished record, returns to page 0 and resets the remaining time to the total.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;

class ExamResumeDialogListener implements android.view.View.OnClickListener
{
	final ExamActivity activity;

	ExamResumeDialogListener(ExamActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_continue:
			// Any exception while resuming is only logged, leaving the state as far as the steps
			// got.
			try
			{
					activity.showQuestionNumber(1);
					activity.resumeDialog.dismiss();
					activity.viewPager.setCurrentItem(
							activity.lastPosition);
					activity.timing = true;
					activity.timerRunning = true;
					if (activity.questionIds != null
							&& activity.questionIds.size() > 0)
								activity
										.startTimer(activity.examType);
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case R.id.bt_reconsideration:
			activity.answerMap.clear();
			activity.resetQuestions();
			if (activity.hasSavedRecord)
			{
				LocalDbWriter.deleteNotFinishPaper(activity.examDatabase,
						activity.courseId, activity.paper.getPaperId(), activity.uid);
				activity.hasSavedRecord = false;
			}
			activity.resumeDialog.dismiss();
			activity.viewPager.setCurrentItem(0);
			activity.timing = true;
			activity.timerRunning = true;
			// Example: totalTime 3600 sets examTime to 3600, so the countdown starts over in full.
			activity.examTime = activity.totalTime;
			if (activity.questionIds != null && activity.questionIds.size() > 0)
				activity.startTimer(activity.examType);
			break;
		default:
			break;
	}
	}
}
