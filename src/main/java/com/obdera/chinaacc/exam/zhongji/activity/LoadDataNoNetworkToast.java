package com.obdera.chinaacc.exam.zhongji.activity;

import android.widget.Toast;

/**
 * Posted to the main thread when the intelligent practice loads without a network: tells so and
 * closes the screen.
 */
class LoadDataNoNetworkToast implements Runnable {
	final LoadDataTask task;

	LoadDataNoNetworkToast(LoadDataTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		IntelligentExamActivity activity = task.activity;
		Toast.makeText(activity.context, "\u7F51\u7EDC\u8FDE\u63A5\u4E2D\u65AD\uFF0C\u8BF7\u8FDE\u63A5\u7F51\u7EDC\u540E\u91CD\u8BD5", Toast.LENGTH_LONG).show();
		activity.finish();
	}
}
