/*
 * Click handler that closes the WebActivity it was built with, whichever view was clicked.
 */
package com.obdera.chinaacc.exam.zhongji.jpush;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final WebActivity activity;

    FinishOnClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
