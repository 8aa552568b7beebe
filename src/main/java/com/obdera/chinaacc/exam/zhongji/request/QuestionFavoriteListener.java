/*
 * Finishes a successful login once the favorites reply arrives. Non-empty text is parsed into
 * ExamJsonStore, then the LoginHelper's handleLoginCode sends its message and the dialog closes.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

class QuestionFavoriteListener implements Response.Listener<String> {

	final LoginResponseListener owner;

	QuestionFavoriteListener(LoginResponseListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {
		if (response != null && !"".equals(response)) {
			// 解析收藏信息
			ExamJsonStore jsonStore = ExamJsonStore
			        .getInstance(owner.owner.context);
			jsonStore.parseFavorites(response);
		}
		owner.owner.handleLoginCode();
		owner.owner.loadingDialog.dismiss();
	}

}
