/*
 * Submits a finished exam and moves to the result screen. onPreExecute shows a loading dialog.
 * doInBackground uploads the answers and, if it gets a non-zero paperScoreID, fetches the scored
 * history, parses it and reads the paper score and answer map back from CourseDatabase into
 * activity.examResult. onPostExecute closes the dialog and opens ResultActivity when examResult is
 * set, or shows a toast when it is not. These steps share their state only through activity fields
 * and paperScoreId.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;

import com.obdera.chinaacc.exam.zhongji.store.AnswerStore;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.PaperInfo;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.util.BackgroundLoader;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.widget.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class ExamSubmitTask extends BackgroundLoader {
	/**
	 * Set from the upload response. It stays null if the upload returned nothing, and it is passed
	 * to ResultActivity either way.
	 */
	private String paperScoreId;
	final ExamActivity activity;

	ExamSubmitTask(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doInBackground() {
		// Elapsed time is totalTime minus examTime, e.g. 3600 - 1200 is sent as "2400".
		String historyJson = new AnswerStore(activity.context).buildAnswerJsonForQuestions(activity.paper
				.getPaperViewId(), String.valueOf(activity.totalTime - activity.examTime), activity.answerMap,
				activity.questionMap);
		String courseId = activity.courseId;
		// One timestamp serves both requests, and its signature is sent as pkey.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		// Keys and values are given in matching order, so a new key needs its value at the same
		// index.
		List<BasicNameValuePair> params = HttpUtil.getInstance().buildParams(
				new String[] { "uid", "siteCourseID", "flat", "time",
						"pkey", "majorid", "quesitonHis" },
				new String[] { activity.uid, courseId,
						activity.getIntent().getStringExtra("flagCenter"),
						time, SignUtil.signWithUserId(time),
						ConfigManager.getInstance().getProperties().getProperty("majorid"),
						historyJson });
		String response = HttpUtil.getInstance().httpGet(
				ConfigManager.getInstance().getProperties().getProperty("memberapi")
						+ "/mobile/qzbank/upQuestionHisInfo.shtm",
				params);
		// A null or empty response ends the task with examResult unset, which onPostExecute
		// reports as a failure.
		if ((response == null) || ("".equals(response)))
			return;
		try {
			// If the key is missing, get throws JSONException, which is caught below and leaves
			// examResult unset.
			this.paperScoreId = new JSONObject(response).get("paperScoreID")
					.toString();
			// A paperScoreID of "0" stops the task before the second request, again leaving
			// examResult unset.
			if ("0".equals(this.paperScoreId))
				return;
			List<BasicNameValuePair> historyParams = HttpUtil.getInstance().buildParams(
					new String[] { "uid", "sitecourseid", "flag",
							"time", "pkey", "majorid", "paperviewid",
							"paperscoreid" },
					new String[] {
							activity.uid,
							courseId,
							activity.getIntent().getStringExtra(
									"flagCenter"),
							time,
							SignUtil.signWithUserId(time),
							ConfigManager.getInstance().getProperties().getProperty("majorid"),
							activity.paper.getPaperViewId(), this.paperScoreId });
			String historyResponse = HttpUtil
					.getInstance()
					.httpGet(
							ConfigManager.getInstance().getProperties()
									.getProperty("memberapi")
									+ "/mobile/qzbank/getUserQuestionHistoryInfo.shtm",
							historyParams);
			if ((historyResponse == null) || ("".equals(historyResponse)))
				return;
			// The history is parsed before the CourseDatabase lookups below, which read by the
			// same paperScoreId.
			ExamJsonStore
					.getInstance(activity.context)
					.parseQuestionHistory(
							historyResponse);
			CourseDatabase db = new CourseDatabase(
					activity.context);
			PaperInfo paperInfo = db.getPaperScore(this.paperScoreId);
			HashMap<String, Integer> paperInfoMap = db
					.getQuestionAnswerMap(this.paperScoreId);
			// The snapshot is assigned only after both lookups return, so onPostExecute sees
			// either a filled result or none.
			activity.examResult = new ExamSnapshot();
			activity.examResult.setPaperInfo(paperInfo);
			activity.examResult.setQuestionAnswerMap(paperInfoMap);
		} catch (JSONException e) {
			// Only JSON errors are caught here, and examResult keeps whatever value it had.
			e.printStackTrace();
		}
	}

	@Override
	public void onPostExecute() {
		// The unfinished-paper record is deleted only once the score was fetched, so a failed
		// submit keeps it.
		if (activity.hasSavedRecord && activity.examResult != null)
			LocalDbWriter.deleteNotFinishPaper(
					activity.examDatabase, activity.courseId, activity.paper.getPaperViewId(),
					activity.uid);
		// The dialog is dismissed before the branch below, so it closes on both success and
		// failure.
		activity.loadingDialog.dismiss();
		PreferenceStore.getInstance().setFeedbackEnabled(true);
		// The answers, question map and question IDs are bundled as "optionMap" for the result
		// screen.
		ExamProgress examProgress = new ExamProgress();
		examProgress.setAnswerMap(activity.answerMap);
		examProgress.setChapterMap(activity.questionMap);
		examProgress.setMarkedIds(activity.questionIds);
		Intent snapshotIntent = new Intent(activity.context,
				ResultActivity.class);
		snapshotIntent.putExtra("examResultBean", activity.examResult);
		snapshotIntent.putExtra("flag", "exam");
		snapshotIntent.putExtra("optionMap", examProgress);
		snapshotIntent.putExtra("paperid",
				activity.paper.getPaperId());
		snapshotIntent.putExtra("flagCenter",
				activity.getIntent().getStringExtra("flagCenter"));
		snapshotIntent.putExtra("questionids", activity.questionIds);
		snapshotIntent.putExtra("paperScoreID", this.paperScoreId);
		// On failure the exam activity stays open and only the toast appears.
		if (activity.examResult != null) {
			activity.startActivity(snapshotIntent);
			activity.finish();
		} else {
			ToastUtil.showToast(activity.appContext,
					"网络异常，获取成绩失败");
		}
	}

	@Override
	public void onPreExecute() {
		activity.loadingDialog = LoadingDialog
				.create(activity.context);
		if (activity.loadingDialog != null) {
			
			activity.loadingDialog.setMessage("期待下你的分数吧...");
			activity.loadingDialog.setCanceledOnTouchOutside(false);
			if (!activity.loadingDialog.isShowing())
				activity.loadingDialog.show();
		}
	}
}
