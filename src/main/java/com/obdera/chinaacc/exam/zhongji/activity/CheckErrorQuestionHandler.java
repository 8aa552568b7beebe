/*
 * Turns every entry of the activity's questionMap into a list entry and a question view when
 * message 999 arrives. It then shows the question at currentIndex and moves the pager there.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.exam.zhongji.adapter.ExamViewPageAdapter;
import com.obdera.chinaacc.exam.zhongji.entity.Question;

import java.util.Map;

final class CheckErrorQuestionHandler extends Handler {
    private final CheckErrorQuestionActivity activity;

    /*package*/ CheckErrorQuestionHandler(CheckErrorQuestionActivity activity) {
        this.activity = activity;
    }

		@Override
        public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
				case 999:
					for (Map.Entry entry : activity.questionMap.entrySet()) {
						activity.questionList.add((Question) entry.getValue());
						activity.createQuestionView((Question) entry.getValue());
					}
					// Runs after the loop, so questionList is complete before the current question
					// is shown.
					activity.showQuestion(activity.currentIndex);
				    activity.pagerAdapter=new ExamViewPageAdapter(activity.viewList);
				    activity.viewPager.setCurrentItem(activity.currentIndex);
					break;
			}
			
		}
    }
