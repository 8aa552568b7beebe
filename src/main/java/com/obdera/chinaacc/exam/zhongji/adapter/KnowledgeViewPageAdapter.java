/*
 * Pages a ViewPager through views held in static fields of a single instance. init must run before
 * the pager asks for getCount, because it sets the page list and returns that one instance.
 * Because the fields are static, a later init swaps the pages for every holder of the instance.
 * Each page's key object is its view.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class KnowledgeViewPageAdapter extends PagerAdapter {

	private static List<View> views;
	private static ViewPager pager;
	private static Context context;

	private static KnowledgeViewPageAdapter instance = new KnowledgeViewPageAdapter();

	private KnowledgeViewPageAdapter() {
	}

	/**
	 * 初始化
	 */
	public static KnowledgeViewPageAdapter init(Context context, ViewPager container, List<View> pages) {
		// The context and pager are kept alongside the pages.
		KnowledgeViewPageAdapter.context = context;
		views = pages;
		pager = container;
		return instance;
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
