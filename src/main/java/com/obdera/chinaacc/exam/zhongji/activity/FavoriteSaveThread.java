/*
 * Adds the current page's question to favourites on a background thread. It records the ID in
 * activity.favoriteIds, wraps it in a one-element list for AnswerStore.buildFavoritesJson, sends
 * that JSON to the member API and then saves a local favourite row. The server reply is ignored,
 * so the local save happens however the request ends.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.obdera.chinaacc.exam.zhongji.store.AnswerStore;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.config.ConfigManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class FavoriteSaveThread extends Thread {
	final ExamActivity activity;

	FavoriteSaveThread(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String questionId = null;
		// Same page-to-ID mapping as the delete thread: in exam mode questionIndexes holds 1-based
		// positions, so the value 7 selects questionIds.get(6).
		if ("exam".equals(activity.examType))
			questionId = activity.questionIds.get(-1
					+ activity.questionIndexes.get(activity.viewPager
							.getCurrentItem()).intValue());
		else
			questionId = activity.questionIds.get(activity.viewPager
					.getCurrentItem());

		activity.favoriteIds.add(questionId);
		// The single ID goes into a list because the JSON builder takes a list.
		ArrayList<String> collectArrayList = new ArrayList<String>();
		collectArrayList.add(questionId);
		String favoritesJson = AnswerStore
				.buildFavoritesJson(collectArrayList);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		List<BasicNameValuePair> list = HttpUtil.getInstance().buildParams(
				new String[] { "uid", "siteCourseID", "time",
						"pkey", "majorid", "favorites" },
				new String[] { activity.uid,
						activity.courseId, time,
						SignUtil.signWithUserId(time),
						ConfigManager.getInstance().getProperties()
								.getProperty("majorid"), favoritesJson });
		HttpUtil.getInstance().httpGet(
				ConfigManager.getInstance().getProperties().getProperty("memberapi")
						+ "/mobile/qzbank/saveFavors.shtm", list);
		// The local row is keyed by the user ID from PreferenceStore, while the request above uses
		// activity.uid.
		LocalDbWriter.saveFavQuestionByIds(
				activity.examDatabase, activity.courseId, questionId,
				PreferenceStore.getInstance().getUserId());
	}
}
