package com.obdera.chinaacc.exam.zhongji.util;

import android.view.View;

/**
 * Shows the bottom bar as it slides back in.
 */
class BottomSlideInListener extends NavSlideInListener {

    BottomSlideInListener(QuestionAnimator animator, View view) {
        super(animator, view);
    }
}
