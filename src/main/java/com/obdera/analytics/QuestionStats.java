/*
 * Writes one info log entry, tagged QuestionStats, with each id of a viewed question and its
 * favorite flag as key=value pairs.
 */
package com.obdera.analytics;

import com.obdera.frame.log.Logger;

/**
 * 做题统计：记录用户查看过的题目
 */
public class QuestionStats {

	public static void recordView(String uid, String courseId, String paperViewId, String chapterId,
			String pointId, String questionId, Boolean favorite) {
		// A null favorite flag is printed as the text null, through string concatenation.
		Logger.info("QuestionStats", "uid=" + uid + " course=" + courseId + " paperView=" + paperViewId
				+ " chapter=" + chapterId + " point=" + pointId + " question=" + questionId + " favorite="
				+ favorite);
	}
}
