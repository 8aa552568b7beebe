/*
 * Pages a ViewPager through a list of views given at construction. Each position indexes the list
 * directly, and each page's key object is its own view, added on instantiate and removed on
 * destroy.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 能力解读ViewPageAdapter
 */
public class ReportPagerAdapter extends PagerAdapter {

	/**
	 * The pages of this adapter's pager.
	 */
	private List<View> views;

	public ReportPagerAdapter(List<View> pages) {
		views = pages;
	}

	@Override
	public int getCount() {
		// Reads the live list size, so the list must not be null.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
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
