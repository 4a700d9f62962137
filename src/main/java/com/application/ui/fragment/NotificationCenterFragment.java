/*
 * Lists the user's notifications from a local content-provider table, with day headers and
 * pull-to-refresh, and opens the linked content when a row is tapped. onCreateView builds the
 * views and fills the list from the table through checkDataInAdapter, then syncDataWithApi starts
 * a background request. On success parseDataFromApi rewrites the whole table from the response,
 * and checkDataInAdapter reloads mArrayList from it and rebinds the adapter, so the screen always
 * shows what the table holds. A tap marks the row read in the table, in the adapter and through
 * UserReport, then hands off to the static processToNextScreen. That method opens a cached
 * broadcast locally, fetches an uncached one from the server, or only warns when the broadcast has
 * expired. mArrayList is shared state: the adapter, the click handler and the read update all
 * index it by the same position, so any reload must also tell the adapter.
 */
package com.application.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.application.beans.CompletionListener;
import com.application.beans.MixPanel;
import com.application.beans.NotificationCenter;
import com.application.beans.NotificationRead;
import com.application.beans.Universal;
import com.application.sqlite.ApiManager;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DatabaseManager;
import com.application.ui.activity.GifDetailActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.adapter.NotificationCenterRecyclerAdapter;
import com.application.ui.view.MobcastProgressDialog;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.BackgroundAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.UserReport;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.adapters.ScaleInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the host activity's fragment communicator in onAttach; passDataToFragment
 * has an empty body, so messages sent from the activity change nothing here.
 */
public class NotificationCenterFragment extends BaseFragment implements IFragmentCommunicator {

    private static final String TAG = NotificationCenterFragment.class.getSimpleName();

    private Context mContext;
    private Toolbar mToolBar;

    private AppCompatTextView mToolBarTitleTv;
    private ImageView mToolBarBackIv;
    /**
     * Cleared and refilled in place on each reload rather than replaced, so the reference given to
     * the adapter on first bind stays the same object; a tapped position indexes straight into it.
     */
    private ArrayList<NotificationCenter> mArrayList;
    private ArrayList<NotificationRead> mListNotificationRead;

    private int mItemPosition = -1;
    /**
     * Epoch-millisecond times of the current tap and of the last accepted tap. Last starts at 0,
     * so the very first tap always passes the 600 ms check.
     */
    private long mRecyclerAdapterListenerClickLast, mRecyclerAdapterListenerClickNow;


    private IActivityCommunicator mActivityCommunicator;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ObservableRecyclerView mRecyclerView;
    private LinearLayout mEmptyLayout;


    private WrapLinearLayoutManager mGridLayoutManager;
    private FrameLayout mRootLayout;
    private ProgressWheel mProgressWheel;
    private MobcastProgressDialog mProgressDialog;

    /**
     * Created on the first non-empty load and reused afterwards. Being non-null also tells
     * checkDataInAdapter that a list was shown before and must be emptied.
     */
    private NotificationCenterRecyclerAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the host is a MotherActivity that implements
        // IActivityCommunicator. There is no try block here, so such a host fails the attach
        // itself.
        mContext = getActivity();
        mActivityCommunicator = (IActivityCommunicator) mContext;  //assigning the values for activity communication
        ((MotherActivity) mContext).mFragmentCommunicator = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_notification_center, container, false);

        // The order matters. initUi finds the views that the other calls touch, and it fills
        // mArrayList from the table. syncDataWithApi then reads mArrayList to choose a silent
        // refresh or a spinner. Any exception is only logged, and the partly built view is still
        // returned.
        try {

            initUi(rootView);

            initToolBar(rootView);

            setUiListener();

            syncDataWithApi();


        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initToolBar(View rootView) {
        try {

            mToolBar = (Toolbar) rootView.findViewById(R.id.toolbarLayout);

            mToolBarTitleTv = (AppCompatTextView) rootView.findViewById(R.id.toolbarTitleTv);

            mToolBarTitleTv.setText("Notifications");

            mToolBarBackIv = (ImageView) rootView.findViewById(R.id.toolbarBackIv);

            // The back icon is hidden, so this toolbar shows only the fixed title.
            mToolBarBackIv.setVisibility(View.GONE);

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi(View rootView) {
        try {
            mRootLayout = (FrameLayout) rootView.findViewById(R.id.activitySalesAssistLayout);

            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

            mRecyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.scroll);

            mEmptyLayout = (LinearLayout) rootView.findViewById(R.id.layoutEmpty);
            mProgressWheel = (ProgressWheel) rootView.findViewById(R.id.activityRecyclerProgressWheel);

            // Set again here as well as in onAttach, so the layout manager and later the adapter
            // get the current activity.
            mContext = getActivity();

            mGridLayoutManager = new WrapLinearLayoutManager(mContext);

            mRecyclerView.setLayoutManager(mGridLayoutManager);

            // Shows cached rows at once, before the network answers. When the table is empty, the
            // empty layout shows instead.
            checkDataInAdapter();

            setSwipeRefreshLayoutCustomisation();

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    private void setUiListener() {
        try {
            setSwipeRefreshListener();

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setSwipeRefreshLayoutCustomisation() {
        try {
            // The refresh spinner cycles through these five colours; parseColor accepts the
            // #RRGGBB form used here.
            mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FD3F1F"),
                    Color.parseColor("#FFCD00"), Color.parseColor("#8F46AD"),
                    Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @SuppressLint("NewApi")
    private void setSwipeRefreshListener() {
        try {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // Cleared again at the end of the request's post-execute handler.
                    mSwipeRefreshLayout.setRefreshing(true);

                    syncDataWithApi();
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void syncDataWithApi() {
        try {
            // A non-empty list means rows are already on screen, so the request runs without
            // hiding them. Otherwise the progress wheel replaces the list until the response
            // arrives.
            if (mArrayList != null && mArrayList.size() > 0) {
                doCheckNotificationCenterWithApi(true);
            } else {
                doCheckNotificationCenterWithApi(false);

            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Loads every cached notification, newest first, into mArrayList. Returns true only when at
     * least one item was built. With no rows it shows the empty layout and empties any list
     * already shown.
     */
    private boolean checkDataInAdapter() {
        try {
            // Sorted by the millisecond column, so newer rows come first. The header logic in
            // addNotificationCenterObjectListFromDBToBeans depends on this order.
            Cursor mCursor = getActivity().getContentResolver().query(
                    DBConstant.Notification_Columns.CONTENT_URI,
                    null,
                    null, null,
                    "_notification_timestamp_ DESC");

            if (mCursor == null || mCursor.getCount() <= 0) {
                if (mCursor != null) {
                    mCursor.close();
                }
                // Runs only when a list was bound before, for example when the server returns an
                // empty data array. Notifying goes through getAdapter(), which may be the
                // animation wrapper rather than mAdapter.
                if (mArrayList != null && mAdapter != null) {
                    mArrayList.clear();
                    mAdapter.updateNotificationCenterObjList(mArrayList);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
                setEmptyData();
                return false;
            }

            addNotificationCenterObjectListFromDBToBeans(mCursor);

            // If the first row throws while it is being built, the list stays empty. In that case
            // neither the adapter nor the empty layout is touched, and false is returned.
            if (mArrayList.size() > 0) {
                setNotificationCenterRecyclerAdapter();
                if (mCursor != null) {
                    mCursor.close();
                }
                return true;
            }

            if (mCursor != null) {
                mCursor.close();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return false;
    }

    private void setEmptyData() {
        try {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void addNotificationCenterObjectListFromDBToBeans(Cursor dataCursor) {
        int mEntryIdPos = 0, mModuleIdPos = 0,
                mBroadcastIdPos = 0, mDisplayModuleNamePos = 0,
                mTagHierarchyPos = 0, mTypePos = 0,
                mTimePos = 0, mTimeStampPos = 0,
                mTitlePos = 0, mMessagePos = 0,
                mIsReadPos = 0, mModuleNamePos = 0,
                mModuleClientNamePos = 0;

        try {
            mEntryIdPos = dataCursor.getColumnIndex("_notification_id");
            mModuleIdPos = dataCursor.getColumnIndex("_notification_module_id");
            mBroadcastIdPos = dataCursor.getColumnIndex("_notification_broadcast_id");
            mDisplayModuleNamePos = dataCursor.getColumnIndex("_notification_display_module_name");
            // This key must match the one parseDataFromApi writes, spelling included. Otherwise
            // the index is -1 and the tag hierarchy is never read.
            mTagHierarchyPos = dataCursor.getColumnIndex("_notification_display_tag_ierarchy");
            mTypePos = dataCursor.getColumnIndex("_notification_type");
            mTimePos = dataCursor.getColumnIndex("_notification_timestamp");
            mTimeStampPos = dataCursor.getColumnIndex("_notification_timestamp_");
            mTitlePos = dataCursor.getColumnIndex("_notification_title");
            mMessagePos = dataCursor.getColumnIndex("_notification_message");
            mIsReadPos = dataCursor.getColumnIndex("_notification_is_read");
            mModuleNamePos = dataCursor.getColumnIndex("_notification_module_name");
            mModuleClientNamePos = dataCursor.getColumnIndex("_notification_module_clientname");

            if (mArrayList == null) {
                mArrayList = new ArrayList<NotificationCenter>();
            } else {
                mArrayList.clear();
            }

            // The caller has already checked that getCount() > 0, so moveToFirst lands on a row
            // and the do-while body runs at least once.
            dataCursor.moveToFirst();
            int j = 0;
            do {
                NotificationCenter obj = new NotificationCenter();

                obj.setmId(dataCursor.getString(mEntryIdPos));
                obj.setmModuleId(dataCursor.getString(mModuleIdPos));
                obj.setmBroadcastId(dataCursor.getString(mBroadcastIdPos));
                obj.setmDisplayModuleName(dataCursor.getString(mDisplayModuleNamePos));
                obj.setmTagHierarchy(dataCursor.getString(mTagHierarchyPos));
                // Stores the type name as the int code from getMediaType. processToNextScreen
                // later tests this code against 10 and 33.
                obj.setmType(Utilities.getMediaType(dataCursor.getString(mTypePos)));

                obj.setmTimeStamp(dataCursor.getString(mTimeStampPos));
                // The display time is built from the millisecond column. A null or non-numeric
                // value throws here, and the outer catch ends the loop, keeping only the rows
                // added before it.
                obj.setmTime(Utilities.getTimeFromSecondsWithHourMinute(Long.parseLong(dataCursor.getString(mTimeStampPos))));
                // Appending "" turns a null column into the text "null", which has no space and so
                // skips the split. A value of the form date, space, time is split at the spaces,
                // and only the first two parts go to getByDateTime.
                String timeString = dataCursor.getString(mTimePos) + "";
                if (!TextUtils.isEmpty(timeString) && timeString.contains(" ")) {
                    String[] datesplitString = timeString.split(" ");
                    obj.setmTimeNew(Utilities.getByDateTime(datesplitString[0], datesplitString[1]));
                }


                obj.setmTitle(dataCursor.getString(mTitlePos));
                obj.setmMessage(dataCursor.getString(mMessagePos));
                obj.setmModuleName(dataCursor.getString(mModuleNamePos));
                obj.setmModuleClientName(dataCursor.getString(mModuleClientNamePos));

                // A null flag throws and ends the loop. Any text other than "true", in any letter
                // case, makes the row unread.
                obj.setRead(dataCursor.getString(mIsReadPos).equalsIgnoreCase("true") ? true : false);

                // Day headers. The first row always gets one, and each later row gets one only
                // when its day differs from the previous row's. This works because rows arrive
                // newest first: rows on days D, D and D-1 get headers at items 0 and 2 only. A
                // failure here just leaves that row without a header.
                try {

                    if (j == 0) {

                        obj.setmHeader(Utilities.getDateFromMilliSeconds(Long.parseLong(obj.getmTimeStamp())));

                    } else {
                        if (!Utilities.getDateFromMilliSeconds(Long.parseLong(mArrayList.get(j - 1).getmTimeStamp())).equalsIgnoreCase(Utilities.getDateFromMilliSeconds(Long.parseLong(obj.getmTimeStamp())))) {
                            obj.setmHeader(Utilities.getDateFromMilliSeconds(Long.parseLong(obj.getmTimeStamp())));
                        }
                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }

                mArrayList.add(obj);

                // Each pass adds exactly one item, so j equals mArrayList.size() and j - 1 is
                // always the previous item.
                j++;

            } while (dataCursor.moveToNext());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    private void setNotificationCenterRecyclerAdapter() {
        try {
            // On first bind on newer platforms, mAdapter is wrapped in an alpha adapter and then a
            // scale adapter. The recycler then holds the outer wrapper, which is why later
            // refreshes notify mRecyclerView.getAdapter() rather than mAdapter.
            if (mAdapter == null) {

                mAdapter = new NotificationCenterRecyclerAdapter(mContext, mArrayList);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mRecyclerView.setHasFixedSize(false);
                if (AndroidUtilities.isAboveIceCreamSandWich()) {
                    AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mAdapter);
                    ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
                    mRecyclerView.setAdapter(scaleAdapter);
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                }
            } else {
                mAdapter.updateNotificationCenterObjList(mArrayList);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);

            // Runs on every reload, so the click listener is registered again each time the list
            // is rebound.
            setRecyclerAdapterListener();

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setRecyclerAdapterListener() {
        try {
            if (mAdapter != null) {
                mAdapter.setOnItemClickListener(new NotificationCenterRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        try {
                            mRecyclerAdapterListenerClickNow = System.currentTimeMillis();

                            // ignore repeated taps within 600 ms
                            if (mRecyclerAdapterListenerClickNow - mRecyclerAdapterListenerClickLast < 600L) {
                                return;
                            }
                            // Only accepted taps move the window. For example, taps at 0, 300 and
                            // 650 ms open rows at 0 and 650 only, because 300 is within 600 of 0.
                            mRecyclerAdapterListenerClickLast = mRecyclerAdapterListenerClickNow;

                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                        try {
                            // Only a tap whose view id is the whole row layout acts; any other
                            // child id falls through the switch without doing anything.
                            switch (v.getId()) {
                                case R.id.itemRecyclerNotificationLayout: {
                                    UserReport.isTraingReadSentOnce = false;
                                    // The row is marked read before navigating, and both calls use
                                    // the same position into mArrayList.
                                    updateReadInDBAndApi(position, true);
                                    redirectToNextScreen(position);
                                }
                                break;
                            }
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void updateReadInDBAndApi(int pos, boolean isToMakeAsRead) {
        try {
            // Only an unread row gets the table update, adapter refresh and report call. A second
            // tap on the same row therefore sends no second report.
            if (!mArrayList.get(pos).isRead()) {
                mArrayList.get(pos).setRead(true);

                ContentValues entry = new ContentValues();
                entry.put("_notification_is_read", "true");

                // The row is matched by notification id, which is the same value passed to
                // updateUserNotificationReportApi below.
                getActivity().getContentResolver().update(DBConstant.Notification_Columns.CONTENT_URI, entry, "_notification_id=?", new String[]{mArrayList.get(pos).getmId()});
                updateRecyclerViewAdapter(pos, true);
                UserReport.updateUserNotificationReportApi(mArrayList.get(pos).getmId());

            }

            // The analytics event is sent on every accepted tap, whether the row was read or not.
            if (MixPanel.getInstance() != null) {
                MixPanel.getInstance().actionPerformed("Notification Clicked", null, null, null, "",
                        null, null, null, null, null, null, null,
                        mArrayList.get(pos).getmTitle(), Utilities.getModuleClientName(mArrayList.get(pos).getmModuleId()),null);
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void redirectToNextScreen(int pos) {

        // Passes 3 as the comingfrom value, which processToNextScreen puts on the intent as the
        // "comingfrom" extra.
        processToNextScreen(getActivity(), mArrayList.get(pos).getmModuleId(), mArrayList.get(pos).getmBroadcastId(),
                mArrayList.get(pos).getmType(), mArrayList.get(pos).getmTitle(),
                mArrayList.get(pos).getmModuleName(), 3);

    }


    /**
     * Static, and takes everything it needs as arguments, so it uses no fragment state. It nothing
     * does when getRedirectIntentOnType returns null. menu_type 0 means the broadcast is not
     * cached and is fetched from the API. menu_type 1 means it is cached with no expiry, a zero
     * expiry or an expiry still ahead, and it is loaded locally. menu_type 2 means it has expired
     * and only a snackbar shows.
     */
    public static void processToNextScreen(FragmentActivity mActivity, String mModuleId, String mBroadcastId, int mType, String mTitle, String mModuleName, int mComingFrom) {
        try {
            Intent mIntent = Utilities.getRedirectIntentOnType(mActivity, mType);
            if (mIntent != null) {
                // A module id that is not numeric throws here, and the outer catch ends the method
                // with nothing opened.
                mIntent.putExtra("category", Utilities.getCategoryFromModule(Utilities.getLocalModuleNameFromId(Integer.parseInt(mModuleId))));
                mIntent.putExtra("moduleId", mModuleId);
                mIntent.putExtra("id", mBroadcastId);
                mIntent.putExtra("comingfrom", mComingFrom);

                int menu_type;

                boolean canOpen = true;

                Universal mUniversal = checkIdIsInDB(mModuleId, mBroadcastId);

                if (mUniversal == null) {
                    menu_type = 0;
                } else if (!TextUtils.isEmpty(mUniversal.getContentExpiry())) {
                    // Both sides are compared as epoch milliseconds, and an expiry of 0 is treated
                    // as open-ended. For example, an expiry 1000 ms ahead gives 1, and one already
                    // past gives 2.
                    if (Long.parseLong(mUniversal.getContentExpiry()) == 0 || Long.parseLong(mUniversal.getContentExpiry()) > System.currentTimeMillis()) {
                        menu_type = 1;
                    } else {
                        AndroidUtilities.showSnackBar(mActivity, mTitle + " has content expired!");
                        menu_type = 2;
                    }

                    FileLog.e(TAG, " mType:" + menu_type + " " + mType);

                    // Only reached for a cached broadcast with a non-empty expiry. Birthday items
                    // then always open GifDetailActivity, with the extras put above, even when
                    // expired, because menu_type is forced back to 1.
                    if (mModuleName.equalsIgnoreCase("Birthday")) {
                        mIntent.setClass(mActivity, GifDetailActivity.class);
                        menu_type = 1;
                    }

                    // Blocks only when a non-zero limit is set, at least one attempt exists and
                    // count >= limit. For example, count 3 with limit 3 blocks, while limit 0
                    // never blocks. canOpen is checked only for type 10, so other types still open
                    // after this snackbar.
                    if (Integer.parseInt(mUniversal.getAttemptCount()) > 0 && Integer.parseInt(mUniversal.getAttemptLimit()) != 0 &&
                            Integer.parseInt(mUniversal.getAttemptCount()) >= Integer.parseInt(mUniversal.getAttemptLimit())) {

                        canOpen = false;
                        AndroidUtilities.showSnackBar(mActivity, "You already attempted " + mUniversal.getAttemptCount() + " from Attempt Limit " + mUniversal.getAttemptLimit());

                    }
                } else {
                    menu_type = 1;
                }

                // A final reference lets the anonymous listeners below capture the intent.
                final Intent mFinalIntent = mIntent;

                if (menu_type == 1) {

                    // feedback
                    if (mType == 10) {
                        if (!canOpen) {
                            return;
                        }
                        mIntent.putExtra("category", "feedback_module");
                    }

                    // training
                    if (mType == 33) {
                        // mUniversal cannot be null here: a null lookup gives menu_type 0, so this
                        // branch is reached only for a cached broadcast.
                        mIntent.putParcelableArrayListExtra("course", mUniversal.getmArrayListQuestions());
                        mIntent.putExtra("position", 0);
                        mIntent.putExtra("parentBroadcastId", mUniversal.getBroadcastID());
                        mIntent.putExtra("ModuleID", mUniversal.getModuleID());
                    }

                    // Reads back the ids just put on the intent. They feed the log line and the
                    // local query.
                    String stringMODULEID = mIntent.getStringExtra("moduleId");
                    String stringBROADCASTID = mIntent.getStringExtra("id");

                    FileLog.e(TAG, " stringMODULEID: " + stringMODULEID + " stringBROADCASTID: " + stringBROADCASTID);

                   // Loads the cached broadcast for these ids. The callback opens it only when
                   // exactly one item comes back, shows a toast when none do, and does nothing for
                   // more than one.
                   DatabaseManager.getInstance().fetchLoadedBroadcastList(
                            mActivity,
                            false,
                            stringMODULEID,
                            stringBROADCASTID,
                            "",
                            new String[]{""},
                            "", "", false, "Preparing content...",
                            new CompletionListener() {

                                @Override
                                public void onCompleteAction(ArrayList<Universal> mArrayList,
                                                             int completedPosition, int status, boolean isLastSyncFailed) {
                                    // finish or take action after load all broadcasts
                                    Utilities.hideProgressDialog();
                                    if (mArrayList.size() == 0) {
                                        Toast.makeText(mActivity, "No content found", Toast.LENGTH_SHORT).show();
                                    } else if (mArrayList.size() == 1) { //means only one broadcast
                                        Utilities.processBroadcastOpeningLogic(mActivity, mFinalIntent, mArrayList.get(0), completedPosition);
                                    }
                                }
                            }
                    );
                } else if (menu_type == 0) {

                    // Fetches this one broadcast from the server because it is not cached, using
                    // the same one-item rule as the local path. For menu_type 2 neither branch
                    // runs.
                    ApiManager.getInstance().fetchDataFromApi(
                            mActivity,
                            String.valueOf(mModuleId), mBroadcastId,
                            "0", "", "", true, "", "", true,
                            "Syncing requested content...", new CompletionListener() {

                                @Override
                                public void onCompleteAction(ArrayList<Universal> mArrayList,
                                                             int completedPosition, int count, boolean isLastSyncFailed) {
                                    // finish or take action after load all broadcasts

                                    Utilities.hideProgressDialog();
                                    if (mArrayList.size() == 0) {
                                        Toast.makeText(mActivity, "No content received", Toast.LENGTH_SHORT).show();
                                    } else if (mArrayList.size() == 1) { //means only one broadcast
                                        Utilities.processBroadcastOpeningLogic(mActivity, mFinalIntent, mArrayList.get(0), completedPosition);
                                    }
                                }
                            }, true);
                }
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Returns the first Universal whose module id and broadcast id both match, or null when there
     * is no match or the query throws. It uses the application's content resolver, so it needs no
     * activity.
     */
    private static Universal checkIdIsInDB(String mModuleId, String mBroadcastId) {
        Universal mUniversal = null;
        try {
            Cursor dataCursor = ApplicationLoader.getApplication().getContentResolver().query(DBConstant.Broadcast_Columns.CONTENT_URI, null,
                    "_moduleid=? AND _broadcastid=?", new String[]{mModuleId, mBroadcastId}, null);
            if (dataCursor != null && dataCursor.getCount() > 0) {
                dataCursor.moveToFirst();
                ArrayList<Universal> mArrayList = Universal.retrieveFromDatabase(dataCursor);
                if (mArrayList.size() > 0)
                    mUniversal = mArrayList.get(0);
            }
            if (dataCursor != null) {
                dataCursor.close();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return mUniversal;
    }

    /**
     * Posts the notify to a Handler bound to the calling thread's looper, so it runs after the
     * current click handling finishes. The two flags choose one of four actions: change one item,
     * change all items when the position is -1, remove one item when the position is above 0, or
     * otherwise change all items when the list is non-empty. In this file it is only called with a
     * position and true.
     */
    private void updateRecyclerViewAdapter(final int mPosition, final boolean isToChangeOrRemove) {

        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mPosition != -1 && isToChangeOrRemove == true) {
                            if (mRecyclerView.getAdapter().getItemCount() >= mPosition) {
                                mRecyclerView.getAdapter().notifyItemChanged(mPosition);
                            }
                        } else if (mPosition == -1 && isToChangeOrRemove == true) {
                            mRecyclerView.getAdapter().notifyItemRangeChanged(0, mAdapter.getItemCount());

                        } else if (mPosition != -1 && isToChangeOrRemove == false) {
                            if (mRecyclerView.getAdapter().getItemCount() >= mPosition && mPosition > 0) {
                                mRecyclerView.getAdapter().notifyItemRemoved(mPosition);
                            }
                        } else {
                            if (mAdapter.getItemCount() > 0) {
                                mRecyclerView.getAdapter().notifyItemRangeChanged(0, mAdapter.getItemCount());
                            }
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @TargetApi(11)
    private void doCheckNotificationCenterWithApi(final boolean isToAppendSyncMessage) {
        try {
            if (Utilities.isInternetConnected()) {

                if (!isToAppendSyncMessage) {
                    mProgressWheel.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }

                // The user id from preferences forms the last path segment of the request.
                String url = "https://api.example/api/notifications/"+ApplicationLoader.getInstance().getPreferences().getUserId();
                BackgroundAsyncTask mTask = new BackgroundAsyncTask(getActivity(),
                        false, getResources().getString(R.string.loadingRequest), null, url, 0, TAG);
                // On newer platforms the task runs on the shared thread pool instead of
                // AsyncTask's default serial executor.
                if (AndroidUtilities.isAboveIceCreamSandWich()) {
                    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    mTask.execute();
                }
                mTask.setOnPostExecuteListener(new BackgroundAsyncTask.OnPostExecuteTaskListener() {
                    @Override
                    public void onPostExecute(String mResponse) {
                        try {

                            // On success the table is rewritten first and only then is the list
                            // reloaded from it. Both branches reload, and only the false branch
                            // also swaps the wheel back to the list.
                            if (Utilities.isSuccessFromApi(mResponse)) {
                                parseDataFromApi(mResponse);

                                if (!isToAppendSyncMessage) {
                                    checkDataInAdapter();
                                    mProgressWheel.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else if (isToAppendSyncMessage) {
                                    checkDataInAdapter();
                                }
                            }

                            // An error message from the response is shown whether or not the call
                            // counted as a success.
                            if (!TextUtils.isEmpty(Utilities.getErrorMessageFromApi(mResponse))) {
                                AndroidUtilities.showSnackBar(getActivity(), Utilities.getErrorMessageFromApi(mResponse));
                            }


                            // Runs for every response, so the wheel and the swipe indicator are
                            // cleared after a failure too.
                            mProgressWheel.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);

                            mSwipeRefreshLayout.setRefreshing(false);

                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });

            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Checks success again and then replaces the whole notification table. Every row is deleted
     * before the first insert, so an empty data array leaves the table empty. A parse error
     * partway through keeps only the rows inserted before it, because the catch ends the loop.
     */
    public void parseDataFromApi(String mResponse) {
        try {

            if (Utilities.isSuccessFromApi(mResponse)) {
                try {
                    JSONObject root = new JSONObject(mResponse);
                    JSONArray mDataArray = root.getJSONArray("data");

                    getActivity().getContentResolver().delete(DBConstant.Notification_Columns.CONTENT_URI, null, null);

                    for (int i = 0; i < mDataArray.length(); i++) {

                        JSONObject mDataJsonObject = mDataArray.getJSONObject(i);

                        ContentValues entry = new ContentValues();
                        // These fields use getString, which throws when a key is missing. That
                        // ends the loop for this item and all later items.
                        entry.put("_notification_id", mDataJsonObject.getString("EntryID"));
                        entry.put("_notification_employee_id", mDataJsonObject.getString("EmployeeID"));
                        entry.put("_notification_title", mDataJsonObject.getString("Title"));
                        entry.put("_notification_message", mDataJsonObject.getString("Message"));
                        entry.put("_notification_broadcast_id", mDataJsonObject.getString("BroadcastID"));
                        entry.put("_notification_is_read", mDataJsonObject.getString("IsRead"));
                        entry.put("_notification_timestamp", mDataJsonObject.getString("CustomTimezoneTimestamp"));
                        entry.put("_notification_type", mDataJsonObject.getJSONObject("TypeID").getString("TypeName"));
                        // This millisecond copy is what the list is sorted by and what headers are
                        // built from. The raw timestamp string is kept for the date-and-time split
                        // when reading.
                        entry.put("_notification_timestamp_", Utilities.getMilliSecond(mDataJsonObject.getString("CustomTimezoneTimestamp")));

                        try {

                            // The module fields are optional. If ModuleID is missing, the error is
                            // only logged and the row is still inserted without these three
                            // columns.
                            entry.put("_notification_module_id", mDataJsonObject.getJSONObject("ModuleID").getString("ModuleID"));
                            entry.put("_notification_module_name", mDataJsonObject.getJSONObject("ModuleID").getString("ModuleName"));
                            entry.put("_notification_module_clientname", mDataJsonObject.getJSONObject("ModuleID").getString("ModuleClientName"));

                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }


                        try {

                            entry.put("_notification_display_module_name", mDataJsonObject.getString("DisplayModuleName"));
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }


                        try {

                            // Written under the same misspelled column key that
                            // addNotificationCenterObjectListFromDBToBeans reads, so the two must
                            // change together.
                            entry.put("_notification_display_tag_ierarchy", mDataJsonObject.getString("TagHierarchy"));
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }


                        getActivity().getContentResolver().insert(DBConstant.Notification_Columns.CONTENT_URI, entry);


                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }

            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }


    /**
     * Messages from the activity are accepted but have no effect on this screen.
     */
    @Override
    public void passDataToFragment(int requestCode, String action, String value, boolean onOff) {

    }
}
