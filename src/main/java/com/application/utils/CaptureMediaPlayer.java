package com.application.utils;

import android.media.MediaPlayer;

/**
 * Keeps the last path that setDataSource accepted so callers can read it back.
 */
public class CaptureMediaPlayer extends MediaPlayer {

    String dataSource;

    @Override
    public void setDataSource(String path) {
        // Exceptions are swallowed; dataSource changes only when the super call succeeds.
        try {
            super.setDataSource(path);
            dataSource = path;
        } catch(Exception e) {
        }
    }

    public String getDataSource() {
        return dataSource;
    }
}
