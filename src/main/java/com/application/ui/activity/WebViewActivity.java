package com.application.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

/**
 * Shows the page of the "link" extra (a course's web or SCORM lesson, a live stream, interactive
 * content) inside the app, with "activityTitle" in the toolbar.
 */
public class WebViewActivity extends CourseContentBaseActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setSecurity();
        try {
            initToolBarTitle(getIntent().getStringExtra("activityTitle"));
            WebView mWebView = findViewById(R.id.webView);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // links open in this view, not in a browser
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl(getIntent().getStringExtra("link"));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
