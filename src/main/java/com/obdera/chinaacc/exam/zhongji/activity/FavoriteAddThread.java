/*
 * Marks the question on the current pager page as a favourite, in memory, on the server and in the
 * local database, in that order. It runs as its own thread because the HTTP call blocks.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.store.AnswerStore;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.config.ConfigManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 收藏
 */
class FavoriteAddThread extends Thread {
	final IntelligentExamActivity activity;

	FavoriteAddThread(IntelligentExamActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		// The page is read when the thread runs, not when it was created, so this is the page
		// showing at that moment.
		String questionId = activity.questionIds.get(activity.viewPager.getCurrentItem());
		// The in-memory list is updated before the network call and the database write, whatever
		// either of them returns.
		activity.favoriteIds.add(questionId);
		ArrayList<String> list = new ArrayList<String>();
		list.add(questionId);
		String questionIdJson = AnswerStore.buildFavoritesJson(list);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		// pkey is signed from the same time string that is sent as time, so the two values go out
		// as a pair.
		List<BasicNameValuePair> pairList = HttpUtil.getInstance().buildParams(new String[] { "uid", "siteCourseID", "time", "pkey", "majorid", "favorites" }, new String[] { activity.userId, activity.siteCourseId, time, SignUtil.signWithUserId(time), ConfigManager.getInstance().getConfig().getProperty("majorid"), questionIdJson });
		HttpUtil.getInstance().httpGet(ConfigManager.getInstance().getConfig().getProperty("memberapi") + "/mobile/qzbank/saveFavors.shtm", pairList);
		// The reply from saveFavors is not read, so the local row is written even when the request
		// fails.
		LocalDbWriter.saveFavQuestionByIds(activity.db, activity.siteCourseId, questionId, activity.userId);
	}

}
