/*
 * Submits the finished exam in the background and opens the result screen. doInBackground posts
 * the answers with the elapsed time, and the paperScoreID from that reply is then used to fetch
 * the scored history. The history is parsed and read back from the local database into
 * activity.examSnapshot. onPostExecute treats a null snapshot as failure. Otherwise it deletes the
 * progress file, resets the course state, finishes the activity and passes answers, sections and
 * scores to ResultActivity.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;

import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.PaperInfo;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.AnswerStore;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.chinaacc.exam.zhongji.util.BackgroundLoader;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能组卷交卷线程
 */
class IntelligentSubmitTask extends BackgroundLoader {

	/**
	 * The activity whose fields hold the answers, timings and dialogs that both phases read and
	 * write.
	 */
	final IntelligentExamActivity activity;
    /**
     * Set from the first reply and passed on as paperScoreID. It stays null when the reply is
     * empty.
     */
    private String paperScoreId;

    IntelligentSubmitTask(IntelligentExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		// The loading dialog is stored on the activity so that onPostExecute can dismiss it on
		// either outcome.
		activity.loadingDialog = LoadingDialog.create(activity.context);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.setMessage("期待下你的分数吧...");
			activity.loadingDialog.setCanceledOnTouchOutside(false);
			if (!activity.loadingDialog.isShowing()) {
				activity.loadingDialog.show();
			}
		}
	}

	@Override
	public void onPostExecute() {
		// Without a snapshot the submit failed: the progress file is kept and the user stays, as
		// ExamSubmitTask does.
		if (activity.examSnapshot == null) {
			activity.loadingDialog.dismiss();
			ToastUtil.showToast(activity.context, "网络异常，获取成绩失败");
			return;
		}
		// 删除进度文件
		File progressFile=new File(activity.getFilesDir(), activity.getIntent().getStringExtra("paperviewid")+activity.userId+".txt");
		if(progressFile.exists()){
			progressFile.delete();
		}
		// State "0" is the same reset the exit dialog applies when progress is discarded.
		LocalDbWriter.updateState(activity.db, activity.siteCourseId, "0", activity.userId);
		activity.loadingDialog.dismiss();
		PreferenceStore.getInstance().setFeedbackEnabled(true);
		
		// The answer map, section map and question ids are packed into one ExamProgress, which
		// goes to the result screen as optionMap.
		ExamProgress examProgress = new ExamProgress();
		examProgress.setAnswerMap(activity.answerMap);
		examProgress.setChapterMap(activity.chapterMap);
		examProgress.setMarkedIds(activity.questionIds);
		// The exam activity is finished before the result activity starts, so back navigation does
		// not return to it.
		activity.finish();
		Intent intent = new Intent(activity.context, ResultActivity.class);
		intent.putExtra("examResultBean", activity.examSnapshot);
		intent.putExtra("optionMap", examProgress);
		intent.putExtra("flag", "exam");
		intent.putExtra("paperid", activity.getIntent().getStringExtra("paperid"));
		intent.putExtra("flagCenter", activity.getIntent().getStringExtra("flagCenter"));
		intent.putExtra("questionids", activity.questionIds);
		intent.putExtra("paperScoreID", paperScoreId);
		// remainingSeconds counts down the remaining time, so this is the elapsed time. For example,
		// 1800 total with 600 left passes 1200.
		intent.putExtra("timer", activity.totalSeconds - activity.remainingSeconds);
		// The second putExtra for "flag" replaces "exam", so ResultActivity receives "inteligent".
		intent.putExtra("flag", "inteligent");
		activity.startActivity(intent);
	}

	@Override
	public void doInBackground() {
		AnswerStore answerStore=new AnswerStore(activity.context);
		// The elapsed seconds are sent as a string inside the answer JSON, computed the same way
		// as the timer extra below.
		String answers=answerStore.buildAnswerJson("", (activity.totalSeconds - activity.remainingSeconds)+"", activity.answerMap, activity.chapterMap);
		String siteCourseId = activity.siteCourseId;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		// The keys "flat" and "quesitonHis" are sent exactly as written, and pkey is signed from
		// the same time value.
		List<BasicNameValuePair> pairList =HttpUtil.getInstance().buildParams(new String[]{"uid", "siteCourseID", "flat", "time", "pkey", "majorid", "quesitonHis"}, new String[]{activity.userId, siteCourseId, activity.getIntent().getStringExtra("flagCenter"), time, SignUtil.signWithUserId(time), ConfigManager.getInstance().getConfig().getProperty("majorid"), answers});
		String response = HttpUtil.getInstance().httpPost(ConfigManager.getInstance().getConfig().getProperty("memberapi") + "/mobile/qzbank/upQuestionHisInfo.shtm", pairList);
		// On a null or empty reply, paperScoreId stays null and examSnapshot is left unset, so
		// onPostExecute keeps the progress and shows the failure toast.
		if (response != null && !"".equals(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// A reply without paperScoreID throws JSONException, which is caught below and
				// leaves examSnapshot unset.
				paperScoreId = jsonObject.get("paperScoreID").toString();
				// A paperScoreID of "0" skips the history fetch, so onPostExecute takes the
				// failure path.
				if (!"0".equals(paperScoreId)) {
					// The second request uses lowercase keys and reuses the time and signature
					// from the first.
					pairList = HttpUtil.getInstance().buildParams(new String[] { "uid", "sitecourseid", "flag", "time", "pkey", "majorid", "paperviewid", "paperscoreid" }, new String[] { activity.userId, siteCourseId, activity.getIntent().getStringExtra("flagCenter"), time, SignUtil.signWithUserId(time), ConfigManager.getInstance().getConfig().getProperty("majorid"), activity.getIntent().getStringExtra("paperviewid"), paperScoreId });
					String result = HttpUtil.getInstance().httpGet(ConfigManager.getInstance().getConfig().getProperty("memberapi") + "/mobile/qzbank/getUserQuestionHistoryInfo.shtm", pairList);
					if (result != null && !"".equals(result)) {
						ExamJsonStore examJsonStore = ExamJsonStore.getInstance(activity.context);
						// Parsing runs before the CourseDatabase reads below, which are keyed by
						// the same paperScoreId.
						examJsonStore.parseQuestionHistory(result);
						CourseDatabase courseDatabase = new CourseDatabase(activity.context);
						PaperInfo paperInfo = courseDatabase.getPaperScore(paperScoreId);
						HashMap<String, Integer> scoreMap = courseDatabase.getQuestionAnswerMap(paperScoreId);
						// examSnapshot is set only when both requests returned non-empty bodies.
						activity.examSnapshot =new ExamSnapshot();
						activity.examSnapshot.setPaperInfo(paperInfo);
						activity.examSnapshot.setScoreMap(scoreMap);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
