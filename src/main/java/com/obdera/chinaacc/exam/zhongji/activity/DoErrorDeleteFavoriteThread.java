/*
 * When started, removes the favorite for the question on the pager's current page. It drops the id
 * from favoriteIds, sends a signed delete request through HttpUtil.httpGet, then deletes the local
 * row. The local delete runs after the call returns, whatever the server answered.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.config.ConfigManager;

import org.apache.http.message.BasicNameValuePair;

class DoErrorDeleteFavoriteThread extends Thread {
	final DoErrorQuestionActivity activity;
	DoErrorDeleteFavoriteThread(DoErrorQuestionActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// The page index maps straight into questionIds, so the two lists must stay aligned.
		String questionId = activity.questionIds.get(activity.viewPager.getCurrentItem());
		activity.favoriteIds.remove(questionId);
		// A "yyyy-MM-dd HH:mm:ss" timestamp, used both as "time" and as the input to the pkey
		// signature.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		// Keys and values pair by position, and courseid repeats siteCourseId.
		List<BasicNameValuePair> params = HttpUtil
				.getInstance()
				.buildParams(
						new String[] { "uid", "siteCourseID", "courseid", "time", "pkey", "majorid", "questionids" },
						new String[] { activity.userId, activity.siteCourseId, activity.siteCourseId, time,SignUtil.signWithUserId(time),
								ConfigManager.getInstance().getProperties()
										.getProperty("majorid"), questionId });
		HttpUtil.getInstance().httpGet(
				ConfigManager.getInstance().getProperties().getProperty("memberapi")
						+ "/mobile/qzbank/deleteFavoriteQuestion.shtm", params);
		LocalDbWriter.deleteFavQuestion(activity.database, questionId, activity.userId);
	}
}
