package com.application.ui.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.application.apiutil.EventsApiUtil;
import com.application.apiutil.FeedbackApiUtil;
import com.application.apiutil.MobcastApiUtil;
import com.application.apiutil.TrainingApiUtil;
import com.application.beans.Actions;
import com.application.beans.CompletionListener;
import com.application.beans.Universal;
import com.application.sqlite.ApiManager;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DatabaseManager;
import com.application.ui.adapter.BroadcastRecyclerAdapter;
import com.application.ui.materialdialog.MaterialDialog;
import com.application.ui.view.HorizontalDividerItemDecoration;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.UserReport;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * The broadcasts of a module, of a group of modules ("groupType" "1") or of one tag ("TagID"),
 * newest first, through BroadcastRecyclerAdapter. Pages of the broadcast table are shown first;
 * the API is then asked for newer broadcasts, and, when the table holds nothing older, for older
 * ones. The API work stores what it receives in the table, which is read again to show it. A
 * row's comment count opens the comment sheet of BaseActivityMobcastDetails.
 */
public class BroadcastRecyclerActivity extends BaseActivityMobcastDetails implements CompletionListener {

    private static final String TAG = BroadcastRecyclerActivity.class.getSimpleName();

    /**
     * The list; the adapter checks it for a running layout before notifying.
     */
    public ObservableRecyclerView mBroadcastActRecycler;

    private BroadcastRecyclerAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout mEmptyFrameLayout;
    private AppCompatTextView mEmptyTitleTextView, mEmptyMessageTextView;
    private AppCompatButton mEmptyRefreshBtn;

    private String mModuleId, mGroupId, mGroupType, mTagId, mTitle;
    private boolean isFromNotification = false;

    /**
     * Newest timestamp of the first page, the anchor of a newer fetch; oldest timestamp of all
     * loaded broadcasts, the anchor of an older page.
     */
    private String mNewestTimestamp = "", mOldestTimestamp = "";
    /**
     * mLoadMore is set while an older page is being fetched and blocks further requests from the
     * footer. isOlderFromApi is set once the table ran out and the API was asked for older
     * broadcasts; an empty table page after that is the end of the list. isSyncedWithApi makes the
     * first page ask the API for newer broadcasts only once.
     */
    private boolean mLoadMore = false, isOlderFromApi = false, isSyncedWithApi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_recycler);
        setSecurity();
        getIntentData();
        initToolBar(mModuleId);
        initCommentUi();
        initUi();
        // The first page of the table; its arrival asks the API for newer broadcasts.
        goForLoadMoreDatabaseData(null, false, false);
        startCategoryPull();
    }

    /**
     * Starts the puller of the module's category, which fills that category's own tables (read by
     * CourseController, FetchFeedActionAsyncTask and JSONRequestBuilder) from the module's pages.
     */
    private void startCategoryPull() {
        String mCategory = Utilities.getCategoryFromModule(mModuleId);
        if ("mobcast".equals(mCategory)) {
            MobcastApiUtil.startBroadcastDataPullingInBackGround(this, mModuleId, "");
        } else if ("training".equals(mCategory)) {
            TrainingApiUtil.startBroadcastDataPullingInBackGround(this, mModuleId, "");
        } else if ("feedback".equals(mCategory)) {
            FeedbackApiUtil.startBroadcastDataPullingInBackGround(this, mModuleId, "");
        } else if ("event".equals(mCategory)) {
            EventsApiUtil.startBroadcastDataPullingInBackGround(this, mModuleId, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The adapter stores the position of the row it opens. Coming back from that screen,
            // the first page is read again so that read, like and comment changes show.
            if (ApplicationLoader.getInstance().getPreferences().getModuleIdBroadcast() != -1) {
                ApplicationLoader.getInstance().getPreferences().setModuleIdBroadcast(-1);
                goForLoadMoreDatabaseData(null, false, false);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
        // A list opened from a notification continues to the home screen.
        if (isFromNotification) {
            Intent intent = new Intent(this, MotherActivity.class);
            intent.putExtra("isFromNotification", isFromNotification);
            startActivity(intent);
        }
    }

    private void getIntentData() {
        try {
            Intent mIntent = getIntent();
            mModuleId = mIntent.getStringExtra("moduleId");
            mGroupId = mIntent.getStringExtra("groupId");
            mGroupType = mIntent.getStringExtra("groupType");
            mTagId = mIntent.getStringExtra("TagID");
            mTitle = mIntent.getStringExtra("title");
            isFromNotification = mIntent.getBooleanExtra("isFromNotification", false);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        try {
            if (!TextUtils.isEmpty(mTitle)) {
                mToolBarTitleTv.setText(mTitle);
            }
            mToolBarBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            mBroadcastActRecycler = (ObservableRecyclerView) findViewById(R.id.scroll_wo);
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
            mEmptyFrameLayout = (FrameLayout) findViewById(R.id.fragmentEmptyLayout);
            mEmptyTitleTextView = (AppCompatTextView) findViewById(R.id.layoutEmptyTitleTv);
            mEmptyMessageTextView = (AppCompatTextView) findViewById(R.id.layoutEmptyMessageTv);
            mEmptyRefreshBtn = (AppCompatButton) findViewById(R.id.layoutEmptyRefreshBtn);

            mAdapter = new BroadcastRecyclerAdapter(this);
            mBroadcastActRecycler.setLayoutManager(new WrapLinearLayoutManager(this));
            mBroadcastActRecycler.setAdapter(mAdapter);
            mBroadcastActRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Utilities.getDividerColor()).sizeResId(R.dimen.fragment_recyclerview_divider).visibilityProvider(mAdapter).build());

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshFeedFromApi(true, mNewestTimestamp);
                }
            });
            mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    refreshFeedFromApi(true, mNewestTimestamp);
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Called by the adapter with the size of the list it shows: 0 shows the empty layout in place
     * of the list.
     */
    public void setEmptyData(int size) {
        try {
            if (size > 0) {
                mEmptyFrameLayout.setVisibility(View.GONE);
                mBroadcastActRecycler.setVisibility(View.VISIBLE);
            } else {
                mBroadcastActRecycler.setVisibility(View.GONE);
                mEmptyFrameLayout.setVisibility(View.VISIBLE);
                String name = TextUtils.isEmpty(mTitle) ? Utilities.getModuleClientName(mModuleId) : mTitle;
                mEmptyTitleTextView.setText(getResources().getString(R.string.emptyMobcastTitle) + " " + name);
                mEmptyMessageTextView.setText(getResources().getString(R.string.emptyMobcastMessage) + " " + name + ", " + "it will show up here.");
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Reads a page of the module's broadcasts from the table; the result arrives in
     * onCompleteAction. With isLoadMore false it is the first page; with isLoadMore true it is the
     * page older than the oldest of mArrayListLoaded, and further requests are ignored until that
     * page is in.
     *
     * @param mArrayListLoaded     every broadcast loaded so far; read only when isLoadMore is true
     * @param isShowProgressDialog whether a progress dialog shows while the page is read
     */
    public void goForLoadMoreDatabaseData(ArrayList<Universal> mArrayListLoaded, boolean isLoadMore, boolean isShowProgressDialog) {
        try {
            if (isLoadMore) {
                if (mLoadMore) {
                    return;
                }
                mLoadMore = true;
                mOldestTimestamp = getEdgeTimestamp(mArrayListLoaded, false);
            }
            loadDatabasePage(isLoadMore ? mOldestTimestamp : "", isShowProgressDialog);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * An empty timestamp reads the first page, any other the page older than it. The filter is
     * the tag when one is given, else the group for a group list, else the module.
     */
    private void loadDatabasePage(String unixTimestamp, boolean isShowProgressDialog) {
        DatabaseManager.getInstance().fetchLoadedBroadcastList(this, false, mModuleId, "",
                "1".equals(mGroupType) ? mGroupId : "",
                TextUtils.isEmpty(mTagId) ? new String[0] : new String[]{mTagId},
                "", unixTimestamp, isShowProgressDialog, getString(R.string.please_wait), this);
    }

    /**
     * Asks the API for the broadcasts newer (isNewerCall true) or older than the timestamp; an
     * empty timestamp asks for the latest ones. The answer arrives in onCompleteAction.
     */
    private void refreshFeedFromApi(boolean isNewerCall, String unixTimestamp) {
        try {
            ApiManager.getInstance().fetchDataFromApi(this, mModuleId, "", mGroupType, mGroupId, mTagId, isNewerCall,
                    isNewerCall ? unixTimestamp : "", isNewerCall ? "" : unixTimestamp, false, "", this, false);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The newest (isNewest true) or oldest timestamp of the broadcasts, "" for none. Timestamps
     * are compared as numbers.
     */
    private String getEdgeTimestamp(ArrayList<Universal> mArrayList, boolean isNewest) {
        String edge = "";
        if (mArrayList == null) {
            return edge;
        }
        for (int i = 0; i < mArrayList.size(); i++) {
            try {
                String timestamp = mArrayList.get(i).getUnixTimestamp();
                if (TextUtils.isEmpty(edge) || (Long.parseLong(timestamp) > Long.parseLong(edge)) == isNewest) {
                    edge = timestamp;
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
        return edge;
    }

    /**
     * Table pages (status 3000) go to the adapter: the first page replaces the list, a later one
     * is added, and an empty later page asks the API for older broadcasts, or ends the list when
     * the API was just asked. API answers (status 1000) are already stored: newer broadcasts make
     * the first page be read again, older ones the next older page; no older ones end the list.
     */
    @Override
    public void onCompleteAction(ArrayList<Universal> arrayList, int status, int variant, boolean flag) {
        try {
            if (status == 3000) {
                Utilities.hideProgressDialog();
                if (variant == 3002) {
                    mLoadMore = false;
                    isOlderFromApi = false;
                    mNewestTimestamp = getEdgeTimestamp(arrayList, true);
                    mAdapter.updateObjList(arrayList, true);
                    if (!isSyncedWithApi) {
                        isSyncedWithApi = true;
                        refreshFeedFromApi(true, mNewestTimestamp);
                    }
                } else if (arrayList.size() > 0) {
                    mLoadMore = false;
                    isOlderFromApi = false;
                    mAdapter.updateObjList(arrayList, false);
                } else if (!isOlderFromApi) {
                    isOlderFromApi = true;
                    refreshFeedFromApi(false, mOldestTimestamp);
                } else {
                    reachedEndOfList();
                }
            } else if (status == 1000) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (variant == 1002) {
                    if (arrayList.size() > 0) {
                        loadDatabasePage(mOldestTimestamp, false);
                    } else {
                        reachedEndOfList();
                    }
                } else if (arrayList.size() > 0) {
                    goForLoadMoreDatabaseData(null, false, false);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Neither the table nor the API holds anything older: the footer stops asking for more.
     */
    private void reachedEndOfList() {
        mAdapter.readchedEndOfApiPull(true);
        mAdapter.processNotify();
        mLoadMore = false;
    }

    /**
     * Opens the comment sheet for the broadcast; when it is open already, reloads its comments.
     */
    @Override
    public void toggleBottomSheet(Universal universal) {
        if (sheetBehavior != null && sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            toggleBottomSheet(universal, true);
        } else {
            super.toggleBottomSheet(universal);
        }
    }

    /**
     * Tells the linked broadcast that must be read before this one, and offers to open it. Opening
     * it needs its row in the broadcast table and a detail screen for its type.
     */
    public void showAlertDialog(final String moduleID, final String broadcastID, String title, final String type,
                                String isApproved, String linkedBroadcastID, String category) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Read this first");
            builder.setMessage("Please go through \"" + title + "\" before opening this.");
            builder.setCancelable(true);
            builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    openLinkedBroadcast(moduleID, broadcastID, type);
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void openLinkedBroadcast(String moduleID, String broadcastID, String type) {
        try {
            Intent intent = Utilities.getRedirectIntentOnType(this, Utilities.getMediaType(type));
            Cursor cursor = getContentResolver().query(DBConstant.Broadcast_Columns.CONTENT_URI, null,
                    "_moduleid=? AND _broadcastid=?", new String[]{moduleID, broadcastID}, null);
            if (cursor != null) {
                ArrayList<Universal> mArrayList = Universal.retrieveFromDatabase(cursor);
                cursor.close();
                if (intent != null && mArrayList.size() > 0) {
                    Utilities.processBroadcastOpeningLogic(this, intent, mArrayList.get(0), 0);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Reports the congratulation of an award (the adapter has marked it already) and stores it on
     * the broadcast's row.
     */
    public void sendCongratulation(Universal mObj) {
        try {
            UserReport.updateUserReportApi(mObj, Utilities.getCategoryFromModule(mObj.getModuleID()), Actions.getInstance().getCongratulate(), "true");
            saveActionInDatabase(mObj, "_iscongratulated");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Lets the user pick one of the award message templates (the meta's Congratulate templates,
     * kept as the award message) and sends it to the award's receiver.
     */
    public void sendMessage(final Universal mObj) {
        try {
            final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                    .title("Send your message")
                    .titleColor(Utilities.getAppColor())
                    .customView(R.layout.dialog_award_wish, true)
                    .cancelable(true)
                    .show();

            View customView = materialDialog.getCustomView();
            final Spinner spnr_wishes = (Spinner) customView.findViewById(R.id.spnr_wishes);
            AppCompatButton btn_send = (AppCompatButton) customView.findViewById(R.id.btn_send);
            AppCompatButton btn_cancel = (AppCompatButton) customView.findViewById(R.id.btn_cancel);

            String templates = ApplicationLoader.getInstance().getPreferences().getAwardMessage();
            spnr_wishes.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    TextUtils.isEmpty(templates) ? new String[0] : templates.split(",")));

            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = (String) spnr_wishes.getSelectedItem();
                    UserReport.updateUserReportApi(mObj, Utilities.getCategoryFromModule(mObj.getModuleID()), Actions.getInstance().getMessage(), message);
                    saveActionInDatabase(mObj, "_ismessaged");
                    AndroidUtilities.showSnackBar(BroadcastRecyclerActivity.this, "Your message has been sent");
                    materialDialog.dismiss();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Sets the flag column to true on the broadcast's row.
     */
    private void saveActionInDatabase(Universal mObj, String column) {
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("_moduleid", mObj.getModuleID());
        mContentValues.put("_broadcastid", mObj.getBroadcastID());
        mContentValues.put(column, String.valueOf(true));
        DatabaseManager.getInstance().insertIntoDatabase(this, getContentResolver(), DBConstant.Broadcast_Columns.CONTENT_URI, mContentValues, false, "", null);
    }
}
