/*
 * Shows the chosen course, the predicted score and the exam countdown, and routes taps to the
 * practice, exam, report and settings screens. onCreate takes the course from the "siteCourse"
 * extra or else from the stored course id, registers a content observer for user changes, then
 * runs refreshData, refreshExamTime and requestScore in that order, since requestScore relies on
 * the loggedIn flag, uid and courseId that refreshData sets. onResume repeats the data and score
 * refresh only while the stored data-changed flag is set, and onDestroy unregisters the observer
 * and cancels the countdown timer.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.SubjectListAdapter;
import com.obdera.chinaacc.exam.zhongji.db.ExamDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.KeyValue;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.report.ReportActivity;
import com.obdera.chinaacc.exam.zhongji.request.ExamTimeLoader;
import com.obdera.chinaacc.exam.zhongji.setting.SettingMainActivity;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

/**
 * 首页：所选课程、预测成绩和考试倒计时
 */
public class MainActivity extends BaseActivity {

	/** 登录用户变化时LoginHelper通知此Uri，首页随之刷新 */
	public static final Uri USER_CHANGED_URI = Uri
			.parse("content://com.obdera.chinaacc.exam.zhongji/user");

	/**
	 * A MainHandler bound to this activity; the user observer built in onCreate posts through this
	 * same handler.
	 */
	Handler handler;
	LoadingDialog loadingDialog;
	/**
	 * Set by refreshData from whether uid is empty; requestScore sends no request while it is
	 * false.
	 */
	boolean loggedIn;
	/**
	 * Cleared together with the stored flag in refreshData.
	 */
	boolean dataChanged;
	/** 预测成绩，-2表示没有成绩 */
	int score;
	/** 知识点总数 */
	int points;
	ArrayList<Paper> papers;
	/** {天数, "HH:mm:ss"} */
	String[] countdown;
	SiteCourse selectedCourse;
	KeyValue courseExamTime;
	ExamDatabase database;

	ImageView scoreIcon;
	View scoreLayout;
	View countdownLayout;
	View indicatorView;
	MarginLayoutParams indicatorParams;
	TextView dayText;
	TextView hourText;
	TextView selectedCourseText;
	/** 课程列表，点击课程名时展开，选中课程后收起 */
	ListView courseList;

	private View[] tabGroups;
	private Timer timer;
	private MainDataObserver userObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		handler = new MainHandler(this);
		database = new ExamDatabase(context);
		selectedCourseText = (TextView) findViewById(R.id.tv_course);
		scoreIcon = (ImageView) findViewById(R.id.iv_score);
		scoreLayout = findViewById(R.id.ll_score);
		countdownLayout = findViewById(R.id.ll_countdown);
		dayText = (TextView) findViewById(R.id.tv_day);
		hourText = (TextView) findViewById(R.id.tv_hour);
		indicatorView = findViewById(R.id.v_indicator);
		indicatorParams = (MarginLayoutParams) indicatorView.getLayoutParams();
		// Each of the two tabs gets half the screen width, so on a 1080-pixel-wide screen the
		// indicator is 540 pixels wide and tab 1 starts at 540.
		indicatorParams.width = getResources().getDisplayMetrics().widthPixels / 2;
		indicatorView.setLayoutParams(indicatorParams);
		tabGroups = new View[] { findViewById(R.id.ll_practice), findViewById(R.id.ll_exam) };

		selectedCourse = (SiteCourse) getIntent().getSerializableExtra("siteCourse");
		if (selectedCourse == null) {
			// Without the extra the course is looked up by the stored site course id; if that also
			// gives null, the course name text is left as the layout sets it.
			selectedCourse = database.getSiteCourse(PreferenceStore.getInstance().getSiteCourseId());
		}
		if (selectedCourse != null) {
			selectedCourseText.setText(selectedCourse.getSiteCourseName());
		}
		findViewById(R.id.tv_tab_practice).setOnClickListener(this);
		findViewById(R.id.tv_tab_exam).setOnClickListener(this);
		findViewById(R.id.tv_report).setOnClickListener(this);
		findViewById(R.id.tv_simulation).setOnClickListener(this);
		findViewById(R.id.tv_past_year).setOnClickListener(this);
		findViewById(R.id.tv_setting).setOnClickListener(this);
		selectedCourseText.setOnClickListener(this);
		courseList = (ListView) findViewById(R.id.lv_course);
		courseList.setOnItemClickListener(new MainSubjectItemClickListener(this));
		findViewById(R.id.tv_history).setOnClickListener(this);
		findViewById(R.id.tv_knowledge).setOnClickListener(this);
		findViewById(R.id.tv_intelligent).setOnClickListener(this);

		userObserver = new MainDataObserver(this, handler);
		// notifyForDescendants is false, so only changes posted to exactly USER_CHANGED_URI reach
		// the observer.
		getContentResolver().registerContentObserver(USER_CHANGED_URI, false, userObserver);
		// Must run before requestScore, which reads the loggedIn, uid and courseId values set
		// here.
		refreshData();
		refreshExamTime();
		requestScore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 做题或换课后回到首页时重新加载
		if (PreferenceStore.getInstance().isDataChanged()) {
			// refreshData clears the stored flag again, so each change triggers one reload, not
			// one on every resume.
			refreshData();
			requestScore();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering the observer and cancelling the timer stop callbacks into this activity
		// once it is destroyed.
		getContentResolver().unregisterContentObserver(userObserver);
		stopCountdown();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_tab_practice:
			selectTab(0);
			break;
		case R.id.tv_tab_exam:
			selectTab(1);
			break;
		case R.id.tv_report:
			startActivity(new Intent(context, ReportActivity.class).putExtra("assessedValue", score));
			break;
		case R.id.tv_simulation:
			startActivity(new Intent(context, SimulationActivity.class).putExtra("siteCourse", selectedCourse));
			break;
		case R.id.tv_past_year:
			startActivity(new Intent(context, PastYearActivity.class).putExtra("siteCourse", selectedCourse));
			break;
		case R.id.tv_setting:
			startActivity(new Intent(context, SettingMainActivity.class).putExtra("siteCourse", selectedCourse));
			break;
		case R.id.tv_course:
			if (courseList.getVisibility() == View.VISIBLE) {
				courseList.setVisibility(View.GONE);
			} else {
				// A new adapter is built from the course table each time the list opens, so it
				// shows the courses stored at that moment.
				courseList.setAdapter(SubjectListAdapter.getInstance(context, database.getSiteCourses(), true));
				courseList.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_history:
			startActivity(new Intent(context, HistoryActivity.class));
			break;
		case R.id.tv_knowledge:
			startActivity(new Intent(context, KnowledgeActivity.class).putExtra("siteCourse", selectedCourse));
			break;
		case R.id.tv_intelligent:
			// 智能练习没有试卷：试卷编号为空串，flagCenter为4
			startActivity(new Intent(context, IntelligentExamActivity.class).putExtra("siteCourse", selectedCourse)
					.putExtra("flagCenter", "4").putExtra("paperviewid", "").putExtra("paperid", ""));
			break;
		}
	}

	/**
	 * 切换标签：指示条滑到该标签下，结束后由MainAnimationEndListener设定其位置
	 */
	private void selectTab(int index) {
		for (int i = 0; i < tabGroups.length; i++) {
			tabGroups[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		// Target left edge of the indicator: tab 0 gives 0, tab 1 gives one indicator width.
		int marginLeft = index * indicatorParams.width;
		// TranslateAnimation offsets are relative to the view's current layout position, so the
		// distance is target minus current margin; going from tab 1 (margin 540) to tab 0 slides
		// by -540. The animation itself does not move the layout position.
		TranslateAnimation animation = new TranslateAnimation(0, marginLeft - indicatorParams.leftMargin, 0, 0);
		animation.setDuration(200);
		animation.setAnimationListener(new MainAnimationEndListener(this, marginLeft));
		indicatorView.startAnimation(animation);
	}

	/**
	 * 按当前登录用户和课程刷新首页；未登录时不显示成绩
	 */
	final void refreshData() {
		uid = PreferenceStore.getInstance().getUserId();
		courseId = PreferenceStore.getInstance().getSiteCourseId();
		// An empty uid stands for no logged-in user.
		loggedIn = !"".equals(uid);
		if (!loggedIn) {
			scoreIcon.setImageResource(R.drawable.home_page_icon02_no_prompt);
			scoreLayout.setVisibility(View.GONE);
		}
		dataChanged = false;
		PreferenceStore.getInstance().setDataChanged(false);
		// Any open course list is closed on refresh.
		courseList.setVisibility(View.GONE);
	}

	/**
	 * 先显示保存的考试时间，再向服务器请求；有考试时间时倒计时每秒走一次
	 */
	final void refreshExamTime() {
		ExamTimeLoader.ExamTimeCallback callback = new MainCountdownCallback(this,
				ConfigManager.getInstance().getConfig().getProperty("majorid"));
		// Calling onComplete before the request shows the saved exam time and starts the countdown
		// at once; the loader calls back again when the server answers.
		callback.onComplete();
		new ExamTimeLoader(context, callback).requestExamTime();
	}

	final void startCountdown() {
		// Cancelling the previous timer first keeps the two onComplete calls per refreshExamTime
		// from leaving two timers ticking.
		stopCountdown();
		// The countdown runs only while its layout is visible; the first tick comes one second
		// after scheduling, then one every second, on the Timer's own background thread rather
		// than the UI thread.
		if (countdownLayout.getVisibility() == View.VISIBLE) {
			timer = new Timer();
			timer.schedule(new MainExamTimerTask(this), 1000, 1000);
		}
	}

	final void stopCountdown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 登录用户请求本课程的预测成绩，结果由MainScoreResponseListener保存并显示
	 */
	final void requestScore() {
		if (!loggedIn) {
			// A logged-out user gets no request, so a loading dialog still showing is closed here.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			return;
		}
		// The same timestamp goes into the time parameter and into the pkey signature.
		String time = SignUtil.currentTimestamp();
		PostStringRequest request = new PostStringRequest(
				ConfigManager.getInstance().getConfig().getProperty("memberapi")
						+ "/mobile/qzbank/getUserScore.shtm",
				new MainScoreResponseListener(this), new MainScoreErrorListener(this));
		try {
			Map<String, String> params = request.getParams();
			params.put("uid", uid);
			params.put("sitecourseid", courseId);
			params.put("majorid", ConfigManager.getInstance().getConfig().getProperty("majorid"));
			params.put("time", time);
			params.put("pkey", SignUtil.signWithUserId(time));
		} catch (AuthFailureError e) {
			// If reading the params fails, the error is only printed and the request below is
			// still queued.
			e.printStackTrace();
		}
		// The reply arrives through MainScoreResponseListener, a failure through
		// MainScoreErrorListener.
		BaseApplication.getInstance().getRequestQueue().add(request);
	}
}
