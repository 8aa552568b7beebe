/*
 * When started, saves the question on the pager's current page as a favorite. It adds the id to
 * favoriteIds, sends a signed request to saveFavors through HttpUtil.httpGet, then writes the
 * local favorite row. That local write follows the call whatever the server returned.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.AnswerStore;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.config.ConfigManager;

import org.apache.http.message.BasicNameValuePair;

class DoErrorSaveFavoriteThread extends Thread {
	final DoErrorQuestionActivity activity;
	DoErrorSaveFavoriteThread(DoErrorQuestionActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// The current pager index is looked up in questionIds, which must match the pages one to
		// one.
		String questionId = activity.questionIds.get(activity.viewPager.getCurrentItem());
		activity.favoriteIds.add(questionId);
		ArrayList<String> list = new ArrayList<String>();
		list.add(questionId);
		// The server expects favorites as JSON from a list, here holding just this id.
		String favorites = AnswerStore.buildFavoritesJson(list);
		// The formatted time is sent as "time" and also signed into "pkey".
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		// Names and values pair by position.
		List<BasicNameValuePair> params = HttpUtil
				.getInstance()
				.buildParams(
						new String[] { "uid", "siteCourseID", "time", "pkey","majorid", "favorites" },
						new String[] { activity.userId, activity.siteCourseId,time,
								SignUtil.signWithUserId(time),
								ConfigManager.getInstance().getProperties()
										.getProperty("majorid"), favorites });

		HttpUtil.getInstance().httpGet(
				ConfigManager.getInstance().getProperties()
						.getProperty("memberapi")
						+ "/mobile/qzbank/saveFavors.shtm", params);
		// The local row uses PreferenceStore's user id, while the request used activity.userId.
		LocalDbWriter.saveFavQuestionByIds(activity.database, activity.siteCourseId, questionId, PreferenceStore.getInstance().getUserId());
	}
}
