package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

/**
 * Shows the page of the "link" extra (a course's web or SCORM lesson, a live stream, interactive
 * content) inside the app, with "activityTitle" in the toolbar.
 */
public class WebViewActivity extends SwipeBackBaseActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setSecurity();
        try {
            ((AppCompatTextView) findViewById(R.id.toolbarTitleTv)).setText(getIntent().getStringExtra("activityTitle"));
            findViewById(R.id.toolbarBackIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            WebView mWebView = findViewById(R.id.webView);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // links open in this view, not in a browser
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl(getIntent().getStringExtra("link"));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CourseController closed the course when it opened this one: going back reopens it.
        if (getIntent().hasExtra("course"))
            startActivity(new Intent(this, CourseActivity.class).putExtras(getIntent()));
        AndroidUtilities.exitWindowAnimation(this);
    }
}
