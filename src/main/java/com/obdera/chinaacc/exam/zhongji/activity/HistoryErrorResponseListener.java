/*
 * Turns a reply listing a user's wrongly answered question ids into sections and opens
 * ErrorQuestionActivity with them. Each id is filled from the course database with its detail,
 * whether it is a favorite, a right or wrong flag, a time and the analysis text. The progress
 * dialog is closed and the activity opened for any reply; after a blank or empty one,
 * selectedSections keeps its earlier value.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.QuestionResult;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

import java.util.HashMap;

class HistoryErrorResponseListener implements Response.Listener<String> {
    final HistoryActivity activity;

    HistoryErrorResponseListener(HistoryActivity activity) {
        this.activity = activity;
    }

    public void onResponse(String result) {
        if (result == null || "".equals(result)) {
        }else {
            activity.errorIds = ExamJsonStore.getInstance(activity.context).parseQuestionList(result);
            if (activity.errorIds != null && activity.errorIds.size() > 0){
                CourseDatabase database = new CourseDatabase(activity.context);
                // A new map replaces the old one only when ids came back; keys are section ids, so
                // a repeated question id keeps one entry.
                activity.selectedSections = new HashMap<>();
                for (int i = 0; i < activity.errorIds.size(); i++) {
                    String qid = activity.errorIds.get(i);
                    QuestionResult questionResult = database.getWrongQuestionResult(qid);
                    Section section = database.getQuestionDetail(qid);
                    section.setOpen(database.isFavorite(qid, activity.userId));
                    int score = questionResult.getScore();
                    // Score 0 marks the question "false"; any other score, even a negative one,
                    // gives "true".
                    String isRight = score == 0 ? "false" : "true";
                    section.setTitle(isRight);
                    try {
                        // The remark holds the time as text; a value that does not parse, e.g.
                        // "abc", is logged and leaves the section's time as it was.
                        section.setLastModified(Long.parseLong(questionResult.getRemark()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    section.setUrl(questionResult.getAnalysis());
                    activity.selectedSections.put(section.getId(), section);
                }
            }
        }
        activity.progressDialog.dismiss();
        Intent intent = new Intent(activity.context, ErrorQuestionActivity.class);
        ExamProgress examProgress = new ExamProgress();
        // The sections travel as the chapter map of an ExamProgress under the "answer" extra.
        examProgress.setChapterMap(activity.selectedSections);
        intent.putExtra("answer", examProgress);
        intent.putExtra("flag", "error");
        intent.putExtra("siteCourse", activity.siteCourseId);
        activity.startActivity(intent);
    }
}
