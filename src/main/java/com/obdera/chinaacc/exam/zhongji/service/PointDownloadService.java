/*
 * Runs on the IntentService worker thread to refresh the chapter list and then download questions
 * for each pending knowledge point. onHandleIntent takes the point ids out of DownloadState and
 * queues an asynchronous Volley POST for chapters through downloadChapters. Without waiting for
 * that POST, it loops over the points in downloadAllPoints. Each downloadPoint call signs a GET
 * with an MD5 key, sends the stored last update time, and passes the JSON to
 * ExamJsonStore.parseQuestionIds. Progress and completion go to DownloadActivity's static handler,
 * toasts go through a handler bound to the main thread, and the shared connected flag ends the
 * loop when the network drops.
 */
package com.obdera.chinaacc.exam.zhongji.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.PostStringRequest;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.DownloadState;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.setting.DownloadActivity;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.Md5Utils;
import com.obdera.lib.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @description: 下载各科目考前密押及更新知识点包触发的操作
 */
public class PointDownloadService extends IntentService {
	private String courseId;
	public static boolean downloading = false;

	public PointDownloadService() {
		super("PointDownloadService");
	}

	private boolean connected;
	List<String> pointIds = new ArrayList<String>();
	private Handler handler = new Handler();
	int progress = 0;
	int pointCount;

	@Override
	protected void onHandleIntent(Intent intent) {
		connected = NetworkUtil.isNetworkAvailable(getApplicationContext());
		if (connected) {
			downloading = true;
			// Taking the list and clearing it in the shared state keeps a later run from picking
			// up the same ids again.
			pointIds = DownloadState.getInstance().getPointIds();
			DownloadState.getInstance().setPointIds(null);
			courseId = intent.getStringExtra("courseId");
			// 更新章节列表
			downloadChapters();
			// 然后在更新章节下面的知识点
			pointCount = pointIds.size();
			if (pointCount != 0) {
				downloadAllPoints();
			}
			downloading = false;
			stopSelf();
		} else {
			handler.post(new PointNoNetworkToast(this));
		}
	}

	/**
	 * description:循环向服务器请求知识点
	 */
	private void downloadAllPoints() {
		for (int i = 0; i != pointIds.size() && connected; i++) {
			String pointid = pointIds.get(i);
			downloadPoint(pointid);
			// Integer percentage of points done: with 4 points it sends 25, 50, 75, then 100; a
			// point that found no network still has its progress sent before the loop stops.
			progress = (i + 1) * 100 / pointCount;
			Message msg = DownloadActivity.handler.obtainMessage(18);
			msg.arg1 = progress;
			msg.sendToTarget();
		}
		if (connected) {
			// Taken after the loop, so the stored time marks the end of the batch; downloadPoint
			// sends this value as updateTime on the next run.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			PreferenceStore.getInstance().setUpdatePointTime(time, courseId);
			handler.post(new PointCompleteToast(this));
			DownloadActivity.handler.obtainMessage(12).sendToTarget();
		}
	}

	/**
	 * description:向服务器请求知识点
	 */
	private void downloadPoint(String pointid) {
		connected = NetworkUtil.isNetworkAvailable(getApplicationContext());
		if (connected) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			String personalKey = ConfigManager.getInstance().getConfig()
					.getProperty("personalkey");
			String lastUpdateTime = PreferenceStore.getInstance()
					.getUpdatePointTime(courseId);
			// The key covers course, point, this request's timestamp and the configured personal
			// key in that order; changing any part or the order changes the key.
			String pkey = Md5Utils.md5(courseId + pointid + time + personalKey);
			List<BasicNameValuePair> params = HttpUtil.getInstance()
					.buildParams(
							new String[] { "pkey", "courseID", "pointID",
									"time", "updateTime" },
							new String[] { pkey, courseId, pointid, time,
									lastUpdateTime });
			String url = ConfigManager.getInstance().getConfig()
					.getProperty("memberapi")
					+ "/mobile/qzbank/downQuestionByKnowPoint.shtm";
			String result = HttpUtil.getInstance().httpGet(url, params);
			// A null or empty body skips parsing but leaves connected true, so the loop moves on
			// to the next point.
			if (result == null || "".equals(result))
				return;
			ExamJsonStore.getInstance(getApplicationContext())
					.parseQuestionIds(result);
			// an empty question list still marks the point as downloaded
			if ("{\"questionList\":[],\"code\":\"1\"}".equals(result)) {
				SQLiteDatabase db = ExamDatabaseHelper
						.getDatabase(getApplicationContext());
				ContentValues cv = new ContentValues();
				cv.put("hasDownload", "1");
				db.update("qz_point", cv, "pointID = ?",
						new String[] { pointid });
				Logger.debug("point", "called");
			}
		} else {
			handler.post(new PointPartNoNetworkToast(this));
			DownloadActivity.handler.obtainMessage(15).sendToTarget();
			stopSelf();
		}
	}

	private void downloadChapters() {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			String time = SignUtil.currentTimestamp();
			String url = ConfigManager.getInstance().getConfig()
					.getProperty("memberapi")
					+ "/mobile/qzbank/getCenterInfo4CTA.shtm";
			RequestQueue queue = BaseApplication.getInstance().getRequestQueue();
			PostStringRequest stringRequest = new PostStringRequest(
					url, new PointChapterResponseListener(this),
					new PointChapterErrorListener(this));

			// post
			try {
				// getParams is declared to throw AuthFailureError; if it does, only the stack
				// trace is printed and the request is still queued without these fields.
				Map<String, String> map = stringRequest.getParams();
				map.put("uid", PreferenceStore.getInstance().getUserId());
				map.put("courseid", courseId);// 需要知识点在章节下面
				map.put("flag", "1");
				map.put("time", time);
				map.put("pkey", SignUtil.signWithUserId(time));
				map.put("majorid", ConfigManager.getInstance().getConfig()
						.getProperty("majorid"));
			} catch (AuthFailureError e1) {
				e1.printStackTrace();
			}
			queue.add(stringRequest);
		}
	}
}
