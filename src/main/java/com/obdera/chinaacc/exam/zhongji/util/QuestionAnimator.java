/*
 * Builds slide and fade animations for a question page and plays them as chains, where each
 * listener starts the next animation on another view when its own ends. bindViews stores the
 * page's views and attaches the listeners. Its examType chooses whether the question is followed
 * by the result panel ("exam" or "intelligent") or by the answer panel. playIntro and playOutro
 * only start the first links, so bindViews must run first or the views are null. Listener classes
 * read the package-private animations to continue a chain.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

public class QuestionAnimator {

    private TranslateAnimation questionSlideIn;
    TranslateAnimation answerSlideIn;
    TranslateAnimation resultSlideIn;
    TranslateAnimation navSlideIn;
    private TranslateAnimation bottomSlideIn;
    private AlphaAnimation fadeIn;

    private TranslateAnimation questionSlideOut;
    TranslateAnimation answerSlideOut;
    TranslateAnimation resultSlideOut;
    TranslateAnimation navSlideOut;
    private TranslateAnimation bottomSlideOut;
    AlphaAnimation fadeOut;

    public View pagerView;
    public View questionView;
    public View answerView;
    public View resultView;
    public View navView;
    public View bottomView;

    /**
     * Each slide moves 180 pixels on Y in 100 ms: intro slides go from 180 below to rest, outro
     * slides from rest to 180 below, and X stays 0.
     */
    public QuestionAnimator() {
        // intro

        if (questionSlideIn == null) {
            questionSlideIn = new TranslateAnimation(0, 0, 180, 0);
            questionSlideIn.setDuration(100L);
        }

        if (answerSlideIn == null) {
            answerSlideIn = new TranslateAnimation(0, 0, 180, 0);
            answerSlideIn.setDuration(100L);
        }

        if (resultSlideIn == null) {
            resultSlideIn = new TranslateAnimation(0, 0, 180, 0);
            resultSlideIn.setDuration(100L);
        }

        if (navSlideIn == null) {
            navSlideIn = new TranslateAnimation(0, 0, 180, 0);
            navSlideIn.setDuration(100L);
        }

        if (bottomSlideIn == null) {
            bottomSlideIn = new TranslateAnimation(0, 0, 180, 0);
            bottomSlideIn.setDuration(100L);
        }

        if (fadeIn == null) {
            // fadeIn starts at alpha 0.1 and runs 2000 ms. Its listener shows the pager at the
            // start and chains fadeOut (1.0 to 0.1 over 800 ms) at the end.
            fadeIn = new AlphaAnimation(0.1f, 2.5f);
            fadeIn.setDuration(2000L);
        }

        // outro

        if (questionSlideOut == null) {
            questionSlideOut = new TranslateAnimation(0, 0, 0, 180);
            questionSlideOut.setDuration(100L);
        }

        if (answerSlideOut == null) {
            answerSlideOut = new TranslateAnimation(0, 0, 0, 180);
            answerSlideOut.setDuration(100L);
        }

        if (resultSlideOut == null) {
            resultSlideOut = new TranslateAnimation(0, 0, 0, 180);
            resultSlideOut.setDuration(100L);
        }

        if (navSlideOut == null) {
            navSlideOut = new TranslateAnimation(0, 0, 0, 180);
            navSlideOut.setDuration(100L);
        }

        if (bottomSlideOut == null) {
            bottomSlideOut = new TranslateAnimation(0, 0, 0, 180);
            bottomSlideOut.setDuration(100L);
        }

        if (fadeOut == null) {
            fadeOut = new AlphaAnimation(1.0f, 0.1f);
            fadeOut.setDuration(800L);
        }
    }

    public void bindViews(View question, View answer, View result, View nav, View bottom, View pager,
                   String examType) {
        questionView = question;
        answerView = answer;
        resultView = result;
        navView = nav;
        bottomView = bottom;
        pagerView = pager;
        // Intro chain: the question is made visible as it slides in, then result or answer slides
        // in depending on examType. The answer and result listeners also receive nav.
        questionSlideIn.setAnimationListener(new SlideChainListener(this,examType,result,answer,question));
        answerSlideIn.setAnimationListener(new AnswerSlideInListener(this, nav, answer));
        resultSlideIn.setAnimationListener(new ResultSlideInListener(this, nav, result));
        navSlideIn.setAnimationListener(new NavSlideInListener(this, nav));
        bottomSlideIn.setAnimationListener(new BottomSlideInListener(this, bottom));
        fadeIn.setAnimationListener(new ShowThenFadeListener(this, pager));

        // The outro mirrors the intro: the question slides out and is hidden, then result or
        // answer slides out. nav's own slide-out hides nav when it ends.
        questionSlideOut.setAnimationListener(new SlideOutChainListener(this, question, examType, result, answer));
        answerSlideOut.setAnimationListener(new AnswerSlideOutListener(this, answer, nav));
        resultSlideOut.setAnimationListener(new ResultSlideOutListener(this, result, nav));
        navSlideOut.setAnimationListener(new HideViewListener(this, nav));
        bottomSlideOut.setAnimationListener(new BottomSlideOutListener(this, bottom));
        fadeOut.setAnimationListener(new FadeOutListener(this, pager));
    }

    /**
     * The bottom bar slides away while the question slides in and the pager flashes in then fades;
     * all three start together.
     */
    public void playIntro() {
        bottomView.startAnimation(bottomSlideOut);
        questionView.startAnimation(questionSlideIn);
        pagerView.startAnimation(fadeIn);
    }


    /**
     * The question leaves first and its listener carries the chain on, while the bottom bar slides
     * back in at the same moment.
     */
    public void playOutro() {
        questionView.startAnimation(questionSlideOut);
        bottomView.startAnimation(bottomSlideIn);
    }

}
