/*
 * Volley success callback for the save-favorite request on the error-checking screen. It records
 * the favorite in the local database, and the response body is ignored.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

class CheckErrorSaveResponseListener implements Response.Listener<String> {
	final CheckErrorQuestionActivity activity;
	private final String questionId;
	CheckErrorSaveResponseListener(CheckErrorQuestionActivity activity, String questionId){
		this.activity = activity;
		this.questionId = questionId;
	}
	@Override
	public void onResponse(String response) {
		// The course and user ids are read from PreferenceStore when the reply arrives, not when
		// the request was sent.
		LocalDbWriter.saveFavQuestionByIds(ExamDatabaseHelper.getDatabase(activity.context),
				PreferenceStore.getInstance().getSiteCourseId(), questionId, PreferenceStore.getInstance().getUserId());
	}
}
