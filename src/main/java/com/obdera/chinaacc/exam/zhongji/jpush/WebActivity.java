/*
 * Displays the web page of a push message. The launch intent's "Title" extra fills the title bar,
 * and its "Url" extra is loaded into a JavaScript-enabled WebView. ProgressChromeClient and
 * PageWebViewClient drive the package-private progressBar and the showLoading and dismissLoading
 * methods from WebView callbacks. onCreate must run initViews before initData and initListeners,
 * since both use the views it finds. The visible flag, true from onResume and false after onStop,
 * stops the loading dialog from being shown while the activity is stopped.
 */
package com.obdera.chinaacc.exam.zhongji.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.activity.BaseActivity;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;

/**
 * 推送消息的网页显示
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private Intent intent;
    /**
     * Package-private so ProgressChromeClient and PageWebViewClient can update and hide it.
     */
    ProgressBar progressBar;
    private TextView titleView;
    private ImageButton backButton;
    private LoadingDialog loadingDialog;
    private boolean visible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initViews();
        initData();
        initListeners();
        if (intent != null) {
            String url = intent.getStringExtra("Url");
            webView.loadUrl(url);
            Log.v("jpush", "web url is " + url);
        }
    }

    protected void dismissLoading() {
        // Dismisses only a showing dialog, so repeated page-finish callbacks are harmless.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    protected void showLoading(String message) {
        // While stopped, requests are dropped, not queued, so no dialog appears when the user
        // returns.
        if (visible) {
            loadingDialog.setMessage(message);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, not an auto-repeat, closes the screen instead of stepping back
        // through WebView history. The event still goes on to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        // Created once per activity and reused by every showLoading call.
        loadingDialog = LoadingDialog.create(this);
    }

    private void initData() {
        intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("Title");
            titleView.setText(title);
        }
        // Matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void initListeners() {
        backButton.setOnClickListener(new FinishOnClickListener(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new PageWebViewClient(this));
    }
}
