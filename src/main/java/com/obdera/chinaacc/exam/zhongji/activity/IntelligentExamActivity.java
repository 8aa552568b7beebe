/*
 * Runs a timed intelligent practice paper with one ViewPager page per question. Once the questions
 * are loaded, initViews builds the pages and sums the questions' limit times. It then either asks
 * whether to resume, or sends message 100 to the handler after a short delay.
 * IntelligentTimerThread shares running, timing, remainingSeconds and each question's lastModified
 * counter with this activity, and reports through the handler. Pausing and backing out clear
 * timing, while onDestroy and checkSubmit clear running. The state can be serialized to
 * progressFile, and IntelligentSubmitTask submits it.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.ExamContentAdapter;
import com.obdera.chinaacc.exam.zhongji.adapter.ExamViewPageAdapter;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.AppContextHolder;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.util.BackgroundLoader;
import com.obdera.chinaacc.exam.zhongji.util.ExamManager;
import com.obdera.chinaacc.exam.zhongji.util.QuestionAnimator;
import com.obdera.chinaacc.exam.zhongji.widget.ExamDialog;
import com.obdera.chinaacc.exam.zhongji.widget.ExamSubmitPopup;
import com.obdera.chinaacc.exam.zhongji.widget.ExamTimePopup;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.chinaacc.exam.zhongji.widget.MyViewPager;
import com.obdera.chinaacc.exam.zhongji.widget.StartExamPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能练习：服务器按薄弱考点组卷（getCenterInfo4CTA flag 4），限时为各题建议用时之和，倒计时答题；
 * 组好的卷子存为进度文件，交卷前再打开时可继续或重做
 */
public class IntelligentExamActivity extends Activity implements View.OnClickListener {

	Context context;
	Handler handler;
	LoadingDialog loadingDialog;
	SiteCourse siteCourse;
	String siteCourseId;
	String userId;
	String flagCenter;
	SQLiteDatabase db;
	/** 进度文件：试卷（"paperviewid"）和用户各一份 */
	File progressFile;
	ExamSnapshot examSnapshot;
	/** 计时线程 */
	Runnable startRunnable;
	/** 交卷 */
	BackgroundLoader stopTask;

	ArrayList<String> questionIds = new ArrayList<String>();
	/** 题目id到所选选项的位置（判断题8为正确、9为错误） */
	Map<String, List<Integer>> answerMap = new HashMap<String, List<Integer>>();
	/** 题目id到试题 */
	Map<String, Section> chapterMap = new LinkedHashMap<String, Section>();
	ArrayList<String> favoriteIds;
	Section currentSection;

	/** 当前题已用秒数 */
	long sectionTime;
	/** 剩余秒数 */
	int remainingSeconds;
	/** 限时秒数；开始答题前为0 */
	int totalSeconds;
	/** 恢复的进度所在页 */
	int currentIndex;
	/** 当前题号，从1起 */
	int currentPosition;
	int questionCount;

	/** 计时线程运行 */
	boolean running;
	/** 计时：暂停时为false */
	boolean timing;
	boolean isFavorite;

	MyViewPager viewPager;
	/** 每题一页 */
	ArrayList<View> questionViews;
	ExamViewPageAdapter adapter;
	View favoriteButton;
	/** 题型 */
	TextView tipText;
	/** 剩余时间 */
	TextView remainingText;

	StartExamPopup startExamPopup;
	ExamDialog goOnDialog;
	ExamDialog exitDialog;
	ExamDialog resumeDialog;
	ExamTimePopup examTimePopup;
	ExamSubmitPopup submitPopup;
	View.OnClickListener startPopupListener;
	View.OnClickListener timePopupListener;
	View.OnClickListener submitPopupListener;

	private TextView numberText;
	private QuestionAnimator toolMenu;
	private boolean isMenuShowing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		// 在答题卡上交卷时由IntelligentCardSubmitListener结束本界面
		AppContextHolder.setContext(this);
		context = this;
		handler = new IntelligentExamHandler(this);
		db = ExamDatabaseHelper.getDatabase(this);
		userId = PreferenceStore.getInstance().getUserId();
		siteCourseId = PreferenceStore.getInstance().getSiteCourseId();
		favoriteIds = new CourseDatabase(this).getFavoriteIds(userId);
		// The name joins the "paperviewid" extra and the user id; IntelligentSubmitTask rebuilds
		// the same name to delete the file after a successful submit.
		progressFile = new File(getFilesDir(), getIntent().getStringExtra("paperviewid") + userId + ".txt");

		viewPager = (MyViewPager) findViewById(R.id.vp_exam);
		favoriteButton = findViewById(R.id.bt_exam_favorite);
		tipText = (TextView) findViewById(R.id.tv_exam_tip);
		remainingText = (TextView) findViewById(R.id.tv_exam_time);
		numberText = (TextView) findViewById(R.id.tv_exam_number);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// 工具菜单与考试相同，只是没有试卷纠错
		findViewById(R.id.tv_exam_report).setVisibility(View.GONE);
		toolMenu = new QuestionAnimator();
		toolMenu.bindViews(findViewById(R.id.ll_menu_question), findViewById(R.id.ll_menu_answer),
				findViewById(R.id.ll_menu_result), findViewById(R.id.ll_menu_nav), findViewById(R.id.ll_exam_bottom),
				findViewById(R.id.v_exam_shade), "exam");
		for (int id : new int[] { R.id.tv_exam_back, R.id.bt_exam_favorite, R.id.ll_exam_menu, R.id.tv_exam_pause,
				R.id.tv_exam_exit, R.id.tv_exam_card, R.id.tv_exam_submit, R.id.tv_menu_close, R.id.v_exam_shade }) {
			findViewById(id).setOnClickListener(this);
		}

		startPopupListener = new IntelligentStartClickListener(this);
		// Popups given these listeners send their buttons, bt_time_ok and bt_submit_exam, to this
		// activity's onClick.
		timePopupListener = this;
		submitPopupListener = this;
		// IntelligentTimerThread is kept only as a Runnable, and runTask starts it on a new Thread
		// each time a session starts or resumes.
		startRunnable = new IntelligentTimerThread(this);
		stopTask = new IntelligentSubmitTask(this);
		goOnDialog = new ExamDialog(this, R.layout.dialog_exam_pause, new GoOnClickListener(this), R.id.bt_goon);
		exitDialog = new ExamDialog(this, R.layout.dialog_exam_exit, new ExamDialogClickListener(this),
				R.id.bt_save_exit, R.id.bt_cancel, R.id.iv_close);
		resumeDialog = new ExamDialog(this, R.layout.dialog_exam_resume, new IntelligentResumeDialogListener(this),
				R.id.bt_continue, R.id.bt_reconsideration);
		new LoadDataTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		// Clearing running ends the timer thread's loop after its current sleep of about one
		// second.
		running = false;
		super.onDestroy();
	}

	/** 暂停计时并问是否保存进度 */
	@Override
	public void onBackPressed() {
		timing = false;
		exitDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The state is read before the menu is collapsed. A tap on the menu button while the menu
		// is open therefore only closes it and does not reopen it.
		boolean menuShowing = isMenuShowing;
		// 点菜单按钮或菜单里的项都先收起菜单
		if (isMenuShowing) {
			toolMenu.playOutro();
			isMenuShowing = false;
		}
		switch (v.getId()) {
		case R.id.ll_exam_menu:
			if (!menuShowing) {
				toolMenu.playIntro();
				isMenuShowing = true;
			}
			break;
		case R.id.tv_exam_back:
		case R.id.tv_exam_exit:
			onBackPressed();
			break;
		case R.id.bt_exam_favorite:
			if (isFavorite) {
				new FavoriteRemoveThread(this).start();
			} else {
				new FavoriteAddThread(this).start();
			}
			// The flag and icon flip at once, without waiting for the add or remove thread to
			// finish.
			isFavorite = !isFavorite;
			favoriteButton.setBackgroundResource(isFavorite ? R.drawable.shoucang_btn_selector01
					: R.drawable.shoucang_btn_selector00);
			break;
		case R.id.tv_exam_pause:
			timing = false;
			goOnDialog.show();
			break;
		case R.id.tv_exam_card:
			Intent intent = new Intent(this, IntelligentCardActivity.class);
			// The card gets a snapshot of the current progress; if it submits, it reads the limit
			// and usedSeconds from it to compute the elapsed time.
			intent.putExtra("optionMap", buildProgress());
			intent.putExtra("paperid", getIntent().getStringExtra("paperid"));
			intent.putExtra("flagCenter", flagCenter);
			intent.putExtra("mode", "exam");
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_exam_submit:
			new AlertDialog.Builder(this).setMessage("确定交卷吗？")
					.setPositiveButton("交卷", new StopPracticeClickListener(this))
					.setNegativeButton("取消", new DismissClickListener(this)).show();
			break;
		case R.id.bt_time_ok:
			examTimePopup.dismiss();
			timing = true;
			break;
		case R.id.bt_submit_exam:
			submitPopup.dismiss();
			// Submitting from the popup runs IntelligentSubmitTask directly, without the confirm
			// dialog that tv_exam_submit shows.
			stopTask.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * 答题卡上点了题目（结果2000）时翻到该题
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2000) {
			// The card returns the chosen question id. Its position in questionIds is the page
			// index, because the pages are built in that order.
			viewPager.setCurrentItem(questionIds.indexOf(data.getStringExtra("questionid")));
		}
	}

	/**
	 * 题目加载完：新组的卷子从题库取出各题，限时为各题建议用时之和；每题一页。恢复的进度已开始答题
	 * （有限时）时问继续还是重做，否则稍后显示开始窗口
	 */
	final void initViews() {
		int limit = 0;
		for (String id : questionIds) {
			if (!chapterMap.containsKey(id)) {
				Section question = new CourseDatabase(this).getQuestionDetail(id);
				// 计时线程用它记本题用时
				question.setLastModified(0);
				chapterMap.put(id, question);
			}
			// The limit is the sum of every question's limit time: limits of 60, 90 and 120 give
			// 270 seconds. A non-numeric limit throws NumberFormatException.
			limit += Integer.parseInt(chapterMap.get(id).getLimitTime());
		}
		// totalSeconds is still 0 only before an exam has started; otherwise the current
		// remainingSeconds is kept.
		if (totalSeconds == 0) {
			remainingSeconds = limit;
		}
		questionCount = questionIds.size();
		buildPages();
		remainingText.setText(formatDuration(remainingSeconds));
		if (questionCount > 0) {
			// Calling the page listener directly updates the header for the first page without
			// needing a page change.
			new PageChangeListener(this).onPageSelected(0);
			if (totalSeconds > 0) {
				resumeDialog.show();
			} else {
				// Before an exam has started, a background thread waits 500 ms and then sends
				// message 100 to the handler.
				runTask(new IntelligentDelayedStartRunnable(this));
			}
		}
	}

	private void buildPages() {
		questionViews = new ArrayList<View>();
		for (String id : questionIds) {
			Section question = chapterMap.get(id);
			questionViews.add(ExamActivity.buildPage(this, question, new HtmlImageGetter(this), new ExamContentAdapter(this,
					question, answerMap, viewPager, handler), null, null));
		}
		adapter = new ExamViewPageAdapter(questionViews);
	}

	/** 题目、答案、剩余和限时秒数、当前页 */
	private ExamProgress buildProgress() {
		ExamProgress progress = new ExamProgress();
		progress.setMarkedIds(questionIds);
		progress.setAnswerMap(answerMap);
		progress.setChapterMap(chapterMap);
		// usedSeconds is filled with remainingSeconds, so readers compute the elapsed time as
		// totalSeconds minus it.
		progress.setUsedSeconds(remainingSeconds);
		progress.setTotalSeconds(totalSeconds);
		progress.setCurrentIndex(viewPager.getCurrentItem());
		return progress;
	}

	/** 把进度写入进度文件 */
	final void saveProgress() {
		try {
			// Each save overwrites the file with a freshly serialized ExamProgress; failures are
			// only logged.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(progressFile));
			out.writeObject(buildProgress());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 重做：各题用时清零，页面按清空的答案重建 */
	final void resetProgress() {
		for (Section question : chapterMap.values()) {
			// Zeroing lastModified restarts each question's own time, which the timer thread
			// counts up and compares against twice the limit plus one.
			question.setLastModified(0);
		}
		// The pages are rebuilt so that new ExamContentAdapters show the answers as they now stand
		// in answerMap, which the caller clears first.
		buildPages();
		viewPager.setAdapter(adapter);
	}

	/** 时间到（消息500）：停止计时，只能交卷 */
	final void checkSubmit() {
		// Clearing running stops the timer loop for good, and message 600 lets the handler move to
		// the state where the user can only submit.
		running = false;
		handler.sendEmptyMessage(600);
	}

	final void runTask(Runnable task) {
		// Each call starts a separate thread, and a timer thread exits only once running is false.
		new Thread(task).start();
	}

	/** 显示第n题（从1起） */
	final void setSectionNum(int n) {
		// For example, the third of 20 questions shows "3/20".
		numberText.setText(n + "/" + questionCount);
	}

	/** 显示题型 */
	final void updateSection(int order) {
		// ExamManager posts a message for this question type order to the handler rather than
		// setting text here.
		ExamManager.getInstance().sendQuestionTypeMessage(handler, order);
	}

	final String formatDuration(long seconds) {
		// The "intelligent" key selects the format ExamManager applies for this screen's remaining
		// time.
		return ExamManager.getInstance().formatDuration(seconds, "intelligent");
	}
}
