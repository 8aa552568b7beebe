/*
 * Handles a report of a faulty paper. It closes the dialog and uploads a feedback text made of a
 * tag prefix plus the paper's and site course's strings. It then opens MainActivity and finishes
 * the exam screen.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.widget.ExamDialog;
import com.obdera.frame.analysis.FeedbackUploader;

class ErrorReportClickListener implements View.OnClickListener
{
	final ExamActivity activity;
	private final ExamDialog dialog;

	ErrorReportClickListener(ExamActivity activity, ExamDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		FeedbackUploader fb = new FeedbackUploader(activity.activityContext);
		fb.uploadFeedback("[试卷错误]"
				+ activity.paper.toString()
						+ activity.siteCourse.toString());
		// Starting MainActivity before finish() means the user lands there instead of the screen
		// below the exam.
		Intent it = new Intent(activity, MainActivity.class);
		activity.startActivity(it);
		activity.finish();
	}
}
