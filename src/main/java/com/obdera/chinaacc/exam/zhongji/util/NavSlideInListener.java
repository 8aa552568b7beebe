package com.obdera.chinaacc.exam.zhongji.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows its view as the slide-in starts (the menu's last row, or the bottom bar).
 */
class NavSlideInListener implements Animation.AnimationListener {
    final QuestionAnimator animator;
    private final View view;

    NavSlideInListener(QuestionAnimator animator, View view) {
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}
