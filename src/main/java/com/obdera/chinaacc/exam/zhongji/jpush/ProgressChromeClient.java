/*
 * Mirrors WebView load progress (0 to 100) into WebActivity's progress bar, whose max is set to
 * 100. At 100 it hides the bar instead of filling it.
 */
package com.obdera.chinaacc.exam.zhongji.jpush;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebActivity activity;

    ProgressChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setProgress(newProgress);
        }
        Log.v("jpush", "web url is loading progress is " + newProgress);
    }
}
