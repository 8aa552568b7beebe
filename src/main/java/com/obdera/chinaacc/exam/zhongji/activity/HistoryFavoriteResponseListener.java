/*
 * Reads the favorite question ids from the reply and, for each one, gathers detail, favorite state
 * and the stored result from the course database into a map keyed by section id. A question with
 * no stored result keeps only its detail and favorite state, so its title, time and analysis stay
 * as getQuestionDetail left them. The map is kept on the activity as selectedSections and sent as
 * the chapter map of an ExamProgress.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.QuestionResult;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds sections for the favorite question ids and opens CheckItemActivity with request code
 * 2000. Unlike the error flow, a blank reply opens nothing; it only closes the progress dialog.
 */
class HistoryFavoriteResponseListener implements Response.Listener<String> {
    final HistoryActivity activity;

    HistoryFavoriteResponseListener(HistoryActivity activity) {
        this.activity = activity;
    }

    public void onResponse(String result) {
        if (result == null || "".equals(result)) {
            activity.progressDialog.dismiss();
        }else {
            ArrayList<String> favoriteKeys = ExamJsonStore.getInstance(activity.context).parseQuestionList(result);
            if (favoriteKeys != null && favoriteKeys.size() > 0){
                CourseDatabase db = new CourseDatabase(activity.context);
                // Replaced only when ids came back; an empty list leaves the previous
                // selectedSections, which is then sent as it is.
                activity.selectedSections = new HashMap<String, Section>();
                for (int i = 0; i < favoriteKeys.size(); i++) {
                    String qid = favoriteKeys.get(i);
                    QuestionResult questionResult = db.getQuestionResult(qid);
                    Section section = db.getQuestionDetail(qid);
                    section.setOpen(db.isFavorite(qid, activity.userId));
                    if (questionResult != null) {
                        int score = questionResult.getScore();
                        // Score 0 gives "false"; any other score gives "true".
                        String isRight = score == 0 ? "false" : "true";
                        section.setTitle(isRight);
                        try {
                            // A remark that is not a number is logged, and the section keeps its
                            // earlier time.
                            section.setLastModified(Long.parseLong(questionResult.getRemark()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        section.setUrl(questionResult.getAnalysis());
                    }
                    // Keys are section ids, so two ids that map to the same section leave only the
                    // last one.
                    activity.selectedSections.put(section.getId(), section);
                }
            }
            activity.progressDialog.dismiss();
            Intent intent = new Intent(activity.context, CheckItemActivity.class);
            ExamProgress answer = new ExamProgress();
            answer.setChapterMap(activity.selectedSections);
            intent.putExtra("answer", answer);
            intent.putExtra("flag", "favorite");
            intent.putExtra("siteCourse", activity.siteCourseId);
            // Request code 2000 identifies this flow when the activity's onActivityResult is
            // called.
            activity.startActivityForResult(intent, 2000);
        }
    }
}
