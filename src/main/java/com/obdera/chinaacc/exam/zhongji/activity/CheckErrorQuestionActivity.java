/*
 * Shows a pager of review pages for wrong-answer questions, with a number label and a favorite
 * button kept in step with the selected page. onCreate wires the views and listeners and then
 * starts CheckErrorQuestionCallback, and createQuestionView appends one page per question to
 * viewList. Favoriting sends a server request through HistoryActivity.request and changes the
 * button at once, without waiting for the reply. On a successful delete,
 * CheckErrorDeleteResponseListener removes the local favorite row. The shared field
 * currentQuestion, which showQuestion sets, is the question that addFavorite and removeFavorite
 * act on.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.ExamViewPageAdapter;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.Question;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.AnswerStore;
import com.obdera.chinaacc.exam.zhongji.widget.ExamPopupWindow;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看错题："answer"（AnswerRecord）中的各题，上次的答案、对错、正确答案和解析；可收藏、取消收藏
 */
public class CheckErrorQuestionActivity extends BaseActivity {

	Handler handler;
	LoadingDialog loadingDialog;
	List<Question> questions;
	/** 题目id到试题，按题目顺序 */
	Map<String, Question> questionMap = new LinkedHashMap<String, Question>();
	ArrayList<Question> questionList = new ArrayList<Question>();
	ArrayList<View> viewList = new ArrayList<View>();
	ExamViewPageAdapter pagerAdapter;
	ViewPager viewPager;
	/** 打开时显示的题 */
	int currentIndex;
	int pageIndex;
	int questionCount;
	Section currentQuestion;
	ExamPopupWindow popupWindow;
	View.OnClickListener popupClickListener;

	private TextView numberText;
	private View favoriteButton;
	private Html.ImageGetter imageGetter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_item);
		handler = new CheckErrorQuestionHandler(this);
		popupClickListener = new CheckErrorExitClickListener(this);
		imageGetter = new CheckErrorImageGetter(this);
		viewPager = (ViewPager) findViewById(R.id.vp_check);
		numberText = (TextView) findViewById(R.id.tv_check_number);
		favoriteButton = findViewById(R.id.bt_check_favorite);
		favoriteButton.setOnClickListener(new CheckErrorFavoriteClickListener(this));
		findViewById(R.id.tv_check_back).setOnClickListener(this);
		viewPager.setOnPageChangeListener(new CheckErrorPageChangeListener(this));
		// Loading starts only after the pager, its page listener and the favorite button are
		// wired.
		new CheckErrorQuestionCallback(this).execute();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/** 为一道题建一页 */
	final void createQuestionView(Question question) {
		// The cast requires every Question passed in to be a Section; any other type throws
		// ClassCastException.
		List<Point> points = ((Section) question).getPointList();
		// A question with no points gets null for both point listeners, and one point gives only
		// the first listener. Two or more points give both listeners; points after the second get
		// none.
		viewList.add(CheckItemActivity.buildReviewPage(this, (Section) question, imageGetter,
				points.size() > 0 ? new CheckErrorPopupOpenListener(this, points.get(0)) : null,
				points.size() > 1 ? new CheckErrorPopupOpenSecondListener(this, points.get(1)) : null));
	}

	/** 第index页（从0起）成为当前题：题号和收藏按钮随之更新 */
	final void showQuestion(int index) {
		// index must lie within questionList. Index 2 of 10 questions shows "3/10".
		currentQuestion = (Section) questionList.get(index);
		numberText.setText((index + 1) + "/" + questionList.size());
		favoriteButton.setBackgroundResource(currentQuestion.isFavorite() ? R.drawable.shoucang_btn_selector1
				: R.drawable.shoucang_btn_selector);
	}

	/** 收藏当前题：服务器应答后写入本地（CheckErrorSaveResponseListener） */
	final void addFavorite() {
		String questionId = currentQuestion.getQuestionId();
		// The favorites payload is built from a one-element list that holds only the current
		// question id.
		HistoryActivity.request("saveFavors", new CheckErrorSaveResponseListener(this, questionId),
				new CollectErrorListener(this), "favorites",
				AnswerStore.buildFavoritesJson(new ArrayList<String>(Arrays.asList(questionId))));
		// The flag and button change before the server answers; CollectErrorListener receives any
		// failure.
		onFavoriteChanged(true, "收藏成功");
	}

	/** 取消收藏当前题：服务器应答后删去本地的收藏（CheckErrorDeleteResponseListener） */
	final void removeFavorite() {
		String questionId = currentQuestion.getQuestionId();
		// courseId is the value BaseActivity read from preferences when this activity was created.
		HistoryActivity.request("deleteFavoriteQuestion", new CheckErrorDeleteResponseListener(this, questionId),
				new CancelFavoriteErrorListener(this), "courseid", courseId, "questionids", questionId);
		onFavoriteChanged(false, "已取消收藏");
	}

	/** 按钮不等应答就变；收藏页（HistoryActivity）回来时重新载入 */
	private void onFavoriteChanged(boolean favorite, String message) {
		// Updating the Section held in memory means that paging back to this question through
		// showQuestion shows the new state.
		currentQuestion.setFavorite(favorite);
		favoriteButton.setBackgroundResource(favorite ? R.drawable.shoucang_btn_selector1
				: R.drawable.shoucang_btn_selector);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		PreferenceStore.getInstance().setUpdateFavorite(true);
	}
}
