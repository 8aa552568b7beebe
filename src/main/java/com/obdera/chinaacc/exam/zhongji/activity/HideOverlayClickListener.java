/*
 * On any click, hides the overlay if it is showing, clears overlayShown and resets the top and
 * bottom bars to R.color.trans. If no overlay is shown, the click does nothing.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

final class HideOverlayClickListener implements View.OnClickListener {
    private final DoErrorQuestionActivity activity;

    /*package*/ HideOverlayClickListener(DoErrorQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.overlayShown){
            activity.overlayHelper.hide();
            activity.overlayShown = false;
            activity.topBar.setBackgroundResource(R.color.trans);
            activity.bottomBar.setBackgroundResource(R.color.trans);
        }
    }
}
