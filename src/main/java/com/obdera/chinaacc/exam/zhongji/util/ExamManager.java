/*
 * Helpers for an exam screen: they save an unfinished paper and its chosen options to the local
 * database, post a question-type label to a UI handler, and format second counts as minute and
 * second strings. getInstance creates one shared instance on first call and returns it after that.
 * The instance holds no state of its own, so its methods can be called in any order.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamManager {

    private static ExamManager instance = null;

    public static ExamManager getInstance() {
        if (instance == null) {
            instance = new ExamManager();
            return instance;
        }
        return instance;
    }

    /**
     * 保存答题记录到本地数据库
     */
    public void saveExamRecord(Context context, Paper data, Map<String, List<Integer>> selected, Map<String,
    Section> secs, ArrayList<String> quesResult, ViewPager exerciseGallery, long startTime, long endTime) {
        SQLiteDatabase database = ExamDatabaseHelper.getDatabase(context);

        // Progress is answered questions over all questions as a percentage; for example, 5
        // entries in selected against 20 in quesResult gives "25.0". It is stored as text with the
        // times and the pager's current page. An empty quesResult divides by 0f and yields NaN or
        // Infinity rather than throwing.
        LocalDbWriter.saveNotFinishPaper(database, PreferenceStore.getInstance().getSiteCourseId(),
                data.getPaperViewID(), data.getPaperViewName(), selected.size() / (float) quesResult.size() * 100f
                + "", PreferenceStore.getInstance().getUserId(), startTime + "", endTime + "", exerciseGallery
                .getCurrentItem() + "");
        // Writes one option row per chosen option id, so a question with options 3 and 5 chosen
        // writes two rows under the same question id.
        for (Map.Entry<String, List<Integer>> ent : selected.entrySet()) {
            String qid = ent.getKey();
            List<Integer> chosen = ent.getValue();
            for (Integer optId : chosen) {
                LocalDbWriter.saveNotFinishPaperOption(database, PreferenceStore.getInstance().getSiteCourseId(),
                        data.getPaperViewID(), PreferenceStore.getInstance().getUserId(), qid, optId + "");
            }
        }
    }

    public void sendQuestionTypeMessage(Handler handler, int currentType) {
        //设置试题类型和 类型id
        Message message = new Message();

        // Types 1, 2, 3, 4 and 21 each send their label with what 200; any other type sends no
        // message at all.
        switch (currentType) {
            case 1:
                message.obj = "单项选择题";
                message.what = 200;
                handler.sendMessage(message);
                break;
            case 2:
                message.obj = "多项选择题";
                message.what = 200;
                handler.sendMessage(message);
                break;
            case 3:
                message.obj = "判断题";
                message.what = 200;
                handler.sendMessage(message);
                break;
            case 4:
                message.obj = "简答题";
                message.what = 200;
                handler.sendMessage(message);
                break;
            case 21:
                message.obj = "不定项选择题";
                message.what = 200;
                handler.sendMessage(message);
                break;
        }
    }

    /**
     * Takes a duration in seconds. "exam" shows only whole minutes, or only seconds when under a
     * minute, while other types show both. For example, 125 with "exam" gives "2 '", 125 with
     * another type gives "2 '5''", and 45 with "exam" gives "45''". The int cast applies to
     * duration before dividing.
     */
    public String formatDuration(long duration, String resourceType) {
        int minute = 0;
        int second = 0;

        if (duration < 60) {
            second = (int) duration;
        } else {
            minute = (int) duration / 60;
            minute = (int) Math.floor(minute);
            second = (int) (duration % 60);
        }

        return !"exam".equals(resourceType)
                ? (minute + " '" + second + "''")
                : minute < 1 ? (second + "''") : (minute + " '");
    }

    /**
     * Truncates to whole minutes, so 119 gives "1"; the cast to int happens before the division.
     */
    public String formatMinutes(long duration) {
        long minute;

        minute = (int) duration / 60;
        minute = (long) Math.floor(minute);
        return minute + "";
    }

}
