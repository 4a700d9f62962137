package com.application.ui.activity;

/**
 * The detail screen of an Excel broadcast. Its file button downloads the sheet when needed and opens
 * it in another app, as TextDetailActivity opens files of that type.
 */
public class XlsDetailActivity extends TextDetailActivity {
}
