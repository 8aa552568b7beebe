/*
 * Listener for QuestionAnimator's fade-in. It makes its view VISIBLE as the animation starts, so a
 * hidden pager is seen. When the animation ends it starts the animator's fadeOut on the same view.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.view.View;
import android.view.animation.Animation;

class ShowThenFadeListener implements Animation.AnimationListener {
    final QuestionAnimator animator;
    private final View view;

    ShowThenFadeListener(QuestionAnimator animator, View view) {
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.startAnimation(animator.fadeOut);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}
