/*
 * Keeps the error-question screen in step with its ViewPager. On each page selection it sets the
 * slide bar's visibility, turns the 0-based position into the 1-based currentPage, shows that
 * question, updates the favourite flag and button image from favoriteIds, and sends the section's
 * question type to the activity handler. Any scroll hides the overlay.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.util.ExamManager;

final class DoErrorPageChangeListener implements ViewPager.OnPageChangeListener {
	private final DoErrorQuestionActivity activity;
	
	DoErrorPageChangeListener(DoErrorQuestionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (activity.hiddenPages.contains(position)) {
			activity.slideBar.setVisibility(View.INVISIBLE);
		} else {
			activity.slideBar.setVisibility(View.VISIBLE);
		}
		// position is 0-based and currentPage 1-based: position 0 gives page 1. A position at or
		// past pageCount leaves currentPage unchanged, and the lookups below use the old value.
		if (position + 1 <= activity.pageCount)
		{
			activity.currentPage = position + 1;
			activity.showQuestion(activity.currentPage);
		}
		String questionId = activity.questionIds.get(activity.currentPage - 1);
		if (activity.favoriteIds.contains(questionId)) {
			activity.isFavorite = true;
			activity.favoriteButton.setBackgroundResource(R.drawable.shoucang_btn_selector01);
		} else {
			activity.isFavorite = false;
			activity.favoriteButton.setBackgroundResource(R.drawable.shoucang_btn_selector00);
		}

		activity.currentSection = activity.answerMap.get(questionId);
		// Section code "21" always sends type 21; every other section sends its order value.
		if ("21".equals(activity.currentSection.getCode())) {
			ExamManager.getInstance().sendQuestionTypeMessage(
					activity.handler, 21);
		} else {
			ExamManager.getInstance().sendQuestionTypeMessage(
					activity.handler, activity.currentSection.getOrder());
		}
		
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any scroll movement hides the overlay and resets both bars to R.color.trans, the same
        // steps HideOverlayClickListener takes.
        if(activity.overlayShown){
            activity.overlayHelper.hide();
            activity.overlayShown = false;
            activity.topBar.setBackgroundResource(R.color.trans);
            activity.bottomBar.setBackgroundResource(R.color.trans);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
