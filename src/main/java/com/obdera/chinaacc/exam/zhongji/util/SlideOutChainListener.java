/*
 * Listener on the question slide-out. When the animation ends it hides the question view, then
 * starts resultSlideOut on the result view for "exam" or "intelligent", and answerSlideOut on the
 * answer view otherwise. This mirrors SlideChainListener.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.view.View;
import android.view.animation.Animation;

class SlideOutChainListener implements Animation.AnimationListener {
    final QuestionAnimator animator;
    private final View view;
    private final String examType;
    private final View firstView;
    private final View secondView;

    SlideOutChainListener(QuestionAnimator animator, View view, String examType, View firstView, View secondView) {
        this.animator = animator;
        this.view = view;
        this.examType = examType;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is hidden first because a translation without fill-after returns the view to
        // its place, which would bring it back into sight.
        view.setVisibility(View.INVISIBLE);

        if ("exam".equals(examType) || "intelligent".equals(examType))
            firstView.startAnimation(animator.resultSlideOut);
        else
            secondView.startAnimation(animator.answerSlideOut);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
