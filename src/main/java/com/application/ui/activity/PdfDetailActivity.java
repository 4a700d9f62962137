package com.application.ui.activity;

/**
 * The detail screen of a PDF broadcast. Its file button downloads the PDF when needed and shows it in
 * the PDF viewer, as TextDetailActivity opens files of that type.
 */
public class PdfDetailActivity extends TextDetailActivity {
}
