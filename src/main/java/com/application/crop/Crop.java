package com.application.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Starts the crop screen for a picture and reads its result:
 * {@code Crop.of(source, output).asSquare().start(context, fragment, Crop.REQUEST_CROP)}; the
 * fragment's onActivityResult then gets RESULT_OK with getOutput(result), the uri the cropped
 * JPEG was written to, RESULT_ERROR with getError(result), or RESULT_CANCELED.
 */
public class Crop {

    private static final String TAG = Crop.class.getSimpleName();

    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_SQUARE = "square";
    static final String EXTRA_ERROR = "error";

    private final Intent mCropIntent;

    private Crop(Uri source, Uri destination) {
        mCropIntent = new Intent();
        mCropIntent.setData(source);
        mCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    /**
     * @param source      the picture to crop.
     * @param destination where the cropped picture is written, as a JPEG.
     */
    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /**
     * Keeps the crop square.
     */
    public Crop asSquare() {
        mCropIntent.putExtra(EXTRA_SQUARE, true);
        return this;
    }

    /**
     * Opens the crop screen; its result goes to the fragment's onActivityResult with this
     * request code.
     */
    public void start(Context context, Fragment fragment, int requestCode) {
        mCropIntent.setClass(context, CropImageActivity.class);
        fragment.startActivityForResult(mCropIntent, requestCode);
    }

    /**
     * @return the uri the cropped picture was written to.
     */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /**
     * @return why the crop failed, in a RESULT_ERROR result.
     */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
