package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.x;

class QuestionFavoriteErrorListener implements com.android.volley.s.b {

	final LoginResponseListener owner;

	QuestionFavoriteErrorListener(LoginResponseListener owner) {
		this.owner = owner;
	}

	@Override
	public void a(x error) {
		// A failed favorites request completes the login as an empty reply does.
		new QuestionFavoriteListener(owner).a("");
	}

}
