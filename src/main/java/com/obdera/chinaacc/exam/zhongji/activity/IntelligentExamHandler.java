package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.util.ExamManager;
import com.obdera.chinaacc.exam.zhongji.widget.ExamSubmitPopup;
import com.obdera.chinaacc.exam.zhongji.widget.ExamTimePopup;
import com.obdera.chinaacc.exam.zhongji.widget.StartExamPopup;

/**
 * Applies UI updates for the intelligent exam screen, chosen by message code.
 */
class IntelligentExamHandler extends Handler {
    final IntelligentExamActivity activity;

    IntelligentExamHandler(IntelligentExamActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 考试信息
            case 100:
                // The popup shows the question count and remainingSeconds formatted as minutes; its start
                // button goes to startPopupListener.
                activity.startExamPopup = new StartExamPopup(activity.context, activity.startPopupListener, activity.questionIds.size() + "", ExamManager
                        .getInstance().formatMinutes(activity.remainingSeconds));
                activity.startExamPopup.showAtLocation((View) activity.findViewById(R.id.rl_exam_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case 200:
                String type = (String) msg.obj;
                activity.tipText.setText(type);
                break;
            // 计时
            case 300:
                // Redraws the timer text from remainingSeconds.
                activity.remainingText.setText(activity.formatDuration(activity.remainingSeconds));
                break;
            case 400:
                activity.timing = false;
                String timeString = (String) msg.obj;
                // obj must be a numeric string, or parseLong throws NumberFormatException.
                long limitTime = Long.parseLong(timeString);
                String limitText = activity.formatDuration(limitTime);
                activity.examTimePopup = new ExamTimePopup(activity.context, activity.timePopupListener, limitText);
                activity.examTimePopup.showAtLocation((View) activity.findViewById(R.id.rl_exam_main), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case 500:
                activity.checkSubmit();
                break;
            case 600:
                activity.submitPopup = new ExamSubmitPopup(activity.context, activity.submitPopupListener);
                activity.submitPopup.showAtLocation((View) activity.findViewById(R.id.rl_exam_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // 滑到下一页
            case 700:
                // The page turns 300 ms later, when the message comes back with arg1 set, so the
                // main thread is not blocked meanwhile. The slower scroll factor applies only to
                // this move and is reset to 1 straight after, so manual swipes keep normal speed.
                if (msg.arg1 == 0) {
                    sendMessageDelayed(obtainMessage(700, 1, 0), 300);
                    break;
                }
                activity.viewPager.setScrollDurationFactor(7);
                activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
                activity.viewPager.setScrollDurationFactor(1);
                break;
            case 800:
                activity.saveProgress();
                break;
            default:
                break;
        }
    }
}
