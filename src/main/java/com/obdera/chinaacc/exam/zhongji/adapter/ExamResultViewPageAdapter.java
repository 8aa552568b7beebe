/*
 * Pages a ViewPager through a static list of views using a single eager instance with a private
 * constructor. Each page's key object is the view itself, which is added on instantiate and
 * removed on destroy at the same position.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 考试结果页面ViewPage的Adapter
 */
public class ExamResultViewPageAdapter extends PagerAdapter {

	/**
	 * Static, so every user of the single instance shares these pages.
	 */
	private static List<View> views;

	private static ExamResultViewPageAdapter instance = new ExamResultViewPageAdapter();

	private ExamResultViewPageAdapter() {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the view as the page's key.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

}
