package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.request.ExamTimeLoader;
import com.obdera.chinaacc.exam.zhongji.util.ExamCountdown;
import com.obdera.frame.record.SubmitRecord;

class MainCourseExamTimeCallback implements ExamTimeLoader.ExamTimeCallback {

	/**
	 * MainActivity
	 */
    final MainActivity activity;

	/**
	 * 专业
	 */
    private final String majorId;

	/**
	 * 构造函数
	 * @param activity MainActivity
	 * @param majorId 专业
	 */
	MainCourseExamTimeCallback(MainActivity activity, String majorId) {
		super();
		this.activity = activity;
		this.majorId = majorId;
	}

    @Override
    public void onComplete() {
        this.activity.courseExamTime = this.activity.database.getExamTime(this.majorId);
        // A missing record or an empty exam time hides the countdown row.
        if (this.activity.courseExamTime == null || this.activity.courseExamTime.getKey().equals("")) {
            this.activity.countdownLayout.setVisibility(View.INVISIBLE);
        } else {
            SubmitRecord.markSubmitted("getCourseExamTime.shtm");
            ExamCountdown.setExamTime(this.activity.courseExamTime.getKey());
            this.activity.countdown = ExamCountdown.getCountdown();
            // Both fields at zero (the exam has passed) leave the row as it is, as the tick handler
            // stops only when both are zero.
            if (this.activity.countdown[0].equals("0")
                    && this.activity.countdown[1].equals("00:00:00")) {
                // 不显示倒计时

            } else {
                // Sends message 2 now so the first values appear at once, before any timer tick.
                this.activity.handler.sendEmptyMessage(2);
                this.activity.countdownLayout.setVisibility(View.VISIBLE);
            }

        }
    }
}
