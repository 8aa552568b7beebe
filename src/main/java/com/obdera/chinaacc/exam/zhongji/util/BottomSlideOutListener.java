/*
 * Hides the bottom bar once its slide-out finishes; start and repeat do nothing.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.view.View;
import android.view.animation.Animation;

class BottomSlideOutListener implements Animation.AnimationListener {
    final QuestionAnimator animator;
    private final View view;

    BottomSlideOutListener(QuestionAnimator animator, View view) {
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden only at the end so the bar stays drawn for the whole slide, and INVISIBLE keeps
        // its space.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
