/*
 * Loads the check-item screen's data from the launching Intent. onPreExecute shows a loading
 * dialog. doInBackground reads the serialized ExamProgress under "answer", fills the activity's
 * section fields and messages the handler to build pages. onPostExecute closes the dialog and
 * attaches the adapter.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;

import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.util.BackgroundLoader;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;

class CheckItemLoadCallback extends BackgroundLoader {
	final CheckItemActivity activity;
	CheckItemLoadCallback(CheckItemActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPreExecute() {
		activity.loadingDialog = LoadingDialog.create(activity.context);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.setMessage("请稍后...");
			activity.loadingDialog.setCanceledOnTouchOutside(false);
			if (!activity.loadingDialog.isShowing()) {
				activity.loadingDialog.show();
			}
		}
	}

	@Override
	public void onPostExecute() {
		// This assumes the handler has already set pagerAdapter and that onPreExecute created
		// loadingDialog.
		activity.loadingDialog.dismiss();
		activity.viewPager.setAdapter(activity.pagerAdapter);
		// The pager item is one less than currentIndex: a questionIdIndex of 5 opens item 4.
		activity.viewPager.setCurrentItem(activity.currentIndex - 1);
	}

	@Override
	public void doInBackground() {
		Intent intent = activity.getIntent();
		ExamProgress examProgress;
		// A "doProblems" flag selects the marked-questions view (message 888); any other flag
		// shows all sections (999).
		if ("doProblems".equals(intent.getStringExtra("flag"))) {
			examProgress= (ExamProgress) intent.getExtras().getSerializable(
					"answer");
			activity.sectionMap = examProgress.getChapterMap();
			activity.markedIds = examProgress.getMarkedIds();
			activity.totalCount = activity.sectionMap.size();
			activity.pageNumber = 1;
			// Defaults to 0 when the extra is absent.
			activity.currentIndex = intent.getIntExtra("questionIdIndex", 0);
			activity.handler.sendEmptyMessage(888);
		} else {
			examProgress = (ExamProgress) intent.getExtras().getSerializable( "answer");
			activity.sectionMap = examProgress.getChapterMap();
			activity.totalCount = activity.sectionMap.size();
			activity.pageNumber = 1;
			activity.handler.sendEmptyMessage(999);
		}
	}
}
