/*
 * Runs on the IntentService worker thread to download a batch of real exam papers one at a time.
 * onHandleIntent checks the network, takes the pending real-paper ids out of DownloadState and
 * reads the course id from the intent. downloadAllPapers then calls downloadPaperPart for each id
 * until the network is lost, sending progress to DownloadActivity's static handler. Every request
 * is signed with one batch timestamp, and each JSON body goes to ExamJsonStore.parsePaper. Toasts
 * run through a handler bound to the main thread, and the shared connected flag lets a network
 * loss end the loop and skip writing the update time.
 */
package com.obdera.chinaacc.exam.zhongji.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.exam.zhongji.entity.DownloadState;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.setting.DownloadActivity;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @description: 下载真实模拟试卷及下载之后更新本地时间的操作
 */
public class RealPaperDownloadService extends IntentService {
	private String courseId;
	/**
	 * Static, so other classes can see whether a batch is running; it is only raised when the
	 * network was available at the start.
	 */
	public static boolean downloading = false;

	public RealPaperDownloadService() {
		super("RealPaperDownloadService");
	}

	private boolean connected;
	List<String> paperIds = new ArrayList<String>();
	private Handler handler = new Handler();
	int progress = 0;
	int paperCount;

	@Override
	protected void onHandleIntent(Intent intent) {
		connected = NetworkUtil.isNetworkAvailable(getApplicationContext());
		if (connected) {
			downloading = true;
			// Taking the list and clearing it in the shared state keeps a later run from
			// downloading the same ids again.
			paperIds = DownloadState.getInstance().getRealPaperIds();
			DownloadState.getInstance().setRealPaperIds(null);
			courseId = intent.getStringExtra("courseId");
			paperCount = paperIds.size();
			if (paperCount != 0) {
				downloadAllPapers();
			}
			downloading = false;
		} else {
			handler.post(new RealPaperNoNetworkToast(this));
		}
	}

	/**
	 * description:循环向服务器请求试卷包数据
	 */
	private void downloadAllPapers() {
		// One timestamp signs every request and is later stored as the update time, so it marks
		// when the batch began.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		for (int i = 0; i != paperIds.size() && connected; i++) {
			String paperViewId = paperIds.get(i);
			downloadPaperPart(time, paperViewId);
			// Integer percentage: with 3 papers it sends 33, 66, then 100; a paper that found no
			// network still has its progress sent before the loop stops.
			progress = (i + 1) * 100 / paperCount;
			Message msg = DownloadActivity.handler.obtainMessage(17);
			msg.arg1 = progress;
			msg.sendToTarget();
		}
		if (connected) {
			PreferenceStore.getInstance().setPaperUpdateTime(courseId, 1,
					time);
			handler.post(new RealPaperCompleteToast(this));
			DownloadActivity.handler.obtainMessage(11).sendToTarget();
		}
	}

	/**
	 * description:向服务器请求试卷包数据
	 */
	private void downloadPaperPart(String time, String paperViewId) {
		connected = NetworkUtil.isNetworkAvailable(getApplicationContext());
		if (connected) {
			String majorId = ConfigManager.getInstance().getConfig()
					.getProperty("majorid");
			List<BasicNameValuePair> params = HttpUtil.getInstance()
					.buildParams(
							new String[] { "uid", "courseid", "paperviewid",
									"time", "pkey", "majorid" },
							new String[] {
									PreferenceStore.getInstance().getUserId(),
									courseId, paperViewId,
									time,
									SignUtil.signWithPersonalKey(time),
									majorId});
			String url = ConfigManager.getInstance().getConfig()
					.getProperty("memberapi")
					+ "/mobile/qzbank/getPaperPartInfoByPaperViewID.shtm";
			String result = HttpUtil.getInstance().httpGet(url, params);
			if (result == null || "".equals(result))
				return;
			ExamJsonStore.getInstance(getApplicationContext()).parsePaper(
					result);
		} else {
			handler.post(new RealPaperPartNoNetworkToast(this));
			DownloadActivity.handler.obtainMessage(14).sendToTarget();
			stopSelf();
		}
	}
}
