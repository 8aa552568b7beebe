package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

/**
 * 开始考试对话点击事件
 */
class IntelligentStartClickListener implements View.OnClickListener {

	final IntelligentExamActivity activity;

    IntelligentStartClickListener(IntelligentExamActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_start:
			activity.startExamPopup.dismiss();
			activity.answerMap.clear();
			activity.timing = true;
			activity.running = true;
			// At this point remainingSeconds holds the full time. Copying it into totalSeconds, before the
			// timer starts counting it down, makes elapsed time, total minus used, start at zero.
			activity.totalSeconds = activity.remainingSeconds;
			// The delayed start runs only when there are questions.
			if (null != activity.questionIds && activity.questionIds.size() > 0) {
				activity.runTask(activity.startRunnable);
			}
			activity.setSectionNum(1);
			String id = activity.questionIds.get(0);
			if (activity.favoriteIds.contains(id)) {
				activity.isFavorite = true;
				activity.favoriteButton.setBackgroundResource(R.drawable.shoucang_btn_selector01);
			} else {
				activity.isFavorite = false;
				activity.favoriteButton.setBackgroundResource(R.drawable.shoucang_btn_selector00);
			}
			break;
		}
	}

}
