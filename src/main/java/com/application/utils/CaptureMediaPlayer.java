package com.application.utils;

import android.media.MediaPlayer;

/**
 * Keeps the last path that setDataSource accepted so callers can read it back.
 */
public class CaptureMediaPlayer extends MediaPlayer {

    private static final String TAG = CaptureMediaPlayer.class.getSimpleName();

    String dataSource;

    @Override
    public void setDataSource(String path) {
        // Exceptions are logged, not thrown; dataSource changes only when the super call succeeds.
        try {
            super.setDataSource(path);
            dataSource = path;
        } catch(Exception e) {
            FileLog.e(TAG, e);
        }
    }

    public String getDataSource() {
        return dataSource;
    }
}
