/*
 * Logs the exam-time reply, parses it into ExamJsonStore under the loader's subject id, then calls
 * the loader's callback.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import android.util.Log;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

/**
 * 请求考试时间的libary请求监听器
 */
class ExamTimeResponseListener implements Response.Listener<String> {

	final ExamTimeLoader loader;

	ExamTimeResponseListener(ExamTimeLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onResponse(String response) {
		Log.i("Json", response);
		// 解析考试信息
		ExamJsonStore jsonStore = ExamJsonStore.getInstance(loader.context);
		jsonStore.parseExamInfo(response, loader.subjectId);
		// onComplete runs after parsing, so the callback can read the stored exam info.
		loader.callback.onComplete();
	}
}
