package com.application.ui.activity;

/**
 * The detail screen of a PowerPoint broadcast. Its file button downloads the presentation when needed
 * and opens it in another app, as TextDetailActivity opens files of that type.
 */
public class PptDetailActivity extends TextDetailActivity {
}
