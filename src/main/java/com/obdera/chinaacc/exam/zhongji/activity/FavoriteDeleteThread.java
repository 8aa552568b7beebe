/*
 * Removes the current page's question from favourites on a background thread. It drops the ID from
 * activity.favoriteIds, sends the delete request to the member API and then deletes the local
 * favourite row. The request's reply is not checked, so the local delete runs whatever the server
 * returns.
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
 * 从收藏里删除，回调此方法
 * 
 */
class FavoriteDeleteThread extends Thread {
	final ExamActivity activity;

	FavoriteDeleteThread(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String questionId = null;
		if ("exam".equals(activity.examType)) {
			// In exam mode a page maps through questionIndexes, which hold 1-based positions, so
			// page 3 holding 7 selects questionIds.get(6). In other modes the page number is used
			// directly as the index.
			questionId = activity.questionIds.get(-1
					+ activity.questionIndexes.get(activity.viewPager
							.getCurrentItem()).intValue());
		} else {
			questionId = activity.questionIds.get(activity.viewPager
					.getCurrentItem());
		}

		activity.favoriteIds.remove(questionId);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		// The course ID fills both siteCourseID and courseid, and time and pkey come from the same
		// timestamp.
		List<BasicNameValuePair> params = HttpUtil.getInstance().buildParams(
				new String[] { "uid", "siteCourseID", "courseid",
						"time", "pkey", "majorid", "questionids" },
				new String[] { activity.uid, activity.courseId,
						activity.courseId, time, SignUtil.signWithUserId(time),
						ConfigManager.getInstance().getProperties().getProperty("majorid"),
						questionId });
		HttpUtil.getInstance().httpGet(
				ConfigManager.getInstance().getProperties().getProperty("memberapi")
						+ "/mobile/qzbank/deleteFavoriteQuestion.shtm",
				params);
		LocalDbWriter.deleteFavQuestion(activity.examDatabase,
				questionId, activity.uid);
	}
}
