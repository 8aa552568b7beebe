/*
 * Forwards each page selection, with its zero-based position unchanged, to
 * CheckItemActivity.showQuestion.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.support.v4.view.ViewPager;

/**
 * 翻到一页时题号和收藏按钮随之更新
 */
class CheckItemPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final CheckItemActivity activity;

	CheckItemPageChangeListener(CheckItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.showQuestion(position);
	}
}
