package com.obdera.chinaacc.exam.zhongji.activity;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

/**
 * 请求成功后更新本地数据库
 */
class CheckErrorDeleteResponseListener implements Response.Listener<String> {
    final CheckErrorQuestionActivity activity;
    private final String questionId;

    CheckErrorDeleteResponseListener(CheckErrorQuestionActivity activity, String questionId) {
        this.activity = activity;
        this.questionId = questionId;
    }

    @Override
    public void onResponse(String response) {
        // The response body is ignored. Any success callback deletes the local favourite row for this
        // id and the user id held in preferences.
        LocalDbWriter.deleteFavQuestion(ExamDatabaseHelper.getDatabase(activity.context), questionId, PreferenceStore.getInstance().getUserId());
    }
}
