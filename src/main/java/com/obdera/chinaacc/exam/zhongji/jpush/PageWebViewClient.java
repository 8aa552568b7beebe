/*
 * Keeps followed links inside the WebView and shows WebActivity's loading dialog while a link
 * loads. When a page finishes, it reveals the WebView, dismisses the dialog and hides the progress
 * bar.
 */
package com.obdera.chinaacc.exam.zhongji.jpush;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final WebActivity activity;

    PageWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        activity.showLoading("正在加载...");
        Log.v("jpush", "web is loading");
        // Returning true after calling loadUrl itself stops the WebView from also handling the
        // URL.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
        activity.dismissLoading();
        Log.v("jpush", "web has loaded");
        activity.progressBar.setVisibility(View.GONE);
    }
}
