/*
 * Chains a slide-out. When this animation ends, its view is hidden and the next view starts the
 * animator's navSlideOut animation.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.view.View;
import android.view.animation.Animation;

class AnswerSlideOutListener implements Animation.AnimationListener {
    final QuestionAnimator animator;
    private final View view;
    private final View nextView;

    AnswerSlideOutListener(QuestionAnimator animator, View view, View nextView) {
        this.animator = animator;
        this.view = view;
        this.nextView = nextView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space, so the layout does not reflow while the next
        // view slides.
        view.setVisibility(View.INVISIBLE);
        nextView.startAnimation(animator.navSlideOut);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
