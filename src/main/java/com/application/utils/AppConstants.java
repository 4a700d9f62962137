package com.application.utils;

/**
 * Constants shared across the app.
 */
public class AppConstants {

    private static final String TAG = AppConstants.class.getSimpleName();

    /**
     * Folder names under the app's external files directory. Each begins with "/", so it can be
     * appended to a directory path or passed as the child of a File.
     */
    public interface FOLDER {
        String LOG_FOLDER = "/Log";
        String THUMBNAIL_FOLDER = "/Thumbnail";
        String IMAGE_FOLDER = "/Image";
        String VIDEO_FOLDER = "/Video";
        String AUDIO_FOLDER = "/Audio";
        String DOCUMENT_FOLDER = "/Document";
        String RCU_FOLDER = "/Capture";
    }
}
