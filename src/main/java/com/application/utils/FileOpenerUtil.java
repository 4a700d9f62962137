package com.application.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import in.mobcast.sudlife.R;

import java.io.File;

/**
 * Opens local files in the other apps of the device.
 */
public class FileOpenerUtil {

    private static final String TAG = FileOpenerUtil.class.getSimpleName();

    /**
     * Opens the file at path with an app that views mimeType: the preferredPackage app when it is
     * installed and takes the type, otherwise any that does. Above Nougat the file is handed over
     * as a content URI of the app's FileProvider, readable by the app that opens it. With no such
     * app a toast says so.
     */
    public static void processFile(Context context, String path, String mimeType, String preferredPackage) {
        try {
            File file = new File(path);
            Uri uri = AndroidUtilities.isAboveNougat()
                    ? FileProvider.getUriForFile(context, "in.mobcast.sudlife", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setPackage(preferredPackage);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setPackage(null);
            }
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.file_open_no_app), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
