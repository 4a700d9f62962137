package com.application.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.application.ui.view.SwipeBackActivityBase;
import com.application.ui.view.SwipeBackActivityHelper;
import com.application.ui.view.SwipeBackLayout;

/**
 * Base of the screens that the user closes by swiping from the screen's edge. The swipe-back
 * layout wraps the content once the activity is created, as in SwipeBackPreferenceActivity.
 */
public class SwipeBackBaseActivity extends BaseActivity implements SwipeBackActivityBase {

    private static final String TAG = SwipeBackBaseActivity.class.getSimpleName();

    /**
     * Null until onCreate creates it.
     */
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        if (v == null && mHelper != null)
            return (T) mHelper.findViewById(id);
        return v;
    }

    /**
     * @return the SwipeBackLayout associated with this activity; valid after onCreate.
     */
    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    /**
     * @param enable true to let a swipe from the edge close the screen, false to stop it.
     */
    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * The layout makes the window translucent, so the screen behind shows while this one slides
     * out, then scrolls the content out and finishes the activity.
     */
    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
