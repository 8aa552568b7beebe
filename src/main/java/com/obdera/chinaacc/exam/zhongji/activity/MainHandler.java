/*
 * Handles two messages for MainActivity. Message 1 redraws the score area from activity.score; it
 * is sent by MainScoreResponseListener and MainScoreErrorListener. Message 2 redraws the exam
 * countdown from ExamCountdown; it is sent by MainExamTimerTask and the exam-time callback. When
 * the countdown reaches zero, message 2 also stops the countdown and hides its row.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.util.ExamCountdown;

import java.util.ArrayList;

/**
 * 消息处理的Handler
 *
 */
class MainHandler extends Handler {
	/**
	 * MainActivity
	 */

    final MainActivity activity;

	/**
	 * 构造函数
	 * @param activity MainAcitivity
	 */
	MainHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 获取成绩
			// Each message 1 replaces papers with a new empty list.
			this.activity.papers = new ArrayList<>();
			// The stored knowledge point count must be a number. A non-numeric value throws
			// NumberFormatException here.
			this.activity.points = Integer.parseInt(PreferenceStore.getInstance().getKnowledgePointCount());

			// When the user is not logged in, the score icon and layout are left unchanged.
			if (this.activity.loggedIn) {
				// -2 is the no-score value that MainScoreErrorListener sets; it hides the score
				// layout.
				if (this.activity.score == -2) {
					this.activity.scoreIcon.setImageResource(R.drawable.home_page_icon02_no_prompt);
					this.activity.scoreLayout.setVisibility(View.GONE);
				} else {
					this.activity.scoreLayout.setVisibility(View.VISIBLE);

					// The bands are (-2,30], (30,60], (60,75], (75,90] and above 90. For example,
					// 60 picks the second icon and 61 the third. A score below -2 shows the layout
					// but leaves the icon as it was.
					if (-2 < this.activity.score && this.activity.score <= 30) {
						this.activity.scoreIcon
								.setImageResource(R.drawable.icon02_0_30fraction_prompt);
					} else if (this.activity.score > 30
							&& this.activity.score <= 60) {
						this.activity.scoreIcon
								.setImageResource(R.drawable.icon02_31_59fraction_prompt);
					} else if (this.activity.score > 60
							&& this.activity.score <= 75) {
						this.activity.scoreIcon
								.setImageResource(R.drawable.icon02_60_75fraction_prompt);
					} else if (this.activity.score > 75
							&& this.activity.score <= 90) {
						this.activity.scoreIcon
								.setImageResource(R.drawable.icon02_76_90fraction_prompt);
					} else if (this.activity.score > 90) {
						this.activity.scoreIcon
								.setImageResource(R.drawable.icon02_91_100fraction_prompt);
					}
				}

			}

			break;
		case 2:
			this.activity.countdown = ExamCountdown.getCountdown();
			// countdown[0] holds the days and countdown[1] the time as "HH:mm:ss".
			this.activity.dayText.setText(this.activity.countdown[0]);
			this.activity.hourText.setText(this.activity.countdown[1]);
			// At zero the texts have already been set to "0" and "00:00:00". The countdown is
			// stopped so no further ticks arrive, and the row is hidden.
			if (this.activity.countdown[0].equals("0")
					&& this.activity.countdown[1].equals("00:00:00")) {
				this.activity.stopCountdown();
				this.activity.countdownLayout.setVisibility(View.INVISIBLE);
			}
			break;
		// Other message codes are ignored.
		default:
			break;
		}

	}

}
