/*
 * On a successful request, builds a QuestionResultAdapter from ResultActivity's fields and
 * attaches it to the result list. It then closes the loading dialog and sets the data-changed
 * flag.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.adapter.QuestionResultAdapter;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

import java.util.ArrayList;

/**
 * 结果解析网络请求成功后的监听器
 * 
 */
class ResultAdapterResponseListener implements Response.Listener<String> {

	/**
	 * ResultActivity
	 */
	final ResultActivity activity;

	/**
	 * 构造函数
	 * @param activity ResultActivity
	 */
	ResultAdapterResponseListener(ResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// The reply body is not read; the adapter is built only from activity state.
		QuestionResultAdapter adapter = new QuestionResultAdapter(this.activity.context,
				this.activity.paperId, this.activity.paperName, this.activity.questions,
				"result", this.activity.courseId, (ArrayList) this.activity.errorIds,
				this.activity.answers);
		// 设置adapter
		this.activity.resultList.setAdapter(adapter);
		// loadingDialog must be non-null here.
		this.activity.loadingDialog.dismiss();
		// 修改标记
		PreferenceStore.getInstance().setDataChanged(true);
	}
}
