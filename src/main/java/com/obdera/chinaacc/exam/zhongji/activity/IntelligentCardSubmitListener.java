/*
 * Stores the question history reply, reads the attempt's paper score and score map from the course
 * database by paperScoreId, and keeps them as the activity's examResult. It then deletes the saved
 * in-progress paper file and database row. The card's current answers, chapter map and marked ids
 * are written back into the intent's optionMap. Finally the activity held by AppContextHolder and
 * the card are closed, and ResultActivity opens with the result, the updated optionMap and a time
 * value.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.PaperInfo;
import com.obdera.chinaacc.exam.zhongji.prefs.AppContextHolder;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

import java.io.File;
import java.util.HashMap;

/**
 * Finishes an intelligent exam submission. A blank reply closes the loading dialog, says the
 * submit failed and leaves the card and the saved paper as they are.
 */
class IntelligentCardSubmitListener implements Response.Listener<String> {
    /**
     * The card activity is reached through the request listener that sent the history request.
     */
    final IntelligentCardHistoryRequestListener requestListener;

    IntelligentCardSubmitListener(IntelligentCardHistoryRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void onResponse(String result) {
        if (result == null || "".equals(result)) {
            requestListener.activity.loadingDialog.dismiss();
            Toast.makeText(requestListener.activity.context, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }else {
            ExamJsonStore.getInstance(requestListener.activity.context).parseQuestionHistory(result);
            CourseDatabase db = new CourseDatabase(requestListener.activity.context);
            // paperScoreId was set by IntelligentCardHistoryRequestListener from the submission
            // reply.
            PaperInfo paperInfo = db.getPaperScore(requestListener.activity.paperScoreId);
            HashMap<String, Integer> scoreMap = db.getQuestionAnswerMap(requestListener.activity.paperScoreId);

            requestListener.activity.examResult = new ExamSnapshot();
            requestListener.activity.examResult.setPaperInfo(paperInfo);
            requestListener.activity.examResult.setScoreMap(scoreMap);
        }

        // The file name is paperId followed by userId, e.g. paper "12" and user "7" give "127.txt"
        // in the app files directory.
        File paperFile = new File(requestListener.activity.getFilesDir(), requestListener.activity.paperId + requestListener.activity.userId + ".txt");
        if (paperFile.exists()) {
            paperFile.delete();
        }
        // Here the paper view argument is "0" and the paper id comes from the activity, where the
        // exam card flow passes the site course and the paper view id.
        LocalDbWriter.deleteNotFinishPaper(requestListener.activity.database, requestListener.activity.paperId, "0",requestListener.activity.userId);
        requestListener.activity.loadingDialog.dismiss();
        PreferenceStore.getInstance().setFeedbackEnabled(true);
        Bundle extras = requestListener.activity.getIntent().getExtras();
        ExamProgress options = (ExamProgress) extras.getSerializable("optionMap");
        // The card's state is written into the same options object that is sent on below, so
        // ResultActivity sees the answers as they stand at submit.
        options.setAnswerMap(requestListener.activity.answerMap);
        options.setChapterMap(requestListener.activity.chapterMap);
        options.setMarkedIds(requestListener.activity.questionIds);
        // The context held by AppContextHolder is cast to Activity; a non-Activity context would
        // throw ClassCastException.
        Activity activity = (Activity) AppContextHolder.getContext();
        activity.finish();
        requestListener.activity.finish();
        Intent intent = new Intent(requestListener.activity.context, ResultActivity.class);
        intent.putExtra("examResultBean", requestListener.activity.examResult);
        intent.putExtra("flag", "exam");
        intent.putExtra("optionMap", options);
        intent.putExtra("paperid", requestListener.activity.getIntent().getStringExtra("paperid"));
        intent.putExtra("flagCenter", requestListener.activity.getIntent().getStringExtra("flagCenter"));
        intent.putExtra("questionids", requestListener.activity.questionIds);
        intent.putExtra("paperScoreID", requestListener.activity.paperScoreId);
        // The practice's used time, as IntelligentSubmitTask hands it on.
        intent.putExtra("timer", options.getTotalSeconds() - options.getUsedSeconds());
        // A second "flag" extra replaces the "exam" value put above, so ResultActivity receives
        // "inteligent".
        intent.putExtra("flag", "inteligent");
        requestListener.activity.startActivity(intent);
    }
}
