/*
 * Builds the answer card as one row per exam part, where each row holds a grid of that part's
 * questions drawn by AnswerCardGridAdapter. Every grid reports taps back to this adapter's
 * onItemClick. Outside "exam" mode, a tap walks the whole exam and fills each Section in
 * questionMap with the user's answer text, favorite flag and right/wrong title. It then wraps them
 * in an ExamProgress and opens CheckItemActivity at the tapped question. In "exam" mode the tapped
 * id goes back to the calling activity with result code 2000 and that activity finishes. Either
 * way the context must be an Activity, because it is cast to one.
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

/**
 * 答题卡适配器
 */
public class AnswerCardAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/**
	 * Row order follows this list, and each part's getId() is the key into partQuestions.
	 */
	private ArrayList<ExamSchedule> parts;
	private Map<String, List<String>> partQuestions;
	/**
	 * Question id to the indexes of the options the user picked; it may be null.
	 */
	private Map<String, List<Integer>> answerMap;
	private Context context;
	private String examMode;
	private ExamSnapshot dataCard;
	/**
	 * Every question id in the exam, in order. It gives the count and position passed to the
	 * review screen, unlike the per-part list built in getView.
	 */
	private ArrayList<String> questionIds;
	/**
	 * Question id to Section. onItemClick changes these Section objects in place before handing
	 * the map on.
	 */
	private Map<String, Section> questionMap;

	public AnswerCardAdapter(ArrayList<ExamSchedule> parts, Map<String, List<String>> partQuestions, Map<String, List<Integer>> answerMap, Context context, String examMode,
			ExamSnapshot dataCard, ArrayList<String> questionIds, Map<String, Section> questionMap) {
		super();
		this.context = context;
		this.parts = parts;
		this.partQuestions = partQuestions;
		this.answerMap = answerMap;
		this.examMode = examMode;
		this.dataCard = dataCard;
		this.questionIds = questionIds;
		this.questionMap = questionMap;
	}

	@Override
	public int getCount() {
		// One row per part, including parts with no questions.
		return parts.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item; getView reads the part straight from parts.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each row gets its
		// own grid and grid adapter.
		View view = View.inflate(context, R.layout.list_exam_card_item, null);
		GridView grid = (GridView) view.findViewById(R.id.gv_question_list);
		// This local holds only this part's ids and hides the field of the same name; it is null
		// when the part has no entry.
		List<String> questionIds = partQuestions.get(parts.get(position).getId());
		TextView tvPartName = (TextView) view.findViewById(R.id.tv_partName);
		LinearLayout cardItem = (LinearLayout) view.findViewById(R.id.ll_card_item);
		tvPartName.setText(parts.get(position).getName());

		// With no questions the row gets no grid adapter and keeps the layout's own visibility,
		// but the part name is still set.
		if (questionIds != null && questionIds.size() > 0) {
			cardItem.setVisibility(View.VISIBLE);
			grid.setAdapter(new AnswerCardGridAdapter(context, questionIds, answerMap, dataCard));

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) grid.getLayoutParams();
			int size = questionIds.size();
			if (size > 0) {
				// Sizes the grid to show every tile without scrolling, using rows of five rounded
				// up, 75dp each, plus 35px. With 12 questions: 12/5 = 2, and the remainder 2 adds
				// 1, giving 3 rows, so the height is 3 × 75dp + 35.
				lp.height = (size / 5 + (size % 5 == 0 ? 0 : 1)) * DensityUtil.dip2px(context, 75.0F) + 35;
			} else {
				lp.height = 0;
			}
			grid.setLayoutParams(lp);
		}
		// Set even on empty grids; every tap in any part lands in onItemClick below.
		grid.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// AnswerCardGridAdapter.getItem returns the question id string.
		Object object = parent.getItemAtPosition(position);
		if (object != null) {
			String questionId = object.toString();
			// Any mode other than "exam", null included, opens the review screen.
			if (!"exam".equals(examMode)) {
				Intent intent = new Intent(context, CheckItemActivity.class);
				intent.putExtra("questionid", questionId);
				intent.putExtra("questionIdSize", questionIds.size());
				// The position is 1-based within the full exam list; an id missing from that list
				// gives 0.
				intent.putExtra("questionIdIndex", questionIds.indexOf(questionId) + 1);
				intent.putExtra("flag", "doProblems");
				String answer;
				// Every question is refreshed, not just the tapped one, because the review screen
				// receives the whole map.
				for (int i = 0; i < questionIds.size(); i++) {
					answer = "";
					if (answerMap != null) {
						List<Integer> list = answerMap.get(questionIds.get(i));
						if (list != null) {
							StringBuffer sb = new StringBuffer();
							SQLiteDatabase db = ExamDatabaseHelper.getDatabase(context);
							for (Integer index : list) {
								// The answer text is each picked option's stored value joined in
								// the order the indexes were saved.
								sb.append(AnswerStore.queryOptionValue(db, questionIds.get(i), index));
							}
							answer = sb.toString();
						}
					}
					// Each id must have a Section in questionMap. setUrl stores the answer string
					// that QuestionOptionAdapter later reads through getUrl to highlight options.
					Section question = questionMap.get(questionIds.get(i));
					// An empty answer leaves any earlier url on the Section unchanged.
					if (!TextUtils.isEmpty(answer)) {
						question.setUrl(answer);
					}
					CourseDatabase courseDb = new CourseDatabase(context);
					String userId = PreferenceStore.getInstance().getUserId();
					// The favorite state is looked up per question for the current user id.
					boolean favState = courseDb.isFavorite(questionIds.get(i), userId);
					// 设置收藏
					question.setFavorite(favState);
					// 设置对错
					if (dataCard.getScoreMap().get(questionIds.get(i)) != null) {
						// A score of 0 gives the title "false" and any other score gives "true";
						// an unscored question gets an empty title.
						boolean isTrue = dataCard.getScoreMap().get(questionIds.get(i)) == 0 ? false : true;
						question.setTitle(isTrue + "");
					} else {
						question.setTitle("");
					}
					questionMap.put(questionIds.get(i), question);
				}
				// The full id list is passed as the marked ids, together with the refreshed map.
				ExamProgress ep = new ExamProgress();
				ep.setChapterMap(questionMap);
				ep.setMarkedIds(questionIds);
				intent.putExtra("answer", ep);
				((Activity) context).startActivity(intent);
			} else {
				// This Intent only carries the id back through setResult and is not started here.
				Intent intent = new Intent(context, ExamActivity.class);
				intent.putExtra("questionid", questionId);
				((Activity) context).setResult(2000, intent);
				((Activity) context).finish();
			}
		}
	}
}
