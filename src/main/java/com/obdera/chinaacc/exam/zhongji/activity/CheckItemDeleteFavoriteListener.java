/*
 * Volley success callback for the delete-favorite request sent by CheckItemFavoriteClickListener.
 * It removes the question's local favorite row, and the body is ignored.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

class CheckItemDeleteFavoriteListener implements Response.Listener<String>{
	final CheckItemFavoriteClickListener clickListener;
	private final String questionId;
	CheckItemDeleteFavoriteListener(CheckItemFavoriteClickListener clickListener, String questionId){
		this.clickListener = clickListener;
		this.questionId = questionId;
	}
	@Override
	public void onResponse(String response) {
		// The database is reached through the click listener's activity context, keyed by question
		// id and the current user id.
		LocalDbWriter.deleteFavQuestion(ExamDatabaseHelper.getDatabase(clickListener.activity.context),
				questionId, PreferenceStore.getInstance().getUserId());
	}
}
