/*
 * Shows a pager of read-only review pages, one per Section, with a number label and a favorite
 * button that update on each page change. Loading runs in CheckItemLoadCallback, and
 * createQuestionView appends the pages to questionViews. buildReviewPage is static and is also
 * used by CheckErrorQuestionActivity. It builds the common question page through
 * ExamActivity.buildPage, then adds the verdict, the chosen and correct answers, and the analysis.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.ExamViewPageAdapter;
import com.obdera.chinaacc.exam.zhongji.adapter.QuestionOptionAdapter;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.widget.ExamPopupWindow;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 逐题查看：所选答案、对错、正确答案和解析。"flag"为doProblems（答题卡）时按答题卡的题目顺序，
 * favorite（收藏）时为收藏的全部题目
 */
public class CheckItemActivity extends BaseActivity {

	Handler handler;
	LoadingDialog loadingDialog;
	/** 题目id到试题 */
	Map<String, Section> sectionMap;
	/** 要看的题目id，按顺序 */
	List<String> markedIds;
	ArrayList<Section> sections = new ArrayList<Section>();
	ArrayList<View> questionViews = new ArrayList<View>();
	ExamViewPageAdapter pagerAdapter;
	ViewPager viewPager;
	/** 打开时显示的题，从1起 */
	int currentIndex;
	int totalCount;
	int pageNumber;
	Section currentQuestion;
	View favoriteButton;
	ExamPopupWindow popupWindow;
	View.OnClickListener popupClickListener;

	private TextView numberText;
	private Html.ImageGetter imageGetter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_item);
		handler = new CheckItemHandler(this);
		popupClickListener = new CheckItemExitClickListener(this);
		imageGetter = new CheckItemImageGetter(this);
		viewPager = (ViewPager) findViewById(R.id.vp_check);
		numberText = (TextView) findViewById(R.id.tv_check_number);
		favoriteButton = findViewById(R.id.bt_check_favorite);
		favoriteButton.setOnClickListener(new CheckItemFavoriteClickListener(this));
		findViewById(R.id.tv_check_back).setOnClickListener(this);
		viewPager.setOnPageChangeListener(new CheckItemPageChangeListener(this));
		// The load starts only after every view and listener that the loaded pages and page
		// changes touch has been set.
		new CheckItemLoadCallback(this).execute();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * 为一道题建一页
	 */
	void createQuestionView(Section question) {
		List<Point> points = question.getPointList();
		// Zero points give no point listeners and one point gives only the first; points after the
		// second get none.
		questionViews.add(buildReviewPage(this, question, imageGetter,
				points.size() > 0 ? new CheckItemPopupOpenListener(this, points.get(0)) : null,
				points.size() > 1 ? new CheckItemPopupOpenSecondListener(this, points.get(1)) : null));
	}

	/**
	 * 查看一道题的一页（也用于错题查看）：选项标出所选答案，下面是对错、正确答案、解析和考点
	 */
	static ListView buildReviewPage(Context context, Section question, Html.ImageGetter imageGetter,
			View.OnClickListener first, View.OnClickListener second) {
		// Options use QuestionOptionAdapter here, not the ExamContentAdapter that the answering
		// screens use.
		ListView page = ExamActivity.buildPage(context, question, imageGetter, new QuestionOptionAdapter(context,
				question), first, second);
		// The title field carries the verdict. The string "true" gives 回答正确, "false" gives 回答错误,
		// and anything else, null included, gives 未作答.
		String verdict = "true".equals(question.getTitle()) ? "回答正确" : "false".equals(question.getTitle()) ? "回答错误"
				: "未作答";
		TextView answerText = (TextView) page.findViewById(R.id.tv_question_answer);
		// The url field is printed as the user's answer, with null shown as empty, and the code
		// field as the correct answer.
		answerText.setText(Html.fromHtml(verdict + "<br/>你的答案：" + (question.getUrl() == null ? "" : question.getUrl())
				+ "<br/>正确答案：" + question.getCode(), imageGetter, null));
		// The answer and analysis views belong to the shared page layout; review pages make them
		// visible here.
		answerText.setVisibility(View.VISIBLE);
		TextView analysisText = (TextView) page.findViewById(R.id.tv_question_analysis);
		// The remark field is rendered as HTML, and its images are loaded through the same
		// imageGetter as the question stem.
		analysisText.setText(Html.fromHtml("解析：" + question.getRemark(), imageGetter, null));
		analysisText.setVisibility(View.VISIBLE);
		return page;
	}

	/**
	 * 第index页（从0起）成为当前题：题号和收藏按钮随之更新
	 */
	void showQuestion(int index) {
		// index is zero-based within sections. Position 0 of 8 shows "1/8".
		currentQuestion = sections.get(index);
		numberText.setText((index + 1) + "/" + sections.size());
		favoriteButton.setBackgroundResource(currentQuestion.isFavorite() ? R.drawable.shoucang_btn_selector1
				: R.drawable.shoucang_btn_selector);
	}
}
