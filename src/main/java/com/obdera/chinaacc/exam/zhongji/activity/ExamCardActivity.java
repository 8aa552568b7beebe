/*
 * Shows the answer card for a paper as a list and, only in "exam" mode, offers hand-in. onCreate
 * reads the mode and user id, wires the back and submit buttons, and starts ExamCardLoadTask.
 * submit builds the answer JSON from the intent's progress extra and the answerMap and chapterMap
 * fields as they stand at call time. The static upload method shows a non-cancelable wait dialog,
 * posts the signed answer record on the app's shared Volley queue, and hands the dialog back to
 * the caller.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.AnswerCardAdapter;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSchedule;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.AnswerStore;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题卡：试卷各部分的题目和作答情况。"mode"为exam时（考试中）点题目回到该题，也可在此交卷；
 * 其他（查看成绩时）点题目逐题看解析
 */
public class ExamCardActivity extends Activity implements View.OnClickListener {

	Context context;
	LoadingDialog loadingDialog;
	String mode;
	String userId;
	String paperScoreId;
	ExamSnapshot examResult;
	AnswerCardAdapter adapter;
	ListView cardGrid;
	ArrayList<ExamSchedule> schedules;
	/** 部分id到该部分的题目id */
	Map<String, List<String>> partQuestionIds = new HashMap<String, List<String>>();
	Map<String, List<Integer>> answerMap;
	Map<String, Section> chapterMap;
	ArrayList<String> questionIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_card);
		context = this;
		userId = PreferenceStore.getInstance().getUserId();
		mode = getIntent().getStringExtra("mode");
		cardGrid = (ListView) findViewById(R.id.lv_exam_card);
		findViewById(R.id.tv_card_back).setOnClickListener(this);
		View submitButton = findViewById(R.id.tv_card_submit);
		submitButton.setOnClickListener(this);
		// A null or missing mode hides the button, because equals is called on the literal.
		submitButton.setVisibility("exam".equals(mode) ? View.VISIBLE : View.GONE);
		new ExamCardLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		// Every other clicked view, the back button included, finishes the activity.
		if (v.getId() == R.id.tv_card_submit) {
			new AlertDialog.Builder(this).setMessage("确定交卷吗？")
					.setPositiveButton("交卷", new ExamCardConfirmListener(this))
					.setNegativeButton("取消", new ExamCardCancelListener(this)).show();
		} else {
			finish();
		}
	}

	/**
	 * 交卷：上传答案，ExamCardHistoryRequestListener取回成绩，ExamCardSubmitListener进入成绩页
	 */
	void submit() {
		// getSerializableExtra returns null when "optionMap" is absent, and the next statement
		// would then throw. For example, a total time of 9000 and a remaining time of 3600 send
		// "5400".
		ExamProgress progress = (ExamProgress) getIntent().getSerializableExtra("optionMap");
		// The same timestamp goes to the listener and to upload, where it is sent as "time" and
		// also signs "pkey".
		String time = SignUtil.currentTimestamp();
		// 已用时间为总时间减剩余时间
		loadingDialog = upload(this, time, new ExamCardHistoryRequestListener(this, PreferenceStore.getInstance()
				.getSiteCourseId(), time), new AnswerStore(context).buildAnswerJsonForQuestions(getIntent()
				.getStringExtra("paperviewid"), String.valueOf(progress.getTotalTime() - progress.getExamTime()),
				answerMap, chapterMap));
	}

	/**
	 * 答题卡交卷：显示等待窗口，上传答题记录（time签pkey，"flagCenter"为flat），回复交给listener；
	 * 返回等待窗口，由取回成绩的一方关闭
	 */
	static LoadingDialog upload(Activity card, String time, Response.Listener<String> listener, String answers) {
		LoadingDialog loadingDialog = LoadingDialog.create(card);
		loadingDialog.setMessage("期待下你的分数吧...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// The error listener is null, so only successful responses reach the listener.
		PostStringRequest request = new PostStringRequest(ConfigManager.getInstance()
				.getConfig().getProperty("memberapi") + "/mobile/qzbank/upQuestionHisInfo.shtm", listener, null);
		// Parameters are written into the map getParams returns. The catch only logs, and the
		// request is queued anyway with whatever was put before the failure.
		try {
			Map<String, String> params = request.getParams();
			params.put("uid", PreferenceStore.getInstance().getUserId());
			params.put("siteCourseID", PreferenceStore.getInstance().getSiteCourseId());
			// A missing "flagCenter" extra puts null under "flat".
			params.put("flat", card.getIntent().getStringExtra("flagCenter"));
			params.put("time", time);
			params.put("pkey", SignUtil.signWithUserId(time));
			params.put("majorid", ConfigManager.getInstance().getConfig().getProperty("majorid"));
			params.put("quesitonHis", answers);
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// The response arrives later on the listener, while the dialog stays on screen.
		BaseApplication.getInstance().getRequestQueue().add(request);
		return loadingDialog;
	}
}
