/*
 * Shows one answer-card grid holding every question id and routes a tapped question to the next
 * screen. getView builds a grid backed by AnswerCardGridAdapter, sizes its height from the id
 * count and registers this adapter as the grid's click listener. On a tap, mode picks the route.
 * In "exam" mode the chosen id goes back to the calling activity, which then finishes. In any
 * other mode each question's Section in questionMap gets its chosen answer text, favorite flag and
 * a correctness title, and the whole map is sent to CheckItemActivity. The context must be an
 * Activity, because both routes cast it.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.activity.CheckItemActivity;
import com.obdera.chinaacc.exam.zhongji.activity.ExamActivity;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSchedule;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.AnswerStore;
import com.obdera.chinaacc.exam.zhongji.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamCardAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private ArrayList<ExamSchedule> partItems;
    private Map<String, List<String>> partQuestionIds;
    private Map<String, List<Integer>> selectedAnswers;
    private ArrayList<String> questionIds;
    private Map<String, Section> questionMap;
    private String mode;
    private ExamSnapshot answerState;

    public ExamCardAdapter(ArrayList<ExamSchedule> partItems,
            Map<String, List<String>> partQuestionIds,
            Map<String, List<Integer>> selectedAnswers, Context context,
            String mode, ExamSnapshot answerState,
            ArrayList<String> questionIds, Map<String, Section> questionMap) {
        this.context = context;
        this.partItems = partItems;
        this.partQuestionIds = partQuestionIds;
        this.selectedAnswers = selectedAnswers;
        this.mode = mode;
        this.answerState = answerState;
        this.questionIds = questionIds;
        this.questionMap = questionMap;
    }

    public int getCount() {
        // The card is a single row holding the whole grid, not one row per question.
        return 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // The view is inflated fresh on each call and convertView is not reused, so the grid
        // adapter is rebuilt with the current answers every time the row is drawn.
        View view = View.inflate(context, R.layout.list_exam_card_item, null);
        final TextView partName = (TextView) view
                .findViewById(R.id.tv_partName);
        partName.setVisibility(View.GONE);

        GridView gridView = (GridView) view.findViewById(R.id.gv_question_list);
        gridView.setAdapter(new AnswerCardGridAdapter(context, this.questionIds,
                selectedAnswers, answerState));
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gridView
                .getLayoutParams(); // 取GridView当前的布局参数
        int count = this.questionIds.size();
        // 每行5题，按行数计算高度
        if (count > 0) {
            // Worked heights: 12 ids give 12 / 5 + 1 = 3 rows, or 240dp. 10 ids divide evenly into
            // 2 rows, or 160dp.
            if (count % 5 != 0) {
                linearParams.height = (count / 5 + 1) * DensityUtil.dip2px(
                        context, 80.0F);

            } else {
                linearParams.height = count / 5
                        * DensityUtil.dip2px(context, 80.0F);
            }
        } else {
            linearParams.height = 0;
        }

        gridView.setLayoutParams(linearParams);
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        // The grid's item at the tapped position is read as the question id through toString. A
        // null item means the tap is ignored.
        Object item = parent.getItemAtPosition(position);
        if (item != null) {
            String questionId = item.toString();
            if (!"exam".equals(mode)) {
                Intent intent = new Intent(context, CheckItemActivity.class);
                intent.putExtra("questionid", questionId);
                intent.putExtra("questionIdSize", this.questionIds.size());
                // The index passed on is 1-based, so the third id gives 3. An id absent from
                // questionIds would give 0.
                intent.putExtra("questionIdIndex", this.questionIds
                        .indexOf(questionId) + 1);
                intent.putExtra("flag", "doProblems");

                // Every question is refreshed, not just the tapped one, so the next screen
                // receives data for all of them. Each id must have a Section in questionMap, and
                // answerState must have a score map, since both are read without checks.
                for (int i = 0; i < this.questionIds.size(); i++) {
                    String answer = "";
                    if (this.selectedAnswers != null) {
                        List<Integer> selects = this.selectedAnswers
                                .get(this.questionIds.get(i));
                        if (selects != null) {
                            // Chosen option indexes become option values from the exam database,
                            // joined in selection order with no separator. With no selections the
                            // answer stays empty and the Section's url is left unchanged.
                            StringBuffer sb = new StringBuffer();
                            SQLiteDatabase db = ExamDatabaseHelper
                                    .getDatabase(context);
                            for (int select : selects) {
                                sb.append(AnswerStore.queryOptionValue(db, this.questionIds.get(i), select));
                            }
                            answer = sb.toString();
                        }
                    }
                    Section section = this.questionMap.get(this.questionIds
                            .get(i));
                    if (!TextUtils.isEmpty(answer)) {
                        section.setUrl(answer);
                    }
                    // The favorite flag is looked up for the current user per question, through a
                    // new CourseDatabase each time.
                    section.setOpen(new CourseDatabase(context)
                            .isFavorite(
                                    this.questionIds.get(i),
                                    PreferenceStore.getInstance()
                                            .getUserId()));
                    // A score of 0 gives "false" and any other score gives "true". A missing score
                    // leaves the title empty.
                    if (answerState.getScoreMap().get(this.questionIds.get(i)) != null) {
                        section.setTitle(answerState.getScoreMap().get(
                                this.questionIds.get(i)) == 0 ? "false" : "true");
                    } else {
                        section.setTitle("");
                    }
                    this.questionMap.put(this.questionIds.get(i), section);
                }
                // ExamProgress carries the updated map together with the ordered id list as the
                // "answer" extra.
                ExamProgress progress = new ExamProgress();
                progress.setChapterMap(this.questionMap);
                progress.setMarkedIds(this.questionIds);
                intent.putExtra("answer", progress);
                ((Activity) context).startActivity(intent);
            } else {
                // In exam mode nothing is rebuilt. The tapped id goes back under result code 2000
                // and this screen closes.
                Intent intent = new Intent(context, ExamActivity.class);
                intent.putExtra("questionid", questionId);
                ((Activity) context).setResult(2000, intent);
                ((Activity) context).finish();
            }
        }
    }

}
