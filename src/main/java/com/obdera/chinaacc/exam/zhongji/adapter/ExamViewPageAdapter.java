/*
 * Pages a ViewPager through a list of views. The page count is taken once in the constructor and
 * is 0 for a null list, so later changes to the list are not seen. Positions are mapped with
 * modulo count, which equals the position itself for the 0..count-1 range the pager asks for.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.frame.log.Logger;

import java.util.ArrayList;

public class ExamViewPageAdapter extends PagerAdapter {

	private ArrayList<View> views;
	private int count;

	public ExamViewPageAdapter(ArrayList<View> views) {
		this.views = views;
		// Fixed here; adding views to the list later does not change getCount.
		this.count = (views == null ? 0 : views.size());
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public void destroyItem(View viewPager, int position, Object content) {
		((ViewPager) viewPager).removeView(this.views.get(position % count));
	}

	@Override
	public void finishUpdate(View view) {

	}

	@Override
	public Object instantiateItem(View view, int position) {
		// If addView fails, for example because the view still has a parent, the error is logged
		// and the view is returned anyway.
		try {
			((ViewPager) view).addView(this.views.get(position % count), 0);
		} catch (Exception e) {
			Logger.log("zhou", "exception：" + e.getMessage());
		}

		return this.views.get(position % this.count);
	}

	@Override
	public boolean isViewFromObject(View view, Object content) {
		return view == content;
	}
}
