package com.application.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Scroll helpers for the observable scroll views.
 */
public class ScrollUtils {

    private static final String TAG = ScrollUtils.class.getSimpleName();

    private ScrollUtils() {
    }

    /**
     * Runs the runnable once, after the view's next layout pass, so that it sees the view's
     * measured size and children. The listener removes itself before running it.
     */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        try {
            ViewTreeObserver vto = view.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        runnable.run();
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
