package com.application.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.application.ui.materialdialog.MaterialDialog;

/**
 * Android helpers: version checks, the main thread, the keyboard, messages and the window
 * animations between screens.
 */
public class AndroidUtilities {

    private static final String TAG = AndroidUtilities.class.getSimpleName();

    private static final Handler mUIHandler = new Handler(Looper.getMainLooper());

    public static boolean isAboveGingerBread() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    public static boolean isAboveIceCreamSandWich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isAboveKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAboveLollyPop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAboveMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAboveNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Whether the app may write to external storage.
     */
    public static boolean isPermissionStorageAllowed() {
        return ContextCompat.checkSelfPermission(ApplicationLoader.applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs the runnable on the main thread after delay milliseconds; with 0 it runs at once when
     * already on the main thread.
     */
    public static void runOnUIThread(Runnable runnable, int delay) {
        if (delay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mUIHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * Hides the soft keyboard that the view's window shows.
     */
    public static void hideKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Shows the message in a short snack bar at the bottom of the activity's content.
     */
    public static void showSnackBar(Activity activity, String message) {
        try {
            Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Shows the message in a dialog closed by its OK button.
     */
    public static void showMaterialDialog(Activity activity, String message) {
        try {
            new MaterialDialog.Builder(activity)
                    .title(message)
                    .titleColor(Utilities.getAppColor())
                    .positiveText(activity.getString(android.R.string.ok))
                    .positiveColor(Utilities.getAppColor())
                    .show();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The transition for a screen being opened; call right after startActivity.
     */
    public static void enterWindowAnimation(Activity activity) {
        try {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The transition for a screen being closed; call right after finish.
     */
    public static void exitWindowAnimation(Activity activity) {
        try {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
