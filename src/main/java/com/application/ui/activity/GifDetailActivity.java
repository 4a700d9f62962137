package com.application.ui.activity;

/**
 * The detail screen of a birthday greeting from the notification centre: its picture, as an image
 * broadcast shows it.
 */
public class GifDetailActivity extends ImageDetailActivity {
}
