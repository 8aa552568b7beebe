/*
 * Lets the user answer wrong-answer questions again, one per page, with the new choices kept only
 * in selectedAnswers. onCreate wires the views, builds a hint overlay that takes no touches, and
 * starts DoErrorLoadCallback. That loader fills questionIds, questions and favoriteIds from the
 * intent, sends message 800, then calls setupViews and sets the pager adapter.
 * DoErrorPageChangeListener keeps currentPage, slideBar, the favorite button and currentSection in
 * step with the page, and any scroll hides the overlay. Favorite toggles run on separate threads
 * and flip isFavorite straight away.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.ExamContentAdapter;
import com.obdera.chinaacc.exam.zhongji.adapter.ExamViewPageAdapter;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.Note;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.Question;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.util.HtmlImageGetter;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.chinaacc.exam.zhongji.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错题重做："answer"（Answer）中的各题再做一遍，单选、判断答后翻到下一题；每题可看答案与解析
 * （笔记窗口）和考点，可收藏。"siteCourse"为SiteCourse
 */
public class DoErrorQuestionActivity extends BaseActivity {

	Handler handler;
	LoadingDialog loadingDialog;
	SiteCourse siteCourse;
	String siteCourseId;
	String userId;
	SQLiteDatabase database;

	/** 题目id到试题 */
	Map<String, ? extends Question> answerMap;
	/**
	 * questionIds and questions are filled in the same loop, so index i refers to the same
	 * question in both lists.
	 */
	ArrayList<String> questionIds = new ArrayList<String>();
	ArrayList<Question> questions = new ArrayList<Question>();
	/**
	 * Holds the ids of questions marked when the load ran; the page listener checks it to choose
	 * the favorite button state.
	 */
	ArrayList<String> favoriteIds = new ArrayList<String>();
	/** 不显示题号栏的页 */
	List<Integer> hiddenPages = new ArrayList<Integer>();
	/** 题目id到这次所选选项的位置 */
	Map<String, List<Integer>> selectedAnswers = new HashMap<String, List<Integer>>();
	int pageCount;
	/** 当前题号，从1起 */
	int currentPage;
	Question currentSection;

	/** 当前题已收藏 */
	boolean isFavorite;
	/** 操作提示显示着 */
	boolean overlayShown;
	boolean highlighted;

	View favoriteButton;
	/** 题号栏 */
	TextView slideBar;
	View topBar;
	View bottomBar;
	View firstHighlightView;
	View secondHighlightView;
	/** 题型 */
	TextView questionTypeView;
	/** 操作提示：不接收触摸，点题目或翻页时收起 */
	Dialog overlayHelper;
	AnimationDrawable highlightAnimator;
	MyViewPager viewPager;
	/** 每题一页 */
	ArrayList<View> questionViews;
	ExamViewPageAdapter pagerAdapter;
	/** 笔记或考点窗口，由questionPopupListener（iv_exit）关闭 */
	PopupWindow popupWindow;
	View.OnClickListener questionPopupListener;

	private DoErrorPageChangeListener pageListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_do_error);
		handler = new DoErrorHandler(this);
		// The database is opened before the load starts, so the favorite threads and adapters can
		// use it.
		database = ExamDatabaseHelper.getDatabase(this);
		// userId copies the uid that BaseActivity read from preferences.
		userId = uid;
		viewPager = (MyViewPager) findViewById(R.id.vp_do_error);
		favoriteButton = findViewById(R.id.bt_do_error_favorite);
		slideBar = (TextView) findViewById(R.id.tv_do_error_number);
		topBar = findViewById(R.id.ll_do_error_top);
		bottomBar = findViewById(R.id.ll_do_error_bottom);
		questionTypeView = (TextView) findViewById(R.id.tv_do_error_type);
		// These three views share onClick, which branches on the view id.
		for (int id : new int[] { R.id.tv_do_error_back, R.id.bt_do_error_favorite, R.id.tv_do_error_redo }) {
			findViewById(id).setOnClickListener(this);
		}
		topBar.setOnClickListener(new HideOverlayClickListener(this));
		bottomBar.setOnClickListener(new HideOverlayClickListener(this));
		pageListener = new DoErrorPageChangeListener(this);
		viewPager.setOnPageChangeListener(pageListener);
		// Touches on the pager go to OverlayTouchListener, so tapping a question can also act on
		// the hint.
		viewPager.setOnTouchListener(new OverlayTouchListener(this));
		questionPopupListener = new ExitClickListener(this);

		TextView hint = new TextView(this);
		hint.setText("点选项作答，左右滑动换题；点“答案与解析”看答案，点考点看说明");
		hint.setTextColor(Color.WHITE);
		// 0xCC000000 is black with alpha 0xCC, which is 204 of 255 or about 80% opaque.
		hint.setBackgroundColor(0xCC000000);
		hint.setPadding(32, 24, 32, 24);
		overlayHelper = new Dialog(this);
		overlayHelper.requestWindowFeature(Window.FEATURE_NO_TITLE);
		overlayHelper.setContentView(hint);
		// FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE pass touches and focus through the dialog to
		// the activity. The mask also includes FLAG_DIM_BEHIND, which is missing from the value,
		// so dimming is cleared and the questions stay undimmed.
		int passThrough = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		overlayHelper.getWindow().setFlags(passThrough, passThrough | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		new DoErrorLoadCallback(this).execute();
	}

	@Override
	protected void onDestroy() {
		// The overlay is dismissed before the activity is destroyed, so its window is not left
		// attached to a finished activity.
		overlayHelper.dismiss();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_do_error_back:
			finish();
			break;
		case R.id.bt_do_error_favorite:
			// The branch uses the state before the toggle: a favorite starts a delete thread, and
			// anything else starts a save thread. The flag and button then flip without waiting
			// for the thread.
			if (isFavorite) {
				new DoErrorDeleteFavoriteThread(this).start();
			} else {
				new DoErrorSaveFavoriteThread(this).start();
			}
			isFavorite = !isFavorite;
			// selector01 marks a favorite and selector00 a question that is not one.
			favoriteButton.setBackgroundResource(isFavorite ? R.drawable.shoucang_btn_selector01
					: R.drawable.shoucang_btn_selector00);
			// 回到收藏页时重新载入
			PreferenceStore.getInstance().setUpdateFavorite(true);
			break;
		case R.id.tv_do_error_redo:
			// Only the positive button, through ReloadDialogListener, acts on the request to start
			// over.
			new AlertDialog.Builder(this).setMessage("清除这次的答案，从第一题重做吗？")
					.setPositiveButton("重做", new ReloadDialogListener(this))
					.setNegativeButton("取消", new EmptyDialogListener(this)).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 每题一页：题干、选项（作答）、答案与解析（笔记窗口）、考点（考点窗口）
	 */
	final void setupViews() {
		// siteCourse is set from the "siteCourse" extra by DoErrorLoadCallback, so setupViews must
		// run after that load.
		siteCourseId = siteCourse.getSiteCourseId();
		questionViews = new ArrayList<View>();
		// Pages are built in the order of questions, which follows answerMap, so page i shows the
		// question at questionIds index i.
		for (Question question : questions) {
			Section section = (Section) question;
			List<Point> points = section.getPointList();
			// Every ExamContentAdapter receives the same selectedAnswers map, the pager and the
			// handler.
			ListView page = ExamActivity.buildPage(this, section, new HtmlImageGetter(), new ExamContentAdapter(this,
					section, selectedAnswers, viewPager, handler), points.size() > 0 ? new ErrorQuestionPopupListener(
					this, points.get(0)) : null, points.size() > 1 ? new ErrorQuestionPopupListener(this, points.get(1))
					: null);
			// The note carries the correct answer from code and the analysis from remark;
			// PopupShowClickListener shows it when the label is tapped.
			Note note = new Note();
			note.setAnswer(section.getCode());
			note.setAnalysis(section.getRemark());
			TextView noteText = (TextView) page.findViewById(R.id.tv_question_answer);
			// The answer view is used as a labelled button here instead of showing the answer
			// inline.
			noteText.setText("答案与解析");
			noteText.setVisibility(View.VISIBLE);
			noteText.setOnClickListener(new PopupShowClickListener(this, note));
			page.setOnTouchListener(new SlideBarTouchListener(this));
			questionViews.add(page);
		}
		pagerAdapter = new ExamViewPageAdapter(questionViews);
	}

	/** 显示第page题（从1起） */
	final void showQuestion(int page) {
		// page is one-based. Page 3 of 12 questions shows "3/12".
		slideBar.setText(page + "/" + pageCount);
	}

	/**
	 * 题目载入完（消息800）：显示第一题的题型、题号和收藏，并给出操作提示
	 */
	final void onQuestionsLoaded() {
		// With no questions the page listener would read from an empty questionIds, so nothing is
		// shown.
		if (pageCount == 0) {
			return;
		}
		// The listener is called directly because setting an adapter does not report page 0 as
		// selected. This call sets currentPage to 1, the number, the favorite state and the type
		// of the first question.
		pageListener.onPageSelected(0);
		// Both bars take the shade colour while the hint shows; the scroll handler of the page
		// listener sets them back to transparent.
		overlayShown = true;
		topBar.setBackgroundResource(R.color.do_error_shade);
		bottomBar.setBackgroundResource(R.color.do_error_shade);
		overlayHelper.show();
	}

	/** 清除这次的答案，从第一题重做 */
	final void reloadQuestions() {
		// Clearing selectedAnswers before setupViews means the new adapters start with no choices
		// made.
		selectedAnswers.clear();
		setupViews();
		// A new adapter puts the pager back on the first page; the listener call then updates the
		// number and favorite state for it.
		viewPager.setAdapter(pagerAdapter);
		pageListener.onPageSelected(0);
	}
}
