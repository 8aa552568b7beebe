package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.VolleyError;

class QuestionFavoriteErrorListener implements com.android.volley.Response.ErrorListener {

	final LoginResponseListener owner;

	QuestionFavoriteErrorListener(LoginResponseListener owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed favorites request completes the login as an empty reply does.
		new QuestionFavoriteListener(owner).onResponse("");
	}

}
