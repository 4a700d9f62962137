/*
 * Holds options-menu state for detail screens: onPrepareOptionsPanel sets share visibility and the
 * like icon from fields subclasses fill, and caches the view and menu it receives so
 * handleViewLikeVisibilityBasedOnIsTargetedNotification can rerun it later to hide liking along
 * with the view and like counters.
 */
package com.application.ui.activity;

import android.annotation.SuppressLint;
import android.support.v7.widget.AppCompatTextView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

public class MobcastBaseDetailActivity extends SwipeBackBaseActivity {

    protected String mCategory;

    protected AppCompatTextView mViewTv;
    protected AppCompatTextView mLikeTv;
    protected Menu mMenu;
    protected View mOptionsView;
    protected boolean mContentIsTargetedNotification = false;
    protected boolean isShareOptionEnable = true;
    protected boolean isContentLiked = false;
    private String TAG = "MobcastBaseDetailActivity";

    /**
     * Does nothing when the flag is false. It does not set mContentIsTargetedNotification, so the
     * re-prepared menu hides the like item only if that field or mCategory already marks targeted
     * content; before the first menu preparation the cached view and menu are still null.
     */
    protected void handleViewLikeVisibilityBasedOnIsTargetedNotification(boolean isTargetedNotification) {
        if (isTargetedNotification) {
            mViewTv.setVisibility(View.GONE);
            mLikeTv.setVisibility(View.GONE);
            try {
                onPrepareOptionsPanel(mOptionsView, mMenu);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        this.mOptionsView = view;
        this.mMenu = menu;
        try {
            MenuItem share = menu.findItem(R.id.action_share);
            if (share != null) {
                if(isShareOptionEnable)
                    share.setVisible(true);
                else
                    share.setVisible(false);
            }

            MenuItem like = menu.findItem(R.id.action_like);
            if (like != null) {
                if (isContentLiked)
                    like.setIcon(R.drawable.ic_liked);
                else
                    like.setIcon(R.drawable.ic_like);
                if (mCategory.equalsIgnoreCase("TargetedNotification") || mContentIsTargetedNotification)
                    like.setVisible(false);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return super.onPrepareOptionsPanel(view, menu);
    }
}
