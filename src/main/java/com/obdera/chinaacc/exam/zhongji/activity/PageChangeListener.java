/*
 * Keeps the activity in step as the user swipes between questions: the question number, the
 * favourite button and the current section follow the selected page.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.support.v4.view.ViewPager;

import com.obdera.chinaacc.exam.zhongji.R;

/**
 * 滑动画面切换试题事件
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final IntelligentExamActivity activity;

	PageChangeListener(IntelligentExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	//选择具体试题
	@Override
	public void onPageSelected(int index) {
		// For a page inside questionCount, currentPosition is one-based, so page 0 gives position
		// 1 and id questionIds.get(0). Pages past questionCount keep the previous position.
		if ((index + 1) <= activity.questionCount) {
			activity.currentPosition = index + 1;
			activity.setSectionNum(activity.currentPosition);
		}
		// The id comes from currentPosition, not from index directly, so it stays the previous
		// question's id when the index is out of range.
		String id = activity.questionIds.get((activity.currentPosition - 1));
		if (activity.favoriteIds.contains(id)) {
			activity.isFavorite = true;
			activity.favoriteButton.setBackgroundResource(R.drawable.shoucang_btn_selector01);
		} else {
			activity.isFavorite = false;
			activity.favoriteButton.setBackgroundResource(R.drawable.shoucang_btn_selector00);
		}
		// The section for the selected id becomes the one the timer thread charges time to, and
		// updateSection receives its order.
		activity.currentSection=activity.chapterMap.get(id);
		activity.updateSection(activity.currentSection.getOrder());
	}

}
