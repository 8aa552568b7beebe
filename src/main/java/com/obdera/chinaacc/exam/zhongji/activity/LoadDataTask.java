/*
 * Loads the questions of an intelligent exam off the main thread. It reads them from a saved
 * progress file when one exists, otherwise it fetches question ids from the server. doInBackground
 * fills the activity's fields and then sends message 800. onPostExecute builds the views, then
 * either attaches the pager adapter or shows a closing alert when no questions came back. Without
 * a network connection the task does nothing but post a toast.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.chinaacc.exam.zhongji.util.BackgroundLoader;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.util.NetworkUtil;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

//加载数据
class LoadDataTask extends BackgroundLoader {
	
	final IntelligentExamActivity activity;

	LoadDataTask(IntelligentExamActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onPreExecute() {
		// The loading dialog is kept on the activity, and onPostExecute dismisses it.
		activity.loadingDialog = LoadingDialog.create(activity.context);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.setMessage("别着急，题目马上就出来了...");
			activity.loadingDialog.setCanceledOnTouchOutside(false);
			if (!activity.loadingDialog.isShowing()) {
				activity.loadingDialog.show();
			}
		}
	}

	@Override
	public void onPostExecute() {
		// The views are built before the adapter is set, on both the success and the empty path.
		activity.initViews();
		activity.loadingDialog.dismiss();
		// A null list, which happens when the fetch returned nothing, takes the same path as an
		// empty one.
		if (activity.questionIds != null && activity.questionIds.size() > 0) {
			activity.viewPager.setAdapter(activity.adapter);
		} else {
			// The empty paper that message 800 saved is dropped, so the next open fetches again.
			activity.progressFile.delete();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
			builder.setMessage("\u6CA1\u6709\u8BD5\u9898");
			builder.setNegativeButton("\u5173\u95ED", new CloseAlertListener(this));
			builder.show();
		}

	}

	@Override
	public void doInBackground() {
		// Without a connection the activity shows a toast and finishes on the main thread, even if
		// a progress file exists locally.
		if (NetworkUtil.isConnected(activity.context)) {
			Bundle bundle = activity.getIntent().getExtras();
			// siteCourse and flagCenter come from the launching intent, and the course id from
			// siteCourse is needed for the fetch.
			activity.siteCourse = (SiteCourse) bundle.getSerializable("siteCourse");
			activity.flagCenter = activity.getIntent().getStringExtra("flagCenter");
			// A saved progress file takes priority over a fresh fetch, so an exam in progress
			// keeps its own question set.
			if (!activity.progressFile.exists()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(new Date());
				// The flag is fixed at "4", and pkey is signed from the time value sent with it.
				List<BasicNameValuePair> pairList = HttpUtil.getInstance().buildParams(new String[] { "uid", "courseid", "flag", "time", "pkey", "majorid" }, new String[] { activity.userId, activity.siteCourse.getCourseId(), "4", time, SignUtil.signWithUserId(time), ConfigManager.getInstance().getConfig().getProperty("majorid") });
				String questionIdsJson = HttpUtil.getInstance().httpGet(ConfigManager.getInstance().getConfig().getProperty("memberapi") + "/mobile/qzbank/getCenterInfo4CTA.shtm", pairList);
				// An empty or null reply leaves questionIds unchanged.
				if (null != questionIdsJson && !"".equals(questionIdsJson)) {
					activity.questionIds = (ArrayList<String>) ExamJsonStore.getInstance(activity.context).parseQuestionIds(questionIdsJson);

				}

			} else {
				try (FileInputStream fis = new FileInputStream(activity.progressFile);
						ObjectInputStream ois = new ObjectInputStream(fis)) {
					ExamProgress progress = (ExamProgress) ois.readObject();
					activity.questionIds = (ArrayList<String>) progress.getMarkedIds();
					activity.answerMap = progress.getAnswerMap();
					activity.chapterMap = progress.getChapterMap();
					// The current section starts at the first question, whatever currentIndex is
					// restored to below.
					activity.currentSection=activity.chapterMap.get(activity.questionIds.get(0));
					// remainingSeconds is filled from getUsedSeconds and totalSeconds from
					// getTotalSeconds, so the timer resumes from the saved remaining time.
					activity.remainingSeconds = progress.getUsedSeconds();
					activity.totalSeconds = progress.getTotalSeconds();
					activity.currentIndex = progress.getCurrentIndex();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Message 800 is sent on both paths, even after a failed fetch or read.
			activity.handler.sendEmptyMessage(800);
		} else {
			activity.runOnUiThread(new LoadDataNoNetworkToast(this));
		}

	}

}
