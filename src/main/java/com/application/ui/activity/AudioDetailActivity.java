package com.application.ui.activity;

/**
 * The detail screen of an audio broadcast. Its file button plays the audio in AudioFullScreenActivity,
 * as TextDetailActivity opens files of that type.
 */
public class AudioDetailActivity extends TextDetailActivity {
}
