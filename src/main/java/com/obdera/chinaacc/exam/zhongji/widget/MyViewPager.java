/*
 * Makes the page-turn animation length adjustable. The constructor uses reflection to read
 * ViewPager's private static sInterpolator and to replace its private mScroller with a
 * ScaledScroller built on that interpolator. setScrollDurationFactor later hands its factor to
 * that same scroller.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.obdera.chinaacc.exam.zhongji.util.ScaledScroller;

import java.lang.reflect.Field;

/**
 * 可调整翻页动画时长的ViewPager
 */
public class MyViewPager extends ViewPager {

	private ScaledScroller scroller;

	public MyViewPager(Context context) {
		this(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			scroller = new ScaledScroller(context, (Interpolator) interpolator.get(null));
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (ReflectiveOperationException e) {
			// A missing field or refused access aborts construction, so scroller is non-null on
			// every instance that exists.
			throw new IllegalStateException(e);
		}
	}

	/** 翻页动画时长乘以factor */
	public void setScrollDurationFactor(double factor) {
		scroller.setScale(factor);
	}
}
