package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.exam.zhongji.R;

class DoErrorHandler extends Handler {
	final DoErrorQuestionActivity activity;
	DoErrorHandler(DoErrorQuestionActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			// Message 200 must carry a String in obj.
			String questionType = (String) msg.obj;
			activity.questionTypeView.setText(questionType);
			break;
		case 700:
			// After 300 ms, when the message comes back with arg1 set, the pager moves one page with
			// a slower scroll (factor 7), then the factor goes back to 1; the main thread is not
			// blocked meanwhile.
			if (msg.arg1 == 0) {
				sendMessageDelayed(obtainMessage(700, 1, 0), 300);
				break;
			}
			activity.viewPager.setScrollDurationFactor(7);
			activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
			activity.viewPager.setScrollDurationFactor(1);
			break;
		case 800:
			activity.onQuestionsLoaded();
			return;
		case 900:
			// The highlight is cleared only when one is active.
			if (activity.highlighted) {
				activity.highlightAnimator.stop();
				activity.highlighted = false;
				activity.firstHighlightView.setBackgroundResource(R.color.trans);
				activity.secondHighlightView.setBackgroundResource(R.color.trans);
			}
			break;
		}
	}
}
