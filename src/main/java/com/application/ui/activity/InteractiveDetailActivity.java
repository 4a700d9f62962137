package com.application.ui.activity;

/**
 * The detail screen of an interactive broadcast. Its file button opens the content's link in
 * WebViewActivity, as TextDetailActivity opens files of that type.
 */
public class InteractiveDetailActivity extends TextDetailActivity {
}
