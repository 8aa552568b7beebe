/*
 * Loads the intelligent practice answer card. It shows a modal loading dialog, copies the answers,
 * chapter map and marked ids from the intent's optionMap onto the activity, then builds the
 * ExamCardAdapter for the grid. Unlike the exam card loader it reads no paper parts, so schedules
 * and partQuestionIds keep whatever values the activity gave them.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Bundle;

import com.obdera.chinaacc.exam.zhongji.adapter.ExamCardAdapter;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.util.BackgroundLoader;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;

import java.util.ArrayList;

class IntelligentCardLoadTask extends BackgroundLoader {
    final IntelligentCardActivity activity;

    IntelligentCardLoadTask(IntelligentCardActivity activity) {
        this.activity = activity;
    }

    public void onPreExecute() {
        activity.loadingDialog = LoadingDialog.create(activity.context);
        activity.loadingDialog.setMessage("请稍后...");
        activity.loadingDialog.setCanceledOnTouchOutside(false);
        activity.loadingDialog.show();
    }

    public void onPostExecute() {
        activity.loadingDialog.dismiss();
        // Outside exam mode the stored result comes from the intent; in exam mode examResult keeps
        // its current value.
        if (!"exam".equals(activity.mode)) {
            Bundle extras = activity.getIntent().getExtras();
            activity.examResult = (ExamSnapshot) extras.getSerializable("examResultBean");
        }
        activity.adapter = new ExamCardAdapter(activity.schedules, activity.partQuestionIds, activity.answerMap, activity.context, activity.mode,
                activity.examResult, activity.questionIds, activity.chapterMap);
        activity.cardGrid.setAdapter(activity.adapter);
    }

    public void doInBackground() {
        Bundle extras = activity.getIntent().getExtras();
        // A missing optionMap extra makes the next line throw NullPointerException.
        ExamProgress options = (ExamProgress) extras.getSerializable("optionMap");
        activity.chapterMap = options.getChapterMap();
        activity.answerMap = options.getAnswerMap();
        // A List that is not an ArrayList would throw ClassCastException here.
        activity.questionIds = (ArrayList<String>) options.getMarkedIds();
    }
}
