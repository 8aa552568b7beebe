/*
 * Finishes an exam card submission once the question history reply arrives. It stores the history
 * through ExamJsonStore, reads the paper's score and score map back from the course database by
 * paperScoreId, and wraps them in a new ExamSnapshot. It then removes the in-progress copy of the
 * paper from the files directory and the local database. Finally it closes both the activity held
 * by AppContextHolder and the card, and opens ResultActivity with the result and the exam's
 * extras. parseQuestionHistory runs before the database reads.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.PaperInfo;
import com.obdera.chinaacc.exam.zhongji.prefs.AppContextHolder;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

import java.io.File;
import java.util.HashMap;

class ExamCardSubmitListener implements Response.Listener<String> {
    /**
     * The card activity is reached through the request listener that sent the history request.
     */
    final ExamCardHistoryRequestListener requestListener;

    ExamCardSubmitListener(ExamCardHistoryRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void onResponse(String result) {
        // A blank reply closes the loading dialog and says the submit failed.
        if (result == null || "".equals(result)) {
            requestListener.activity.loadingDialog.dismiss();
            Toast.makeText(requestListener.activity.context, "提交失败，请重试", Toast.LENGTH_SHORT).show();
        }else {
            ExamJsonStore.getInstance(requestListener.activity.context).parseQuestionHistory(result);
            CourseDatabase db = new CourseDatabase(requestListener.activity.context);
            // paperScoreId was set by ExamCardHistoryRequestListener from the submission reply.
            PaperInfo paperInfo = db.getPaperScore(requestListener.activity.paperScoreId);
            HashMap<String, Integer> scoreMap = db.getQuestionAnswerMap(requestListener.activity.paperScoreId);

            requestListener.activity.examResult = new ExamSnapshot();
            requestListener.activity.examResult.setPaperInfo(paperInfo);
            requestListener.activity.examResult.setScoreMap(scoreMap);
            // The dialog is closed before the cleanup and navigation below.
            requestListener.activity.loadingDialog.dismiss();

            if (requestListener.activity.examResult == null){
                Toast.makeText(requestListener.activity.context, "提交失败失败，请重试", Toast.LENGTH_SHORT).show();
            } else {
                // The saved paper file is named by paperviewid followed by userId, e.g. paper view
                // id "88" and user "5" give "885.txt" in the app files directory.
                File paperFile = new File(requestListener.activity.getFilesDir(), requestListener.activity.getIntent().getStringExtra("paperviewid")+requestListener.activity.userId + ".txt");
                if (paperFile.exists())paperFile.delete();
                // Drops the unfinished-paper record for the same site course, paper view id and
                // user as the file above.
                LocalDbWriter.deleteNotFinishPaper(ExamDatabaseHelper.getDatabase(requestListener.activity.context), PreferenceStore.getInstance().getSiteCourseId(), requestListener.activity.getIntent().getStringExtra("paperviewid"),requestListener.activity.userId);
                PreferenceStore.getInstance().setFeedbackEnabled(true);
                // The context held by AppContextHolder is cast to Activity and finished along with
                // the card, so both screens close before the result opens; a non-Activity context
                // would throw ClassCastException.
                Activity activity = (Activity) AppContextHolder.getContext();
                activity.finish();
                requestListener.activity.finish();
                Intent intent = new Intent(requestListener.activity.context, ResultActivity.class);
                intent.putExtra("examResultBean", requestListener.activity.examResult);
                // The optionMap extra is passed on unchanged from the intent that opened the card.
                intent.putExtra("optionMap", requestListener.activity.getIntent().getExtras().getSerializable("optionMap"));
                intent.putExtra("flag", "exam");
                intent.putExtra("paperid", requestListener.activity.getIntent().getStringExtra("paperid"));
                intent.putExtra("flagCenter", requestListener.activity.getIntent().getStringExtra("flagCenter"));
                intent.putExtra("questionids", requestListener.activity.questionIds);
                // The score id is passed along so ResultActivity gets the same attempt that was
                // loaded here.
                intent.putExtra("paperScoreID", requestListener.activity.paperScoreId);

                requestListener.activity.startActivity(intent);
            }
        }
    }
}
