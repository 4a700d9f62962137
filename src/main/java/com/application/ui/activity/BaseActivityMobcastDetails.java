/*
 * Provides detail screens with a shared toolbar and a comment bottom sheet. initToolBar and
 * initCommentUi look up the views, and initUiOfCommonToolbar then sets like, share and comment
 * visibility. toggleBottomSheet loads a Universal's comments into CommentAdapter and expands or
 * collapses the sheet. The two-argument toggleBottomSheet also wires the send button through
 * setCommentSendEditText, which posts a comment on a background thread and, on success, appends it
 * locally and refreshes list, count and badge on the UI thread. totComments is shared by these
 * steps as the number of comments listed, and most steps catch and only log their exceptions, so a
 * missing view skips the rest of that step.
 */
package com.application.ui.activity;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.application.beans.MixPanel;
import com.application.beans.MobcastComment;
import com.application.beans.Universal;
import com.application.sqlite.ApiManager;
import com.application.ui.adapter.CommentAdapter;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.RetroFitClient;
import com.application.utils.ThemeUtils;
import com.application.utils.Utilities;
import com.google.gson.JsonObject;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class BaseActivityMobcastDetails extends SwipeBackBaseActivity {

    private static final String TAG = TextDetailActivity.class.getSimpleName();

    //Common Toolbar
    protected Toolbar mToolBar;
    protected AppCompatTextView mToolBarTitleTv;
    protected ImageView mToolBarBackIv;
    protected ImageView toolbarLikeIv;
    protected ImageView toolbarShareIv;

    //Bottom Sheet
    protected boolean isCommentEnable =  false;
    /*Bottom Sheet */
    protected AppCompatTextView toolbarCommentBadgeTv;
    protected View bottom_sheet_background;
    protected LinearLayout bottom_sheet;
    protected BottomSheetBehavior sheetBehavior;
    protected LinearLayout mobcast_bottomsheet_ll;
    protected AppCompatEditText item_comment_et_comment;
    protected ImageView  iv_SendComment;
    protected AppCompatTextView tv_comment_count;
    protected RecyclerView mobcast_bottomsheet_comment_rv;
    protected CommentAdapter commentsItemAdapter;
    protected RelativeLayout toolbarCommentRl;

    /**
     * Count of comments currently listed: set from the Universal's list on each load, incremented
     * after a successful post, and shown in tv_comment_count.
     */
    int totComments = 0;

    //Init Maintoolbar
    protected void initToolBar(String moduleId) {
        // Must run after the content view is set, since every field here comes from findViewById;
        // initUiOfCommonToolbar later relies on toolbarLikeIv and toolbarShareIv assigned here.
        try {
            FileLog.e(TAG,"Toolbar mModuleID: " + moduleId +" :: " + Utilities.getModuleClientName(moduleId));
            mToolBar = findViewById(R.id.toolbarLayout);
            mToolBarTitleTv = findViewById(R.id.toolbarTitleTv);
            mToolBarTitleTv.setText(Utilities.getModuleClientName(moduleId));
            mToolBarBackIv = findViewById(R.id.toolbarBackIv);
            toolbarShareIv = findViewById(R.id.toolbarShareIv);
            toolbarLikeIv = findViewById(R.id.toolbarLikeIv);
            setSupportActionBar(mToolBar);
            ThemeUtils.setTintMenuItems(this, mToolBar.getMenu());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    //Init Toolbar's UI
    protected void initUiOfCommonToolbar(String moduleId, boolean isLiked, boolean isTargeted) {
        try {
            // toolbarCommentRl is assigned in initCommentUi, so that method must run first;
            // otherwise the exception is logged and the like and share setup below is skipped.
            toolbarCommentRl.setVisibility(isCommentEnable ? View.VISIBLE : View.GONE);
            if (isLiked)
                toolbarLikeIv.setImageDrawable(ThemeUtils.applyTint(this, R.drawable.ic_liked));
            else
                toolbarLikeIv.setImageDrawable(ThemeUtils.applyTint(this, R.drawable.ic_like));

            // Share is hidden whatever the arguments are.
            toolbarShareIv.setVisibility(View.GONE);

            // Liking is hidden for targeted content, matched either by the module id compared
            // case-insensitively or by the isTargeted flag.
            if (moduleId.equalsIgnoreCase("TargetedNotification") || isTargeted)
                toolbarLikeIv.setVisibility(View.GONE);
            else
                toolbarLikeIv.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    //Init Bottom Sheet
    protected void initCommentUi() {
        try {
            toolbarCommentBadgeTv = findViewById(R.id.toolbarCommentBadgeTv);
            Utilities.applyBoldFont(toolbarCommentBadgeTv);
            toolbarCommentRl = findViewById(R.id.toolbarCommentRl);
            bottom_sheet_background = findViewById(R.id.bottom_sheet_background);
            bottom_sheet = findViewById(R.id.bottom_sheet);
            mobcast_bottomsheet_ll = findViewById(R.id.mobcast_bottomsheet_ll);
            item_comment_et_comment = findViewById(R.id.item_comment_et_comment);
            iv_SendComment = findViewById(R.id.item_comment_iv_send);
            tv_comment_count = findViewById(R.id.tv_comment_count);
            mobcast_bottomsheet_comment_rv = findViewById(R.id.mobcast_bottomsheet_comment_rv);

            // The adapter starts empty; toggleBottomSheet fills it from a Universal.
            LinearLayoutManager layoutManager = new LinearLayoutManager(BaseActivityMobcastDetails.this);
            mobcast_bottomsheet_comment_rv.setLayoutManager(layoutManager);
            commentsItemAdapter = new CommentAdapter(BaseActivityMobcastDetails.this);
            mobcast_bottomsheet_comment_rv.setAdapter(commentsItemAdapter);
            commentsItemAdapter.notifyDataSetChanged();

            sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Only the expanded and collapsed states change the dimming background;
                    // dragging, settling and other states leave it as it is. Every expansion,
                    // including one the user drags open, records a screen visit when
                    // MixPanel.getInstance() is non-null.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            bottom_sheet_background.setVisibility(View.VISIBLE);
                            if(MixPanel.getInstance()!=null){
                                MixPanel.getInstance().screenVisited("Comments View",null,null,null);
                            }
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            bottom_sheet_background.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    protected void showBadgeCount(int mCount) {
        // Posted to the UI thread so the posting thread can call it too; for example a count of 3
        // shows a visible "3", while 0 hides the badge.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    toolbarCommentBadgeTv.setText(String.valueOf(mCount));
                    toolbarCommentBadgeTv.setVisibility(mCount > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        });
    }


    /**
     * Reloads list, badge and count from the Universal without touching the sheet state or the
     * send button; the post-success path uses it to resync after adding a comment.
     */
    protected void toggleBottomSheet(Universal universal) {
        try {
            ArrayList<MobcastComment> broadcastComments = universal.getBroadcastComments();
            showBadgeCount(broadcastComments.size());
            commentsItemAdapter.updateList(broadcastComments, true);


            // Scrolls to the newest comment at the last index, inside its own try so a scroll
            // failure does not skip the count update below.
            try {
                mobcast_bottomsheet_comment_rv.scrollToPosition(broadcastComments.size() - 1);
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

            totComments = broadcastComments.size();
            tv_comment_count.setText(String.valueOf(totComments));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * It handles the visibility or invsisibility of the bottomsheet.
     *
     * @param universal   The Universal Mobcast Object
     * @param shouldToggle If true, it toggles the bottom sheet.
     */
    protected void toggleBottomSheet(Universal universal, boolean shouldToggle) {
        try {
            ArrayList<MobcastComment> broadcastComments = universal.getBroadcastComments();
            showBadgeCount(broadcastComments.size());
            // With shouldToggle false only the badge is refreshed; list, send button and sheet
            // state are left alone.
            if (!shouldToggle)
                return;

            commentsItemAdapter.updateList(broadcastComments, true);

            try {
                mobcast_bottomsheet_comment_rv.scrollToPosition(broadcastComments.size() - 1);
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

            totComments = broadcastComments.size();
            // Rebinds the send button to this Universal on every toggle, replacing the earlier
            // listener, and writes totComments into the count view, which is why totComments is
            // set just before.
            setCommentSendEditText(universal);
            // Any state other than expanded, including collapsed or mid-drag, expands the sheet;
            // only an already expanded sheet collapses.
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottom_sheet_background.setVisibility(View.VISIBLE);
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottom_sheet_background.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    protected void setCommentSendEditText(final Universal mObjUnivrsal) {

        // These reads sit outside the try, so a null Universal throws to the caller instead of
        // being logged.
        final String mModuleId = mObjUnivrsal.getModuleID();
        final String mBroadcastId = mObjUnivrsal.getBroadcastID();
        final boolean isArchived = mObjUnivrsal.getIsArchived();
        try {
            tv_comment_count.setText(String.valueOf(totComments));

            // Archived broadcasts hide the input row and get no click listener.
            if (!isArchived) {
                mobcast_bottomsheet_ll.setVisibility(View.VISIBLE);
                iv_SendComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // When offline, a snackbar is shown and the typed text stays in the
                            // field.
                            if (!Utilities.isInternetConnected()) {
                                AndroidUtilities.showSnackBar(BaseActivityMobcastDetails.this, getString(R.string.internet_unavailable));
                                return;
                            }
                            final String mStringComment = item_comment_et_comment.getText().toString();
                            // Only the exact empty string is rejected; whitespace-only text is
                            // sent.
                            if (mStringComment.equals("")) {
                                Toast.makeText(BaseActivityMobcastDetails.this, "Type something first.", Toast.LENGTH_SHORT).show();
                                item_comment_et_comment.requestFocus();
                            } else {
                                if(MixPanel.getInstance()!=null){
                                    MixPanel.getInstance().actionPerformed("Comment Sent",null,null,null,"",null,null,null,null,null,null,mStringComment,mObjUnivrsal.getTitle(),
                                            Utilities.getModuleClientName(mObjUnivrsal.getModuleID()),null);
                                }
                                // The network call runs off the UI thread; every view update it
                                // makes goes back through runOnUiThread.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        boolean mPosted = false;
                                        try {
                                            // The same entries form the request body and build the
                                            // local comment, so the new comment shows the user's
                                            // own id, name, picture and the placeholder time text
                                            // before any server refresh.
                                            JsonObject entries = new JsonObject();
                                            entries.addProperty("ModuleID", mModuleId);
                                            entries.addProperty("BroadcastID", mBroadcastId);
                                            entries.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                                            entries.addProperty("EmployeeName", ApplicationLoader.getInstance().getPreferences().getUserDisplayName());
                                            entries.addProperty("EmployeeProfilePictureURL", ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink());
                                            entries.addProperty("Comment", mStringComment);
                                            entries.addProperty("CreatedAt", "a moment ago");

                                            // A non-empty response is treated as success. On an
                                            // empty response or an exception, nothing is added
                                            // locally, the text is restored and the user is told.
                                            if (!TextUtils.isEmpty(RetroFitClient.apiRequest( new OkHttpClient(), 1, "https://comments.example/api/broadcast/post-comment", new JSONObject(entries.toString()), TAG, null, null))) {
                                                mPosted = true;
                                                // On success a bulk comment fetch for this module
                                                // and broadcast is started through ApiManager, and
                                                // the comment is added to the Universal so later
                                                // reloads from it include it.
                                                ApiManager.proceedForBulkFecthForComments(mModuleId, mBroadcastId);
                                                final MobcastComment mobcastComment = new MobcastComment();
                                                mobcastComment.dataSetter(entries);
                                                mObjUnivrsal.addBroadcastComments(mobcastComment);
                                                try {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                commentsItemAdapter.addComment(mobcastComment);
                                                                // totComments still holds the old count, which is
                                                                // the index of the appended item: with 5 comments
                                                                // the new one sits at index 5, then the count
                                                                // becomes 6.
                                                                mobcast_bottomsheet_comment_rv.smoothScrollToPosition(totComments);
                                                                totComments++;
                                                                tv_comment_count.setText(String.valueOf(totComments));
                                                                showBadgeCount(totComments);
                                                                // Reloads list and count from the Universal, which
                                                                // had the comment added above, keeping adapter,
                                                                // count and badge in step with it.
                                                                toggleBottomSheet(mObjUnivrsal);
                                                            } catch (Exception e) {
                                                                FileLog.e(TAG, e);
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    FileLog.e(TAG, e);
                                                }
                                            }
                                        } catch (Exception e) {
                                            FileLog.e(TAG, e);
                                        }
                                        // Checked after the try, so an empty response or an
                                        // exception before mPosted is set restores the text; an
                                        // exception after it is set is only logged.
                                        if (!mPosted) {
                                            onCommentPostFailed(mStringComment);
                                        }
                                    }
                                }.start();
                                // Cleared right after the thread starts, without waiting for the
                                // result. A failed post puts the text back.
                                item_comment_et_comment.setText("");
                            }
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });
            } else {
                mobcast_bottomsheet_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Runs on the UI thread when called from the posting thread. The text is put back only if the
     * field is still empty, so anything typed since it was cleared is kept, and the cursor goes to
     * its end; the toast shows in either case.
     */
    private void onCommentPostFailed(final String comment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (item_comment_et_comment.getText().toString().equals("")) {
                        item_comment_et_comment.setText(comment);
                        item_comment_et_comment.setSelection(comment.length());
                    }
                    Toast.makeText(BaseActivityMobcastDetails.this, "Comment could not be posted. Please try again.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        });
    }
}
