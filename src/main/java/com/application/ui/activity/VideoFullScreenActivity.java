package com.application.ui.activity;

import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.MediaController;
import android.widget.VideoView;

import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

/**
 * Plays a video full screen from the "path" extra, a file on the device or a link; a path with no
 * file behind it plays from "filelink". It starts at the "time" extra in milliseconds. With
 * "ishideseekbar" (a course lesson not yet watched) there are no controls to skip ahead.
 */
public class VideoFullScreenActivity extends CourseContentBaseActivity {

    private static final String TAG = VideoFullScreenActivity.class.getSimpleName();

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullscreen);
        setSecurity();
        try {
            String mPath = getIntent().getStringExtra("path");
            if (!checkIfFileExists(mPath) && !URLUtil.isNetworkUrl(mPath))
                mPath = getIntent().getStringExtra("filelink");

            initToolBarTitle(Utilities.getFileName(mPath));

            mVideoView = findViewById(R.id.fullScreenVideoView);
            if (!getIntent().getBooleanExtra("ishideseekbar", false)) {
                MediaController mediaController = new MediaController(this);
                mediaController.setAnchorView(mVideoView);
                mVideoView.setMediaController(mediaController);
            }
            mVideoView.setVideoPath(mPath);
            mVideoView.seekTo(getIntent().getIntExtra("time", 0));
            mVideoView.start();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null)
            mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null)
            mVideoView.stopPlayback();
    }
}
