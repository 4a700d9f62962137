package com.application.ui.activity;

/**
 * The detail screen of a video broadcast. Its file button plays the video in VideoFullScreenActivity,
 * as TextDetailActivity opens files of that type.
 */
public class VideoDetailActivity extends TextDetailActivity {
}
