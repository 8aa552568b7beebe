/*
 * Handles the three buttons of the exit dialog shown during an exam. Close resumes the exam,
 * save-and-exit stores progress before finishing, and cancel discards the saved progress file
 * before finishing.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;

/**
 * 考试对话框点击事件(continue,finish)
 */
class ExamDialogClickListener implements View.OnClickListener {
	final IntelligentExamActivity activity;

	ExamDialogClickListener(IntelligentExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_close:
			// 继续考试
			activity.running = true;
			activity.timing = true;
			activity.exitDialog.dismiss();
			break;
		case R.id.bt_save_exit:
			// 保存并退出
			activity.saveProgress();
			activity.exitDialog.dismiss();
			// Clearing running ends the timer thread's loop after its current sleep.
			activity.running = false;
			activity.finish();
			break;
		case R.id.bt_cancel:
			// 退出不保存进度
				if(activity.progressFile.exists()){
					activity.progressFile.delete();
					LocalDbWriter.updateState(activity.db, activity.siteCourseId, "0", activity.userId);
				}
			activity.exitDialog.dismiss();
			activity.running = false;

			activity.finish();
			break;
		}
	}
}
