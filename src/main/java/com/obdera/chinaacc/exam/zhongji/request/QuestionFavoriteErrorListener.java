package com.obdera.chinaacc.exam.zhongji.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class QuestionFavoriteErrorListener implements Response.ErrorListener {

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
