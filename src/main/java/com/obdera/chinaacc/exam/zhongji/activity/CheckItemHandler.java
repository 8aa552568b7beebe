/*
 * Builds the question pages on the handler's thread once CheckItemLoadCallback has filled the
 * activity's data. Message 999 adds every section, and 888 adds only the marked ids. Each path
 * creates the views, shows a question and builds pagerAdapter, which onPostExecute then attaches
 * to the pager.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.exam.zhongji.adapter.ExamViewPageAdapter;
import com.obdera.chinaacc.exam.zhongji.entity.Section;

import java.util.Iterator;
import java.util.Map.Entry;

class CheckItemHandler extends Handler {
	final CheckItemActivity activity;
	CheckItemHandler(CheckItemActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 999 is the full review: sections follow sectionMap's entry iteration order, and the page
		// opened is currentIndex.
		case 999:
			Iterator<Entry<String, Section>> iterator = activity.sectionMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, Section> entry = iterator.next();
				activity.sections.add(entry.getValue());
				activity.createQuestionView(entry.getValue());
			}
			activity.showQuestion(activity.currentIndex);
			// The adapter is only built here. It becomes visible when onPostExecute calls
			// setAdapter.
			activity.pagerAdapter = new ExamViewPageAdapter(activity.questionViews);
			activity.viewPager.setCurrentItem(activity.currentIndex);
			break;
		// 888 lists only markedIds in their own order, looking each one up in sectionMap, and
		// starts showing from index 0.
		case 888:
			Iterator<String> questionIdIterator = activity.markedIds.iterator();
			while (questionIdIterator.hasNext()) {
				String id = questionIdIterator.next();
				activity.sections.add(activity.sectionMap.get(id));
				activity.createQuestionView(activity.sectionMap.get(id));
			}
			activity.showQuestion(0);
			activity.pagerAdapter = new ExamViewPageAdapter(activity.questionViews);
			break;
		default:
			break;

		}
	}
}
