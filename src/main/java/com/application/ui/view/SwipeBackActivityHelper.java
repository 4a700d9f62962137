package com.application.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Gives an activity the swipe-back behaviour: call onActivityCreate() from the activity's
 * onCreate and onPostCreate() from its onPostCreate; the activity's findViewById should fall back
 * to this helper's.
 */
public class SwipeBackActivityHelper {

    private static final String TAG = SwipeBackActivityHelper.class.getSimpleName();

    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Makes the window transparent, so that the activity behind can show while swiping, and
     * creates the layout that will hold the content.
     */
    public void onActivityCreate() {
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    /**
     * Moves the activity's content, set by now, into the swipe-back layout.
     */
    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    /**
     * @return the view with this id inside the swipe-back layout, or null.
     */
    public View findViewById(int id) {
        if (mSwipeBackLayout != null) {
            return mSwipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
