/*
 * Handles the exit dialog of an exam. Save-exit stores progress through ExamManager, and cancel
 * exits without saving; both stop the timer loop and finish. The close icon dismisses the dialog
 * and resumes counting.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.util.ExamManager;

class ExamExitDialogListener implements android.view.View.OnClickListener
{
	final ExamActivity activity;

	ExamExitDialogListener(ExamActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_save_exit:
			// Any earlier unfinished record for this paper is removed before the current progress
			// is saved.
			if (activity.hasSavedRecord)
			{
				LocalDbWriter.deleteNotFinishPaper(activity.examDatabase,
						activity.courseId, activity.paper.getPaperId(), activity.uid);
			}
			ExamManager.getInstance().saveExamRecord(activity.activityContext,
					activity.paper, activity.answerMap, activity.questionMap, activity.questionIds,
					activity.viewPager, activity.examTime,
					activity.totalTime);
			activity.exitDialog.dismiss();
			// Clearing timerRunning ends the ExamTimerThread loop at its next check.
			activity.timerRunning = false;
			activity.finish();
			break;
		case R.id.bt_cancel:
			activity.exitDialog.dismiss();
			activity.timerRunning = false;
			activity.finish();
			break;
		case R.id.iv_close:
			// Both flags must be true for ExamTimerThread to keep looping and counting.
			activity.timerRunning = true;
			activity.timing = true;
			activity.exitDialog.dismiss();
			break;
		default:
			break;
	}
	}
}
