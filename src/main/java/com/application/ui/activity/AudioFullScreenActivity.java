package com.application.ui.activity;

/**
 * Plays an audio file full screen, with the same extras and player as VideoFullScreenActivity:
 * the player plays sound alone as well.
 */
public class AudioFullScreenActivity extends VideoFullScreenActivity {
}
