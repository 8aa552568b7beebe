/*
 * Handles the dialog offered when saved progress exists, where the user either restarts the exam
 * from scratch or continues from the saved point. Both buttons turn on timing and running, so the
 * timer thread counts.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

/**
 * 继续/重新答题对话框点击事件
 */
class IntelligentResumeDialogListener implements View.OnClickListener {
	final IntelligentExamActivity activity;

	IntelligentResumeDialogListener(IntelligentExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Restart clears answers and progress, deletes the saved file, returns to the first page
		// and refills remainingSeconds with the full totalSeconds.
		case R.id.bt_reconsideration:
			activity.answerMap.clear();
			activity.resetProgress();
			activity.progressFile.delete();
			activity.resumeDialog.dismiss();
			activity.viewPager.setCurrentItem(0);
			activity.timing = true;
			activity.running = true;
			activity.remainingSeconds = activity.totalSeconds;
			if (null != activity.questionIds && activity.questionIds.size() > 0) {
				// The start runnable is posted only when questions are loaded, and a null or empty
				// list skips it.
				activity.runTask(activity.startRunnable);
			}
			break;
		case R.id.bt_continue:
			// Any exception while resuming is printed and swallowed, so the dialog can stay open.
			try {
				activity.timing = true;
				activity.running = true;
				if (null != activity.questionIds && activity.questionIds.size() > 0) {
					activity.runTask(activity.startRunnable);
				}
				activity.setSectionNum(1);
				activity.resumeDialog.dismiss();
				// currentIndex is the page restored from the progress file by the load task.
				activity.viewPager.setCurrentItem(activity.currentIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
