/*
 * Applies exam UI updates on the thread whose Looper this handler uses, choosing the action by
 * msg.what codes 100 to 1000. The start, time-up and submit popups are created and stored in
 * activity fields every time, but shown only while activity.isForeground is true. Code 700 takes
 * two passes: the first checks for the last question and reposts itself, and the second turns the
 * page. Code 1000 records each question view at most once, using viewedQuestionIds.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.obdera.analytics.QuestionStats;
import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.util.ExamManager;
import com.obdera.chinaacc.exam.zhongji.widget.ExamSubmitPopup;
import com.obdera.chinaacc.exam.zhongji.widget.ExamTimePopup;
import com.obdera.chinaacc.exam.zhongji.widget.StartExamPopup;

import java.util.ArrayList;

class ExamMessageHandler extends Handler {
	final ExamActivity activity;

	ExamMessageHandler(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// The count shown is the size of questionIds, so 50 IDs appear as "50".
		case 100:
			activity.startExamPopup = new StartExamPopup(activity.context,
					activity.startPopupListener, String
							.valueOf(activity.questionIds.size()), ExamManager
							.getInstance().formatMinutes(activity.examTime));
			// In the background the popup is still built and kept in startExamPopup, but it is not
			// shown.
			if (activity.isForeground) {
				activity.startExamPopup.showAtLocation((View) activity.findViewById(R.id.rl_exam_main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case 200: {
			// msg.obj must be a String here, or the cast throws ClassCastException.
			String tip = (String) msg.obj;
			activity.tipText.setText(tip);
			break;
		}
		case 300:
			activity.timeText.setText(ExamManager.getInstance().formatDuration(
					activity.examTime, activity.examType));
			break;
		case 400: {
			activity.timing = false;
			// The limit arrives as a decimal String, so "5400" becomes 5400L; text that is not a
			// number throws NumberFormatException.
			long limitTime = Long.parseLong((String) msg.obj);
			activity.timePopup = new ExamTimePopup(
					activity.context,
					activity.timePopupListener,
					ExamManager.getInstance().formatDuration(limitTime,
							activity.examType));
			if (activity.isForeground) {
				// Unlike the other popups, this one is anchored to the top of the screen.
				activity.timePopup.showAtLocation((View) activity.findViewById(R.id.rl_exam_main),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		}
		case 500:
			activity.updateExamState();
			break;
		case 600:
			activity.submitPopup = new ExamSubmitPopup(activity.context,
					activity.submitPopupListener);
			if (activity.isForeground) {
				activity.submitPopup.showAtLocation((View) activity.findViewById(R.id.rl_exam_main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case 700:
			// The callback runs only on the first pass and only on the last page. For example,
			// with questionCount 20 and currentItem 19 the callback fires, and the repost below
			// still follows.
			if (msg.arg1 == 0 && activity.questionCount == 1 + activity.viewPager.getCurrentItem()) {
				activity.onLastQuestionReached();
			}
			// The page turns 300 ms later, when the message comes back with arg1 set, so the main
			// thread is not blocked meanwhile.
			if (msg.arg1 == 0) {
				sendMessageDelayed(obtainMessage(700, 1, 0), 300L);
				break;
			}
			
			// Factor 7.0 applies only around this automatic turn and is set back to 1.0 straight
			// after, so other page changes use factor 1.0.
			activity.viewPager.setScrollDurationFactor(7.0);
			
			activity.viewPager.setCurrentItem(1 + activity.viewPager
					.getCurrentItem());
			
			activity.viewPager.setScrollDurationFactor(1.0);
			break;
		case 800:
			activity.refreshExamView();
			break;
		case 900:
			// The isMenuShowing guard means a repeated 900 message does not play the outro again.
			if (activity.isMenuShowing) {
				activity.toolMenu.playOutro();
				activity.isMenuShowing = false;
				activity.menuButtonLeft.setBackgroundResource(R.color.trans);
				activity.menuButtonRight.setBackgroundResource(R.color.trans);
			}
			break;
		case 1000: {
			// The list is created on first use.
			if (activity.viewedQuestionIds == null) {
				activity.viewedQuestionIds = new ArrayList<String>();
			}
			String questionId = (String) msg.obj;
			// Duplicate IDs are skipped, so each question is reported at most once while this list
			// lives.
			if (!activity.viewedQuestionIds.contains(questionId)) {
				activity.viewedQuestionIds.add(questionId);
				boolean isFavorite = (activity.favoriteIds != null)
						&& (activity.favoriteIds.contains(questionId));
				// A missing chapter or paper is sent as an empty string, not null.
				String chapterId = "";
				if (activity.chapter != null) {
					chapterId = activity.chapter.getChapterID();
				}
				String paperViewId = "";
				if (activity.paper != null) {
					paperViewId = activity.paper.getPaperViewId();
				}
				QuestionStats.recordView(activity.uid,
						activity.courseId, paperViewId,
						chapterId, "", questionId,
						isFavorite);
			}
			break;
		}
		default:
			break;
		}
	}
}
