package com.application.ui.activity;

/**
 * The detail screen of a Word document broadcast. Its file button downloads the document when needed
 * and opens it in another app, as TextDetailActivity opens files of that type.
 */
public class DocDetailActivity extends TextDetailActivity {
}
