/*
 * Loads the answer card for a paper in three steps. First a modal loading dialog is shown. The
 * work step then reads the answers, chapter map and marked ids passed in the intent, plus the
 * paper's parts and each part's question ids from the course database. The last step builds the
 * grid adapter from what was stored. The steps share state only through the activity's fields, so
 * doInBackground must finish before onPostExecute reads them.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Bundle;

import com.obdera.chinaacc.exam.zhongji.adapter.AnswerCardAdapter;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSchedule;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.util.BackgroundLoader;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;

import java.util.ArrayList;

class ExamCardLoadTask extends BackgroundLoader {
    final ExamCardActivity activity;

    ExamCardLoadTask(ExamCardActivity activity) {
        this.activity = activity;
    }

    public void onPreExecute() {
        activity.loadingDialog = LoadingDialog.create(activity.context);
        activity.loadingDialog.setMessage("请稍后...");
        // Touches outside the dialog do not close it, so it stays up until onPostExecute dismisses
        // it.
        activity.loadingDialog.setCanceledOnTouchOutside(false);
        activity.loadingDialog.show();
    }

    public void onPostExecute() {
        activity.loadingDialog.dismiss();
        // Outside exam mode the stored result is taken from the intent; in exam mode examResult
        // keeps whatever value it already had.
        if (!"exam".equals(activity.mode)) {
            Bundle extras = activity.getIntent().getExtras();
            activity.examResult = (ExamSnapshot) extras.getSerializable("examResultBean");
        }
        activity.adapter = new AnswerCardAdapter(activity.schedules, activity.partQuestionIds, activity.answerMap, activity.context, activity.mode,
                activity.examResult, activity.questionIds, activity.chapterMap);
        activity.cardGrid.setAdapter(activity.adapter);
    }

    public void doInBackground() {
        Bundle extras = activity.getIntent().getExtras();
        // A missing optionMap extra makes the next line throw NullPointerException.
        ExamProgress options = (ExamProgress) extras.getSerializable("optionMap");
        activity.chapterMap = options.getChapterMap();
        activity.answerMap = options.getAnswerMap();
        // The marked ids are cast to ArrayList; any other List type would throw ClassCastException
        // here.
        activity.questionIds = (ArrayList<String>) options.getMarkedIds();
        String paperId = activity.getIntent().getStringExtra("paperid");
        CourseDatabase db = new CourseDatabase(activity.context);
        activity.schedules = db.getPaperParts(paperId);
        // With no parts, partQuestionIds is left untouched and the adapter is built from an empty
        // or null schedule list.
        if (activity.schedules == null || activity.schedules.size() <= 0) {
            return;
        }
        int size = activity.schedules.size();
        for (int i = 0; i < size; i++) {
            ExamSchedule schedule = activity.schedules.get(i);
            String partId = schedule.getId();
            ArrayList<String> questionIds = db.getQuestionIdsByPart(paperId, partId);
            // Parts without questions get no entry in partQuestionIds.
            if (questionIds != null && questionIds.size() > 0) {
                activity.partQuestionIds.put(partId, questionIds);
            }
        }
    }
}
