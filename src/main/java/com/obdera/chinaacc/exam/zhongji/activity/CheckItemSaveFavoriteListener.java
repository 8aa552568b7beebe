/*
 * Volley success callback for the save-favorite request from CheckItemFavoriteClickListener. It
 * writes the favorite to the local database and ignores the response text.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

class CheckItemSaveFavoriteListener implements Response.Listener<String>{
	final CheckItemFavoriteClickListener clickListener;
	private final String questionId;
	CheckItemSaveFavoriteListener(CheckItemFavoriteClickListener clickListener, String questionId){
		this.clickListener = clickListener;
		this.questionId = questionId;
	}
	@Override
	public void onResponse(String response) {
		// The site course and user ids come from PreferenceStore at reply time. The database is
		// reached through the click listener's activity context.
		LocalDbWriter.saveFavQuestionByIds(ExamDatabaseHelper.getDatabase(clickListener.activity.context),
				PreferenceStore.getInstance().getSiteCourseId(), questionId, PreferenceStore.getInstance().getUserId());
	}
}
