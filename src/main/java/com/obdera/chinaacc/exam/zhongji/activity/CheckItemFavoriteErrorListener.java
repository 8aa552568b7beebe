package com.obdera.chinaacc.exam.zhongji.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.exam.zhongji.entity.Section;

/**
 * When saveFavors or deleteFavoriteQuestion fails, the question's favorite flag and button change
 * back and the failure is shown.
 */
class CheckItemFavoriteErrorListener implements Response.ErrorListener {
	final CheckItemActivity activity;
	private final Section question;
	private final String message;
	CheckItemFavoriteErrorListener(CheckItemActivity activity, Section question, String message) {
		this.activity = activity;
		this.question = question;
		this.message = message;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		question.setFavorite(!question.isFavorite());
		activity.showQuestion(activity.viewPager.getCurrentItem());
		Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
	}
}
