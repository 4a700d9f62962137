package com.application.ui.activity;

/**
 * The detail screen of a live stream broadcast. Its file button opens the stream's link in
 * WebViewActivity, as TextDetailActivity opens files of that type.
 */
public class YouTubeLiveStreamActivity extends TextDetailActivity {
}
