/*
 * Runs a two-step slide-in for result views: the second view is shown as this animation starts,
 * then the first view runs the animator's navSlideIn when it ends.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.view.View;
import android.view.animation.Animation;

class ResultSlideInListener implements Animation.AnimationListener {
    final QuestionAnimator animator;
    private final View firstView;
    private final View secondView;

    ResultSlideInListener(QuestionAnimator animator, View firstView, View secondView) {
        this.animator = animator;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        firstView.startAnimation(animator.navSlideIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Shown at the start so the view can be seen while sliding in.
        secondView.setVisibility(View.VISIBLE);
    }
}
