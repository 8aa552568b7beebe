/*
 * Runs an exam or a practice session on a pager with one page per question, a timer, a tool menu,
 * and several dialogs and popups. onCreate reads the intent extras "center", "paper" and
 * "chapterid" or "point", finds the views, sends most clicks to onClick, builds the dialogs and
 * starts ExamLoadTask. Handler messages then drive the later steps through refreshExamView,
 * initViews and the other package-level methods. Answers live in answerMap, keyed by question id,
 * and the questions in questionMap in order. The flags timing and timerRunning control the timer,
 * and cleanUp clears both of them.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.ExamContentAdapter;
import com.obdera.chinaacc.exam.zhongji.adapter.ExamViewPageAdapter;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.AppContextHolder;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.chinaacc.exam.zhongji.util.ExamManager;
import com.obdera.chinaacc.exam.zhongji.util.HtmlImageGetter;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.QuestionAnimator;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.ExamDialog;
import com.obdera.chinaacc.exam.zhongji.widget.ExamPopupWindow;
import com.obdera.chinaacc.exam.zhongji.widget.ExamSubmitPopup;
import com.obdera.chinaacc.exam.zhongji.widget.ExamTimePopup;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.chinaacc.exam.zhongji.widget.MyViewPager;
import com.obdera.chinaacc.exam.zhongji.widget.StartExamPopup;
import com.obdera.frame.config.ConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 做题界面："center"为exam时是限时考试（倒计时、开始窗口、答题卡、保存进度），chapter、knowledge、
 * remedy、intelligent为练习（正计时）
 */
public class ExamActivity extends BaseActivity {

	Context appContext;
	Handler handler;
	LoadingDialog loadingDialog;
	SiteCourse siteCourse;
	String flagCenter;
	/** exam | chapter | knowledge | remedy | intelligent */
	String examType;
	/** 所做试卷；练习没有试卷，试卷编号为空串 */
	Paper paper;
	/** 所练考点（knowledge） */
	Point point;
	/** 所练章节或考点的章节，做题统计用；考试时为null */
	Point chapter;
	File progressFile;
	SQLiteDatabase examDatabase;
	CourseDatabase courseDatabase;
	ExamSnapshot examResult;
	ExamSubmitTask examSubmitter;

	/** 打开时有未完成的记录（进度文件或数据库） */
	boolean hasSavedRecord;
	/** 进度文件存在却读不出 */
	boolean recordExpired;
	/** 计时：暂停时为false */
	boolean timing;
	/** 计时线程运行 */
	boolean timerRunning;
	boolean isForeground;
	boolean isMenuShowing;
	/** 当前题已收藏 */
	boolean isFavorite;

	/** 题目id到所选选项的位置（判断题8为正确、9为错误） */
	Map<String, List<Integer>> answerMap = new HashMap<String, List<Integer>>();
	/** 题目id到试题，按题目顺序 */
	Map<String, Section> questionMap = new LinkedHashMap<String, Section>();
	ArrayList<String> questionIds = new ArrayList<String>();
	/** 页到题号（从1起） */
	List<Integer> questionIndexes = new ArrayList<Integer>();
	/** 不显示题号栏的页 */
	List<Integer> hiddenPositions = new ArrayList<Integer>();
	ArrayList<String> favoriteIds = new ArrayList<String>();
	List<String> viewedQuestionIds;

	/** 考试为剩余秒数，练习为已用秒数 */
	long examTime;
	long totalTime;
	Long questionTime;
	int lastPosition;
	int questionCount;
	int answeredCount;
	/** 当前题号，从1起 */
	int currentPosition;
	Section currentQuestion;

	MyViewPager viewPager;
	/** 每题一页 */
	ArrayList<View> questionViews;
	ExamViewPageAdapter pagerAdapter;
	View favoriteButton;
	View bottomLayout;
	View navigationBar;
	View menuButtonLeft;
	View menuButtonRight;
	TextView timeText;
	TextView tipText;
	/** 工具菜单 */
	QuestionAnimator toolMenu;

	ExamDialog pauseDialog;
	ExamDialog exitDialog;
	ExamDialog resumeDialog;
	StartExamPopup startExamPopup;
	ExamTimePopup timePopup;
	ExamSubmitPopup submitPopup;
	ExamPopupWindow pointPopup;
	View.OnClickListener startPopupListener;
	View.OnClickListener timePopupListener;
	View.OnClickListener submitPopupListener;
	View.OnClickListener pointPopupListener;

	private TextView numberText;
	private ExamQuestionPageListener pageListener;
	private ExamPopupDismissListener menuCloser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		// 在答题卡上交卷时由ExamCardSubmitListener结束本界面
		AppContextHolder.setContext(this);
		appContext = getApplicationContext();
		handler = new ExamMessageHandler(this);
		examDatabase = ExamDatabaseHelper.getDatabase(this);
		courseDatabase = new CourseDatabase(this);
		// examType is the value of the "center" extra; every exam-only branch below compares it
		// with "exam".
		examType = getIntent().getStringExtra("center");
		paper = (Paper) getIntent().getSerializableExtra("paper");
		// Without a paper extra, a new Paper with an empty id and view id is used, so later calls
		// such as getPaperId never see a null paper.
		if (paper == null) {
			paper = new Paper();
			paper.setPaperID("");
			paper.setPaperViewID("");
		} else if ("exam".equals(examType)) {
			// The paper's limit is in minutes: "90" gives a totalTime of 5400 seconds, and
			// examTime starts there and counts down. A limit that is not a number throws
			// NumberFormatException.
			totalTime = Long.parseLong(paper.getLimitMinute()) * 60;
			examTime = totalTime;
		}
		String chapterId = getIntent().getStringExtra("chapterid");
		// A "chapterid" extra takes priority over a "point" extra, and only the chapter id is set
		// on the new Point.
		if (chapterId != null) {
			chapter = new Point();
			chapter.setChapterID(chapterId);
		} else {
			chapter = (Point) getIntent().getSerializableExtra("point");
		}

		viewPager = (MyViewPager) findViewById(R.id.vp_exam);
		favoriteButton = findViewById(R.id.bt_exam_favorite);
		bottomLayout = findViewById(R.id.ll_exam_bottom);
		navigationBar = findViewById(R.id.ll_exam_nav);
		menuButtonLeft = findViewById(R.id.tv_menu_left);
		menuButtonRight = findViewById(R.id.tv_menu_right);
		timeText = (TextView) findViewById(R.id.tv_exam_time);
		tipText = (TextView) findViewById(R.id.tv_exam_tip);
		numberText = (TextView) findViewById(R.id.tv_exam_number);
		toolMenu = new QuestionAnimator();
		// The tool menu gets its panels, the bottom bar, the shade and examType, so its animation
		// can differ between exam and practice.
		toolMenu.bindViews(findViewById(R.id.ll_menu_question), findViewById(R.id.ll_menu_answer),
				findViewById(R.id.ll_menu_result), findViewById(R.id.ll_menu_nav), bottomLayout,
				findViewById(R.id.v_exam_shade), examType);
		menuCloser = new ExamPopupDismissListener(this);
		findViewById(R.id.v_exam_shade).setOnClickListener(menuCloser);
		pageListener = new ExamQuestionPageListener(this);
		viewPager.setOnPageChangeListener(pageListener);
		viewPager.setOnTouchListener(new ExamTouchTapDismissListener(this));
		// All ten views share onClick, which branches on the view id.
		for (int id : new int[] { R.id.tv_exam_back, R.id.bt_exam_favorite, R.id.ll_exam_menu, R.id.tv_exam_pause,
				R.id.tv_exam_exit, R.id.tv_exam_card, R.id.tv_exam_report, R.id.tv_exam_submit,
				R.id.tv_practice_submit, R.id.tv_menu_close }) {
			findViewById(id).setOnClickListener(this);
		}

		startPopupListener = new StartExamClickListener(this);
		// The time popup and the submit popup send their buttons, bt_time_ok and bt_submit_exam,
		// back into this onClick.
		timePopupListener = this;
		submitPopupListener = this;
		pointPopupListener = new CloseDialogListener(this);
		pauseDialog = new ExamDialog(this, R.layout.dialog_exam_pause, new ContinueClickListener(this), R.id.bt_goon);
		exitDialog = new ExamDialog(this, R.layout.dialog_exam_exit, new ExamExitDialogListener(this),
				R.id.bt_save_exit, R.id.bt_cancel, R.id.iv_close);
		resumeDialog = new ExamDialog(this, R.layout.dialog_exam_resume, new ExamResumeDialogListener(this),
				R.id.bt_continue, R.id.bt_reconsideration);
		// Both submit paths in this class, the submit popup and submitPractice, call execute on
		// this one instance.
		examSubmitter = new ExamSubmitTask(this);
		new ExamLoadTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		cleanUp();
		super.onDestroy();
	}

	/**
	 * 考试：暂停计时并问是否保存进度；练习：问是否退出
	 */
	@Override
	public void onBackPressed() {
		// In an exam, clearing timing pauses the countdown while the exit dialog is open.
		if ("exam".equals(examType)) {
			timing = false;
			exitDialog.show();
		} else {
			new AlertDialog.Builder(this).setMessage("确定退出练习吗？")
					.setPositiveButton("退出", new PracticeExitConfirmListener(this))
					.setNegativeButton("取消", new NoOpDialogListener(this)).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The menu state is read before menuCloser runs, so the menu case sees whether the menu
		// was open when it was tapped; an open menu is then only closed.
		boolean menuShowing = isMenuShowing;
		// 点菜单按钮或菜单里的项都先收起菜单
		menuCloser.onClick(v);
		switch (v.getId()) {
		case R.id.ll_exam_menu:
			if (!menuShowing) {
				toolMenu.playIntro();
				isMenuShowing = true;
				menuButtonLeft.setBackgroundResource(R.color.exam_menu_selected);
				menuButtonRight.setBackgroundResource(R.color.exam_menu_selected);
			}
			break;
		case R.id.tv_exam_back:
		case R.id.tv_exam_exit:
			onBackPressed();
			break;
		case R.id.bt_exam_favorite:
			// The branch uses the state before the toggle, and the button flips without waiting
			// for the save or delete thread.
			if (isFavorite) {
				new FavoriteDeleteThread(this).start();
			} else {
				new FavoriteSaveThread(this).start();
			}
			isFavorite = !isFavorite;
			favoriteButton.setBackgroundResource(isFavorite ? R.drawable.shoucang_btn_selector01
					: R.drawable.shoucang_btn_selector00);
			break;
		case R.id.tv_exam_pause:
			timing = false;
			pauseDialog.show();
			break;
		case R.id.tv_exam_card:
			// A snapshot of the answers, questions, order and both times goes to the card as
			// "optionMap". Request code 1 is used, and a result of 2000 comes back through
			// onActivityResult.
			ExamProgress progress = new ExamProgress();
			progress.setAnswerMap(answerMap);
			progress.setChapterMap(questionMap);
			progress.setMarkedIds(questionIds);
			progress.setExamTime(examTime);
			progress.setTotalTime(totalTime);
			Intent intent = new Intent(this, ExamCardActivity.class);
			intent.putExtra("optionMap", progress);
			intent.putExtra("paperid", paper.getPaperId());
			intent.putExtra("paperviewid", paper.getPaperViewId());
			intent.putExtra("flagCenter", flagCenter);
			intent.putExtra("mode", examType);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_exam_report:
			// The report dialog has no click listener of its own; its report button is wired
			// separately and the dialog can be cancelled.
			ExamDialog dialog = new ExamDialog(this, R.layout.dialog_exam_report, null);
			dialog.setCancelable(true);
			dialog.findViewById(R.id.bt_report).setOnClickListener(new ErrorReportClickListener(this, dialog));
			dialog.show();
			break;
		case R.id.tv_exam_submit:
		case R.id.tv_practice_submit:
			new AlertDialog.Builder(this).setMessage("确定交卷吗？")
					.setPositiveButton("交卷", new SubmitConfirmListener(this))
					.setNegativeButton("取消", new NoOpDialogListener(this)).show();
			break;
		case R.id.bt_time_ok:
			timePopup.dismiss();
			// Closing the time popup turns timing back on.
			timing = true;
			break;
		case R.id.bt_submit_exam:
			submitPopup.dismiss();
			// The submit popup is dismissed before the shared submit task runs.
			examSubmitter.execute();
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
			// The returned id is turned into a page by its index in questionIds, because pages
			// follow questionIds order.
			viewPager.setCurrentItem(questionIds.indexOf(data.getStringExtra("questionid")));
		}
	}

	/**
	 * 进度文件按试卷和用户区分；试卷还没下载时先取试卷包，再按试卷中的顺序取题目（time签pkey）
	 */
	final void initProgressFile(String paperId, String time) {
		// The progress file name joins the paper id and the uid: paper "123" and uid "45" give
		// 12345.txt in the app's files directory.
		progressFile = new File(getFilesDir(), paperId + uid + ".txt");
		if (!isPaperLocal(paperId)) {
			// time is signed by SignUtil into pkey; majorid and the memberapi base URL come from
			// the config.
			List<BasicNameValuePair> params = HttpUtil.getInstance().buildParams(
					new String[] { "uid", "courseid", "paperviewid", "time", "pkey", "majorid" },
					new String[] { uid, courseId, paper.getPaperViewId(), time, SignUtil.signWithPersonalKey(time),
							ConfigManager.getInstance().getConfig().getProperty("majorid") });
			String result = HttpUtil.getInstance().httpGet(ConfigManager.getInstance().getConfig()
					.getProperty("memberapi") + "/mobile/qzbank/getPaperPartInfoByPaperViewID.shtm", params);
			// A null or empty response is skipped, leaving the local paper data as it was.
			if (result != null && !"".equals(result)) {
				ExamJsonStore.getInstance(context).parsePaper(result);
			}
		}
		// questionIds is always replaced by the paper's ids from the course database, whether or
		// not a download happened or succeeded.
		questionIds = courseDatabase.getQuestionIds(paperId);
	}

	/** 试卷包已下载 */
	final boolean isPaperLocal(String paperId) {
		// True when at least one row for the paper has hasDownload equal to '1'.
		return queryIds("select hasDownload from qz_paper where paperID = ? and hasDownload = '1'", paperId).size() > 0;
	}

	/** 离线时考点的题目 */
	final ArrayList<String> getPointQuestionIds(String pointId) {
		// Questions of type 5 are excluded, and the order follows each question's sequence within
		// the point.
		return queryIds("select a.questionID from qz_point_question as a inner join qz_question as b on a.questionID = b._id"
				+ " where a.pointID = ? and b.quesTypeID <> 5 order by a.sequence", pointId);
	}

	/** 离线时章节各考点的题目 */
	final ArrayList<String> getChapterQuestionIds(String chapterId) {
		// distinct keeps a question linked to two points of the chapter only once; rows are
		// ordered by point sequence, then by question sequence.
		return queryIds("select distinct a.questionID from qz_point_question as a inner join qz_point as p on a.pointID = p.pointID"
				+ " inner join qz_question as b on a.questionID = b._id where p.chapterID = ? and b.quesTypeID <> 5"
				+ " order by p.sequence, a.sequence", chapterId);
	}

	private ArrayList<String> queryIds(String sql, String arg) {
		// Runs a query with one bound argument and collects column 0 of every row as a string; no
		// rows give an empty list.
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = examDatabase.rawQuery(sql, new String[] { arg });
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}
		cursor.close();
		return ids;
	}

	/**
	 * 题目加载完（消息800）：有未完成的记录时问继续还是重做，考试稍后显示开始窗口，练习直接开始计时
	 */
	final void refreshExamView() {
		// With no questions, no dialog opens and no timer starts.
		if (questionIds.size() == 0) {
			return;
		}
		if (hasSavedRecord) {
			// A saved record takes priority over starting fresh, so neither the start window nor
			// the timer runs until the resume dialog is answered.
			resumeDialog.show();
		} else if ("exam".equals(examType)) {
			// 窗口要等界面显示出来才能弹出
			handler.postDelayed(new DelayedStartRunnable(this), 500);
		} else {
			// Practice sets both flags before starting the timer, so counting up begins at once.
			timing = true;
			timerRunning = true;
			startTimer(examType);
		}
	}

	/**
	 * 每题一页，页与题号一一对应
	 */
	final void initViews() {
		questionViews = new ArrayList<View>();
		// Clearing questionIndexes first keeps a rebuild through resetQuestions from appending a
		// second set of numbers.
		questionIndexes.clear();
		for (int i = 0; i < questionIds.size(); i++) {
			// Every id in questionIds needs an entry in questionMap; a missing one leaves question
			// null.
			Section question = questionMap.get(questionIds.get(i));
			List<Point> points = question.getPointList();
			ListView page = buildPage(this, question, new HtmlImageGetter(), new ExamContentAdapter(this, question,
					answerMap, viewPager, handler), points.size() > 0 ? new FirstPointClickListener(this, points.get(0))
					: null, points.size() > 1 ? new SecondPointClickListener(this, points.get(1)) : null);
			page.setOnTouchListener(new ExamTouchToggleListener(this));
			questionViews.add(page);
			// Page i maps to number i + 1, so page 0 is question 1.
			questionIndexes.add(i + 1);
		}
		pagerAdapter = new ExamViewPageAdapter(questionViews);
		// The time label is filled before any tick: 5400 remaining seconds in an exam, or 0 used
		// seconds in practice, formatted by ExamManager.
		timeText.setText(ExamManager.getInstance().formatDuration(examTime, examType));
		if (questionViews.size() > 0) {
			// A new adapter does not report page 0 as selected, so the listener is called directly
			// to set up the first question.
			pageListener.onPageSelected(0);
		}
	}

	/**
	 * 一道题的一页：题干在上（材料题的子题先显示材料），选项居中，考点在下，点考点由first、second打开考点窗口
	 */
	static ListView buildPage(Context context, Section question, Html.ImageGetter imageGetter, ListAdapter options,
			View.OnClickListener first, View.OnClickListener second) {
		String stem = question.getDescription();
		// A sub-question has a parent id other than null or "0". The parent's description from
		// CourseDatabase goes above it, separated by two line breaks.
		if (question.getParentId() != null && !"0".equals(question.getParentId())) {
			stem = new CourseDatabase(context).getQuestionDetail(question.getParentId()).getDescription() + "<br/><br/>"
					+ stem;
		}
		ListView page = (ListView) View.inflate(context, R.layout.page_exam_question, null);
		TextView header = (TextView) View.inflate(context, R.layout.page_question_header, null);
		header.setText(Html.fromHtml(stem, imageGetter, null));
		// The header and footer are added with isSelectable false, before setAdapter, so only the
		// option rows respond as list items.
		page.addHeaderView(header, null, false);
		View footer = View.inflate(context, R.layout.page_question_footer, null);
		List<Point> points = question.getPointList();
		int[] ids = { R.id.tv_point_first, R.id.tv_point_second };
		View.OnClickListener[] listeners = { first, second };
		// The loop stops at two views or at the number of points, whichever is fewer. A null
		// listener leaves the point text with no action on tap.
		for (int i = 0; i < ids.length && i < points.size(); i++) {
			TextView pointText = (TextView) footer.findViewById(ids[i]);
			pointText.setText("考点：" + points.get(i).getPointName());
			pointText.setVisibility(View.VISIBLE);
			pointText.setOnClickListener(listeners[i]);
		}
		page.addFooterView(footer, null, false);
		page.setAdapter(options);
		return page;
	}

	final void startTimer(String mode) {
		// Each call starts a new ExamTimerThread with the given mode.
		new ExamTimerThread(this, mode).start();
	}

	/** 显示第n题（从1起） */
	final void showQuestionNumber(int n) {
		// For question 5 of 40 this shows "5/40"; questionCount must already be set by the loader.
		numberText.setText(n + "/" + questionCount);
	}

	/** 考试时间到（消息500）：停止计时，只能交卷 */
	final void updateExamState() {
		// The timer flag is cleared before message 600 is sent to the handler.
		timerRunning = false;
		handler.sendEmptyMessage(600);
	}

	/** 在最后一题上作答（消息700）：问是否交卷 */
	final void onLastQuestionReached() {
		new AlertDialog.Builder(this).setMessage("已经是最后一题了，交卷吗？")
				.setPositiveButton("交卷", new SubmitConfirmListener(this))
				.setNegativeButton("再检查一下", new ExamDialogNoOpListener(this)).show();
	}

	/** 确认退出练习 */
	final void onExitConfirmed() {
		cleanUp();
		finish();
	}

	/**
	 * 练习交卷：与考试一样交给服务器评分后进入成绩页；练习正计时，已用时间即总时间
	 */
	final void submitPractice() {
		timerRunning = false;
		// Practice counts up, so the seconds used become totalTime and examTime is zeroed before
		// submission: 300 seconds used gives totalTime 300 and examTime 0.
		totalTime = examTime;
		examTime = 0;
		examSubmitter.execute();
	}

	/** 重新答题：各题用时清零，页面按清空的答案重建 */
	final void resetQuestions() {
		for (Section question : questionMap.values()) {
			// Each question's last-modified time is reset to 0 before the pages are rebuilt.
			question.setLastModified(0);
		}
		initViews();
		// The rebuilt pages get a new adapter, which puts the pager back on the first question.
		viewPager.setAdapter(pagerAdapter);
	}

	/** 停止计时 */
	final void cleanUp() {
		timerRunning = false;
		timing = false;
	}
}
