/*
 * When the animation ends, sets the indicator view's left margin to the value given at
 * construction. Animation start and repeat do nothing.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.animation.Animation;

/**
 * 动画结束后设置左间距的动画监听器
 * 
 */
class MainAnimationEndListener implements Animation.AnimationListener {

	/**
	 * MainActivity
	 */
	final MainActivity activity;

	/**
	 * 左间距
	 */
	private final int marginLeft;

	/**
	 * 构造函数
	 * @param activity MainActivity
	 * @param marginLeft 左间距
	 */
	MainAnimationEndListener(MainActivity activity, int marginLeft) {
		super();
		this.activity = activity;
		this.marginLeft = marginLeft;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// setMargins changes the shared params object and also resets the top, right and bottom
		// margins to 0. setLayoutParams is what makes the view apply them.
		this.activity.indicatorParams.setMargins(this.marginLeft, 0, 0, 0);
		this.activity.indicatorView.setLayoutParams(this.activity.indicatorParams);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
