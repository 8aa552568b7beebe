/*
 * Removes the question on the current pager page from favourites, in memory, on the server and in
 * the local database, in that order. The HTTP call blocks, so the work runs on its own thread.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.config.ConfigManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 取消收藏功能
 */
class FavoriteRemoveThread extends Thread {
    final IntelligentExamActivity activity;

    FavoriteRemoveThread(IntelligentExamActivity activity) {
		this.activity=activity;
	}
    
	@Override
	public void run() {
		String questionId = activity.questionIds.get(activity.viewPager.getCurrentItem());
		activity.favoriteIds.remove(questionId);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		// The id is sent on its own under questionids, not wrapped as JSON as the add request
		// does.
		List<BasicNameValuePair> pairList = HttpUtil.getInstance().buildParams(new String[] { "uid", "siteCourseID", "time", "pkey", "majorid", "questionids" }, new String[] { activity.userId, activity.siteCourseId, time, SignUtil.signWithUserId(time), ConfigManager.getInstance().getConfig().getProperty("majorid"), questionId });
		HttpUtil.getInstance().httpGet(ConfigManager.getInstance().getConfig().getProperty("memberapi") + "/mobile/qzbank/deleteFavoriteQuestion.shtm", pairList);
		// The reply is ignored, so the local row is deleted whether or not the server accepted the
		// request.
		LocalDbWriter.deleteFavQuestion(activity.db, questionId, activity.userId);
	}


}
