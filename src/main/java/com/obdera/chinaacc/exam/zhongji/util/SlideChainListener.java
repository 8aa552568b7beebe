/*
 * Listener on the question slide-in. It makes thirdView visible when the animation starts. When it
 * ends, it slides in firstView with resultSlideIn for "exam" or "intelligent", and secondView with
 * answerSlideIn otherwise. QuestionAnimator passes result, answer and question as these three
 * views.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.view.View;
import android.view.animation.Animation;

class SlideChainListener implements Animation.AnimationListener {
    final QuestionAnimator animator;
    private final String examType;
    private final View firstView;
    private final View secondView;
    private final View thirdView;

    SlideChainListener(QuestionAnimator animator, String examType, View firstView, View secondView, View thirdView) {
        this.animator = animator;
        this.examType = examType;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null examType takes the answer branch, because equals is called on the literals.
        if ("exam".equals(examType) || "intelligent".equals(examType))
            firstView.startAnimation(animator.resultSlideIn);
        else
            secondView.startAnimation(animator.answerSlideIn);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        thirdView.setVisibility(View.VISIBLE);
    }
}
