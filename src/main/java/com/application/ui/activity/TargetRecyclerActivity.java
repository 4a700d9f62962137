/*
 * Shows the targeted-notification items of one module as a scrolling list, built from local
 * content-provider tables and kept in step with a remote feed. onCreate reads the module id from
 * the intent, fills mArrayListTarget from the database through checkDataInAdapter, then starts
 * AsyncRefreshTask requests. Each request fetches newer or older entries, parseDataFromApi writes
 * them into the target and target-file tables, and passDataToFragment reloads those rows into
 * mArrayListTarget and the adapter. mArrayListTarget is shared by the adapter, the click and
 * context-menu handlers, and the URL builder, which uses its first and last timestamps as paging
 * anchors. The context-menu actions write the database row first, then change the in-memory item,
 * then notify the adapter.
 */
package com.application.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.application.beans.Actions;
import com.application.beans.Mobcast;
import com.application.beans.MobcastFileInfo;
import com.application.sqlite.DBConstant;
import com.application.ui.adapter.MobcastRecyclerAdapter;
import com.application.ui.materialdialog.MaterialDialog;
import com.application.ui.view.BottomSheet;
import com.application.ui.view.HorizontalDividerItemDecoration;
import com.application.ui.view.MaterialRippleLayout;
import com.application.ui.view.MobcastProgressDialog;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.AnalyticsTracker;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FetchFeedActionAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.JSONRequestBuilder;
import com.application.utils.ParseUtils;
import com.application.utils.RetroFitClient;
import com.application.utils.ThemeUtils;
import com.application.utils.UserReport;
import com.application.utils.Utilities;
import com.google.gson.JsonParser;
import com.permission.PermissionHelper;

import in.mobcast.sudlife.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.adapters.ScaleInAnimationAdapter;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends SwipeBackBaseActivity. All list, database and parsing work runs on the main thread; only
 * the HTTP call in AsyncRefreshTask.doInBackground and the feed-action task run off it.
 */
public class TargetRecyclerActivity extends SwipeBackBaseActivity {

    /**
     * Used as the log tag for every FileLog entry, and passed as the tag argument to
     * RetroFitClient.apiRequest and FetchFeedActionAsyncTask.
     */
    private static final String TAG = TargetRecyclerActivity.class.getSimpleName();
    private PermissionHelper mPermissionHelper;
    /**
     * Holds the launching intent, read once in getIntentData for the notification flag and the
     * module id.
     */
    private Intent mIntent;
    private Toolbar mToolBar;
    //   Toolbar
    private AppCompatTextView mToolBarTitleTv;
    /**
     * Assigned only in onCreateOptionsMenu from the refresh action view. The refresh paths swap
     * the icon for the progress wheel while a request runs, and AsyncRefreshTask.onPostExecute
     * swaps them back.
     */
    private ImageView mToolBarBackIv, mToolBarMenuRefresh;
    private ProgressWheel mToolBarMenuRefreshProgress;
    /**
     * Hidden by setEmptyData when there is nothing to show, and made visible again by
     * passDataToFragment once rows arrive.
     */
    private ObservableRecyclerView mRecyclerView;
    private Activity mParentActivity;
    /**
     * The scroll listener asks this manager for child count, item count and first visible position
     * to decide when to page.
     */
    private WrapLinearLayoutManager mGridLayoutManager;
    /**
     * Passed to MobcastRecyclerAdapter when the adapter is built. Nothing in this class ever
     * changes it.
     */
    private boolean isGrid = false;
    /**
     * Both animations are loaded again each time setNewAvailBubbleLayout runs. Each one's listener
     * drives the other, so the bubble slides in, waits, then slides out.
     */
    private Animation mAnimSlideInUp, mAnimSlideOutUp;
    private int mGridColumn = 1,
            whichTheme = 0;
    //    Support Library
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //   module id
    private String mModuleId;

    /**********************ArrayList***************************/
    //    Mobcast
    private ArrayList<Mobcast> mArrayListTarget;
    //   Header View
    private View headerView;
    /**
     * The first layout is the empty-state panel shown instead of the list. The second is the "new
     * content" bubble that slides over the list.
     */
    private FrameLayout mEmptyFrameLayout, mNewAvailFrameLayout;
    private AppCompatTextView mEmptyTitleTextView, mEmptyMessageTextView, mNewAvailBubbleTextView;
    private AppCompatButton mEmptyRefreshBtn;
    /**
     * Stays null until setRecyclerAdapter runs. The listener setters skip their adapter parts
     * while it is null, which is why setUiListener runs again in onResume and after the adapter is
     * created in passDataToFragment.
     */
    private MobcastRecyclerAdapter mAdapter;
    /**
     * mLoadMore is set by the toolbar refresh and the paging scroll listener before they start a
     * request, and cleared by AsyncRefreshTask. When isFromNotification is true, leaving this
     * screen also starts MotherActivity with the same flag.
     */
    private boolean mLoadMore = false, isFromNotification = false;
    /**
     * Current first visible item in list view
     **/
    int mFirstVisibleItem;
    /**
     * Current total item in list view
     **/
    int mTotalItemCount;
    /**
     * Current total visible item in list view
     **/
    int mVisibleItemCount;
    private String mNextPageURL;
    /**
     * Click-debounce timestamps in milliseconds. An item click less than 600 ms after the last
     * accepted one is dropped.
     */
    private long mRecyclerAdapterListenerClickNow,
            mRecyclerAdapterListenerClickLast;

    /**
     * Lifecycle Method
     **********************************************************************************************************************
     ***/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initToolBar and initUi look up views. getIntentData runs
        // before initUi because the first database query filters on mModuleId, and syncDataWithApi
        // runs after initUi because it reads the list that initUi builds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_mobcast);
        setSecurity();
        // get intent data
        getIntentData();
        // initToolBar
        initToolBar();
        // initUi
        initUi();
        // get app theme
        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
        // ripple view
        setMaterialRippleView();
        // sync data with api
        syncDataWithApi();
        // apply theme
        applyTheme();
    }

    /**
     * Event Called After onCreate
     * *******************************************************************************************************************
     ***/
    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on each return from a detail screen. The saved view position lets
        // checkReadFromDBAndUpdateToObj refresh just the item that was opened, and setUiListener
        // runs again so that an adapter created since the last call gets its listeners.
        try {

            // check read from DB and update client's object
            checkReadFromDBAndUpdateToObj();
            // call listeners
            setUiListener();
            // check for new data avail
            checkForNewTargetDataAvail();
            // set badge notification
            Utilities.showBadgeNotification(this);
            // analytics tracking
            AnalyticsTracker.recordScreenView("Target List", this);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Menu
     *
     * @link .xml/menu_mobcast
     *
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu on every platform. The refresh item's custom action view is wired
        // up only when AndroidUtilities.isAboveGingerBread is true.
        getMenuInflater().inflate(R.menu.menu_mobcast, menu);
        if (AndroidUtilities.isAboveGingerBread()) {
            // The refresh item uses an action view, so a tap reaches the ripple layout's listener
            // rather than onOptionsItemSelected. Both routes end in toolBarRefresh.
            MenuItem item = menu.findItem(R.id.action_refresh_actionable);
            if (item != null) {
                View actionView = MenuItemCompat.getActionView(item);
                // The ripple layout, progress wheel and image all come from the action view, not
                // the activity layout, so findViewById on the activity would not find them.
                MaterialRippleLayout materialRippleLayout = (MaterialRippleLayout) actionView.findViewById(R.id.toolBarActionItemRefresh);
                mToolBarMenuRefreshProgress = (ProgressWheel) actionView.findViewById(R.id.toolBarActionItemProgressWheel);
                mToolBarMenuRefresh = (ImageView) actionView.findViewById(R.id.toolBarActionItemImageView);
                materialRippleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toolBarRefresh();
                    }
                });
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the refresh item, the home arrow and search. Any other id goes to the
        // superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh_actionable) {
            toolBarRefresh();
            return true;
        }
        //        Android Home
        else if (id == android.R.id.home) {
//        Finish current activity
            finish();
//        Add animation layout
            AndroidUtilities.exitWindowAnimation(this);
            // The activity is already finishing. A launch from a notification then opens
            // MotherActivity, so the user lands on the main screen instead of leaving the app.
            if (isFromNotification) {
                Intent intent = new Intent(TargetRecyclerActivity.this, MotherActivity.class);
                intent.putExtra("isFromNotification", isFromNotification);
                startActivity(intent);
            }
            return true;
        }
        // Search
        else if (id == R.id.action_search) {
            // Search is scoped to this module through the category, the moduleFilter flag and the
            // module id.
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("category", "TargetedNotification");
            intent.putExtra("moduleFilter", true);
            intent.putExtra("moduleId", mModuleId);
            startActivity(intent);
//        Add animation layout
            AndroidUtilities.enterWindowAnimation(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity first. For a notification launch, MotherActivity is
        // then started in its place, as on the home and back-icon paths.
        super.onBackPressed();
        if (isFromNotification) {
            Intent intent = new Intent(TargetRecyclerActivity.this, MotherActivity.class);
            intent.putExtra("isFromNotification", isFromNotification);
            startActivity(intent);
        }
    }

    /**
     * Always shows the refresh spinner and progress wheel, but starts a request only if mLoadMore
     * is false. Both calls ask for newer entries (sortByAsc true), for which apiRefreshFeedTarget
     * ignores the limit. With an empty or null list, that request goes to the base URL with no
     * timestamp anchor.
     */
    private void toolBarRefresh() {
        try {
            if (!mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(true);
            mToolBarMenuRefresh.setVisibility(View.GONE);
            mToolBarMenuRefreshProgress.setVisibility(View.VISIBLE);
            if (!mLoadMore) {
                mLoadMore = true;
                if (mArrayListTarget != null && mArrayListTarget.size() > 0)
                    refreshFeedFromApi(true, true, 0, false);
                else
                    refreshFeedFromApi(true, true, 20, false);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     *   Other Methods
     ********************************************************************************************************************/
    //    Get Intent data
    private void getIntentData() {
        // Both extras are optional. isFromNotification defaults to false, and mModuleId is left
        // null when the extra is absent.
        mIntent = getIntent();
        try {
            if (mIntent != null) {
                isFromNotification = mIntent.getBooleanExtra("isFromNotification", false);
                mModuleId = mIntent.getStringExtra("moduleId");
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
    //   Apply theme from  {@link ThemeUtils}

    private void applyTheme() {
        // Runs last in onCreate because it needs the toolbar that initToolBar created.
        try {
//        set theme
            ThemeUtils.getInstance(this).applyThemeCapture(this, this, mToolBar);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   Init toolbar from {@link Toolbar}
    private void initToolBar() {
        // The title comes from the client name of the "TargetedNotification" module. The
        // empty-state text in setEmptyData uses mModuleId instead.
        try {
//      initialize toolbar
            mToolBar = (Toolbar) findViewById(R.id.toolbarLayout);
//     initialize toolbar title textview
            mToolBarTitleTv = (AppCompatTextView) findViewById(R.id.toolbarTitleTv);
//      set title
            mToolBarTitleTv.setText(Utilities.getModuleClientName("TargetedNotification"));
//      initialize toolbar back imageview
            mToolBarBackIv = (ImageView) findViewById(R.id.toolbarBackIv);
//     set tool bar
            setSupportActionBar(mToolBar);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   Init ui
    private void initUi() {
        // Collects every view reference, then loads the list. The order below matters for the
        // listeners and the first refresh.
        try {
//      get parent activity
            mParentActivity = this;
//        initialize recyclerView
            mRecyclerView = (ObservableRecyclerView) findViewById(R.id.scroll_wo);
//        initialize header view
            headerView = LayoutInflater.from(mParentActivity).inflate(R.layout.padding, null);
//      initializing swipe refresh layout
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
//        initialize empty frame layout
            mEmptyFrameLayout = (FrameLayout) findViewById(R.id.fragmentEmptyLayout);
//        initialize empty title
            mEmptyTitleTextView = (AppCompatTextView) findViewById(R.id.layoutEmptyTitleTv);
//        initialize empty message
            mEmptyMessageTextView = (AppCompatTextView) findViewById(R.id.layoutEmptyMessageTv);
//      initialize empty refresh btn
            mEmptyRefreshBtn = (AppCompatButton) findViewById(R.id.layoutEmptyRefreshBtn);
//      initialize new content bubble
            mNewAvailFrameLayout = (FrameLayout) findViewById(R.id.fragmentMobcastNewAvailLayout);
            mNewAvailBubbleTextView = (AppCompatTextView) findViewById(R.id.layoutNewBroadcastTv);
//        set layout manager
            mGridLayoutManager = new WrapLinearLayoutManager(mParentActivity);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // Resets the saved clicked position to -1. checkReadFromDBAndUpdateToObj accepts only
            // positions from 0 up, so nothing is refreshed until an item is actually opened.
            ApplicationLoader.getInstance().getPreferences().setViewIdTarget("-1");
//        call listeners
            setUiListener();

            // Runs after setUiListener has attached the empty-button listener, which the
            // performClick in checkDataInAdapter's empty branch needs. Adapter click and scroll
            // listeners could not attach then, because the adapter did not exist yet; onResume
            // attaches them.
            checkDataInAdapter();
//        set swipe refresh layout customisation
            setSwipeRefreshLayoutCustomisation();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Called from initUi, onResume and passDataToFragment. The view listeners are set with setOn…
     * methods, so each call replaces the previous listener.
     */
    private void setUiListener() {
//        Recycler OnItem Click Listener
        setRecyclerAdapterListener();
//        Recycler Scroll Listener
        setRecyclerScrollListener();
//       SwipeRefresh Listener
        setSwipeRefreshListener();
        setClickListener();
    }

    /**
     * With a non-empty list, it first asks for newer entries as an auto refresh, so a failure
     * shows no snackbar. With fewer than 3 items it also asks for older entries anchored on the
     * last item. For example, 2 items send both requests. An empty database leaves the list null,
     * so neither runs; the empty-button click has already started a request.
     */
    private void syncDataWithApi() {
        try {
            if (mArrayListTarget != null && mArrayListTarget.size() > 0)
                refreshFeedFromApi(true, true, 0, true);

//        if size less than 3
            if (mArrayListTarget != null && mArrayListTarget.size() < 3)
                refreshFeedFromApi(true, false, -1, false);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Only the empty-state refresh button gets the ripple effect here.
     */
    private void setMaterialRippleView() {
        try {
//      set ripple view
            setMaterialRippleOnView(mEmptyRefreshBtn);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   Set click listener for tool bar + empty refresh btn
    private void setClickListener() {
        // The empty-state button always asks for newer entries. The back icon repeats the
        // home-arrow behaviour: finish, exit animation, and MotherActivity for notification
        // launches.
        try {
//      set click listener
            mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//        refresh feed from api
                    refreshFeedFromApi(true, true, 20, false);
                }
            });
//       onBackButton Listener
            mToolBarBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//        Finish current activity
                    finish();
//       Add transition animation
                    AndroidUtilities.exitWindowAnimation(TargetRecyclerActivity.this);
                    if (isFromNotification) {
                        Intent intent = new Intent(TargetRecyclerActivity.this, MotherActivity.class);
                        intent.putExtra("isFromNotification", isFromNotification);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   Set Swipe Refresh Customisation
    private void setSwipeRefreshLayoutCustomisation() {
        // Sets the colours that the pull-to-refresh spinner cycles through.
        try {
//       set color
            mSwipeRefreshLayout.setColorSchemeColors(
                    Color.parseColor("#FD3F1F"),
                    Color.parseColor("#FFCD00"),
                    Color.parseColor("#8F46AD"),
                    Color.parseColor("#02B86B"),
                    Color.parseColor("#008CED"));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //    Recycler View Scroll Listener for pagination
    private void setRecyclerScrollListener() {
        // Attached only once an adapter exists. onResume calls this again, which covers the first
        // load.
        try {
            if (mAdapter != null) {
                mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Pull-to-refresh is enabled only while the first child's top edge is at
                        // or below the list top. For example, a top of -40 after scrolling
                        // disables it. An empty list counts as 0 and keeps it enabled.
                        int topRowVerticalPosition =
                                (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                        mSwipeRefreshLayout.setEnabled((topRowVerticalPosition >= 0));
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        mVisibleItemCount = mGridLayoutManager.getChildCount();

                        mTotalItemCount = mGridLayoutManager.getItemCount();

                        mFirstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();

                        // Requests the next older page once the last item is in view; for example,
                        // 5 visible from position 15 of 20 gives 20 >= 20. The request is anchored
                        // on the last entry (limit -1), so a page holds only entries not shown
                        // yet, and an empty page, which is no success, ends the paging.
                        if (!(mLoadMore) && mArrayListTarget != null && mArrayListTarget.size() > 2 && ((mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount)) {
                            mLoadMore = true;
                            refreshFeedFromApi(true, false, -1, false);
                        }
                    }
                });
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //    Check data base and its empty status
    private void checkDataInAdapter() {
        // Expired rows are deleted before the query, so they never reach the list. Rows are read
        // newest first by unix timestamp.
        try {
            checkExpiredTargetAndDeleteFromDB();
            Cursor cursor = getContentResolver().query(DBConstant.Target_Columns.CONTENT_URI, null, "_target_module_id=?", new String[]{mModuleId}, "_target_unix_timestamp DESC");
            if (cursor != null && cursor.getCount() > 0) {
//          add data from db to beans
                addTargetObjectListFromDBToBeans(cursor, false, false);
//        set recycler adapter
                if (mArrayListTarget.size() > 0) {
                    setRecyclerAdapter();
                } else
                    setEmptyData();
            } else {
                setEmptyData();
                // Clicking the empty-state button starts a newer-entries request through its
                // listener. This works only because setClickListener ran earlier in initUi.
                mEmptyRefreshBtn.performClick();
            }
            // The cursor is closed in both branches. addTargetObjectListFromDBToBeans has already
            // copied everything it needs.
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   Set empty data view to layout
    private void setEmptyData() {
        // Swaps the list for the empty panel. Both texts join string resources with the client
        // name for mModuleId.
        try {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyFrameLayout.setVisibility(View.VISIBLE);
            mEmptyTitleTextView.setText(getResources().getString(R.string.emptyMobcastTitle) + " " + Utilities.getModuleClientName(mModuleId));
            mEmptyMessageTextView.setText(getResources().getString(R.string.emptyMobcastMessage) + " " + Utilities.getModuleClientName(mModuleId) + ", " + "it will show up here.");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   Set New Content Layout
    private void setNewAvailBubbleLayout() {
        // The bubble becomes visible as the slide-in starts. It stays 5000 ms after the slide-in
        // ends, and is hidden when the slide-out ends. Tapping it slides it out early and scrolls
        // the list to position 1.
        try {
            mAnimSlideInUp = AnimationUtils.loadAnimation(mParentActivity, R.anim.slide_in_down);
            mAnimSlideOutUp = AnimationUtils.loadAnimation(mParentActivity, R.anim.slide_out_up);
            mNewAvailBubbleTextView.setText("New " + Utilities.getModuleClientName("TargetedNotification"));
            mAnimSlideOutUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mNewAvailFrameLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mAnimSlideInUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility is set at the start of the slide-in so the entering motion can be
                    // seen. The slide-out listener sets it back to GONE.
                    mNewAvailFrameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The slide-out is queued on the UI thread 5000 ms after the slide-in
                    // finishes. A tap in that window starts the slide-out sooner.
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mNewAvailFrameLayout.startAnimation(mAnimSlideOutUp);
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mNewAvailFrameLayout.startAnimation(mAnimSlideInUp);
            mNewAvailFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mNewAvailFrameLayout.startAnimation(mAnimSlideOutUp);
                        mRecyclerView.smoothScrollToPosition(1);

                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   Swipe Refresh Listener
    @SuppressLint("NewApi")
    private void setSwipeRefreshListener() {
        // A pull starts a newer-entries request only when the list has items. It passes
        // isAutoRefresh false, so a failed request shows the server's error in a snackbar. This
        // path neither reads nor sets mLoadMore.
        try {
//      get data from api
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    if (mArrayListTarget != null && mArrayListTarget.size() > 0) {
                        mToolBarMenuRefresh.setVisibility(View.GONE);
                        mToolBarMenuRefreshProgress.setVisibility(View.VISIBLE);
                        refreshFeedFromApi(true, true, 0, false);
                    }
                }
            });

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //    Refresh Feed
    @SuppressLint("NewApi")
    private void refreshFeedFromApi(boolean isRefreshFeed, boolean sortByAsc, int limit, boolean isAutoRefresh) {
        // Offline, no task is created. Otherwise AsyncRefreshTask runs, and on newer platforms it
        // uses THREAD_POOL_EXECUTOR instead of the default serial executor, so it does not wait
        // behind other AsyncTasks.
        try {
            if (Utilities.isInternetConnected()) {
                if (AndroidUtilities.isAboveIceCreamSandWich()) {
                    new AsyncRefreshTask(isRefreshFeed, sortByAsc, limit, isAutoRefresh).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    new AsyncRefreshTask(isRefreshFeed, sortByAsc, limit, isAutoRefresh).execute();
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //    Delete expired targets from db
    private void checkExpiredTargetAndDeleteFromDB() {
        // Deletes target rows whose stored expiry, in milliseconds, is earlier than now. In SQL a
        // NULL comparison is never true, so rows saved without an expiry value are kept.
        long now = System.currentTimeMillis();
        getContentResolver().delete(DBConstant.Target_Columns.CONTENT_URI, "_target_time_formatted<?", new String[]{String.valueOf(now)});
    }
    //    Add data to beans

    private void addTargetObjectListFromDBToBeans(Cursor cursor, boolean flag, boolean isLoadMore) {
        // Column indexes are resolved once. The file-table query here is unfiltered and used only
        // for its column layout. The per-item file queries below also use a null projection, so
        // the same indexes apply to them.
        try {
            int targetId = cursor.getColumnIndex("_target_id");
            int targetTitle = cursor.getColumnIndex("_target_title");
            int targetBy = cursor.getColumnIndex("_target_by");
            int targetDesc = cursor.getColumnIndex("_target_desc");
            int targetDate = cursor.getColumnIndex("_target_date");
            int targetTime = cursor.getColumnIndex("_target_time");
            int targetLike = cursor.getColumnIndex("_target_seen_no");
            int targetView = cursor.getColumnIndex("_target_view_count");
            int targetLink = cursor.getColumnIndex("_target_link");
            int targetLikeStatus = cursor.getColumnIndex("_target_is_like");
            int targetReadStatus = cursor.getColumnIndex("_target_is_read");
            int targetSharing = cursor.getColumnIndex("_target_is_sharing");
            int targetDownLoadable = cursor.getColumnIndex("_target_is_downloadable");
            int targetFileType = cursor.getColumnIndex("_target_type");
            int targetExpiryDate = cursor.getColumnIndex("_target_expiry_date");
            int targetExpiryTime = cursor.getColumnIndex("_target_expiry_time");
            int targetUnixTimeStamp = cursor.getColumnIndex("_target_unix_timestamp");
            Cursor targetFileCursor = getContentResolver().query(DBConstant.Target_File_Columns.CONTENT_URI, null, null, null, null);
            int targetLinkFilePath = targetFileCursor.getColumnIndex("_target_file_link");
            int targetFilePath = targetFileCursor.getColumnIndex("_target_file_path");
            int targetFileLanguages = targetFileCursor.getColumnIndex("_target_file_lang");
            int targetFilePages = targetFileCursor.getColumnIndex("_target_file_pages");
            int targetFileName = targetFileCursor.getColumnIndex("_target_file_name");
            int targetThumbnailLink = targetFileCursor.getColumnIndex("_target_file_thumbnail_link");
            int targetThumbnailPath = targetFileCursor.getColumnIndex("_target_file_thumbnail_path");
            int targetFileSize = targetFileCursor.getColumnIndex("_target_file_size");
            int targetFileDuration = targetFileCursor.getColumnIndex("_target_file_duration");
            int targetFileIsDefault = targetFileCursor.getColumnIndex("_target_file_is_default");

            if (targetFileCursor != null)
                targetFileCursor.close();

            // A normal load replaces the whole list with a new one. A load-more appends to the
            // existing list, creating it only if it is still null.
            if (!isLoadMore) {
                mArrayListTarget = new ArrayList<Mobcast>();
            } else {
                if (mArrayListTarget == null)
                    mArrayListTarget = new ArrayList<Mobcast>();
            }
            // Assumes the cursor has at least one row. Every caller checks getCount() > 0 first.
            cursor.moveToFirst();
            do {
                Mobcast mobcastObj = new Mobcast();
                String broadcastID = cursor.getString(targetId);
                String date = cursor.getString(targetDate);
                String time = cursor.getString(targetTime);
                mobcastObj.setBroadcastID(broadcastID);
                mobcastObj.setModuleID(mModuleId);
                mobcastObj.setmTitle(cursor.getString(targetTitle));
                mobcastObj.setmDescription(cursor.getString(targetDesc));
                mobcastObj.setmBy(Utilities.formatBy(cursor.getString(targetBy), date, time));
                mobcastObj.setmDate(date);
                mobcastObj.setmTime(time);
                mobcastObj.setmLikeCount(Utilities.getAbbreviateLargeNumericValue(cursor.getString(targetLike)));
                mobcastObj.setmViewCount(Utilities.getAbbreviateLargeNumericValue(cursor.getString(targetView)));
                mobcastObj.setLike(Boolean.parseBoolean(cursor.getString(targetLikeStatus)));
                mobcastObj.setRead(Boolean.parseBoolean(cursor.getString(targetReadStatus)));
                mobcastObj.setDownloadable(Boolean.parseBoolean(cursor.getString(targetDownLoadable)));
                mobcastObj.setSharing(Boolean.parseBoolean((cursor.getString(targetSharing))));
                mobcastObj.setmLink(cursor.getString(targetLink));
                mobcastObj.setmExpiryDate(cursor.getString(targetExpiryDate));
                mobcastObj.setmExpiryTime(cursor.getString(targetExpiryTime));
                mobcastObj.setmFileType(cursor.getString(targetFileType));
                mobcastObj.setmUnixTimeStamp(cursor.getString(targetUnixTimeStamp));
                int mediaTypeInt = Utilities.getMediaType(cursor.getString(targetFileType));
                // media types 10, 11 and 8 carry no file info
                if (mediaTypeInt == 10 || mediaTypeInt == 11 || mediaTypeInt == 8)
                    ;
                else {
                    // File rows for one item are read in insertion order (_id ascending) and
                    // attached to it as its file-info list. The quiz click reads the first entry
                    // of that list.
                    Cursor targetFileChildCursor = getContentResolver().query(DBConstant.Target_File_Columns.CONTENT_URI, null, "_target_id=?", new String[]{broadcastID}, "_id ASC");
                    if (targetFileChildCursor != null && targetFileChildCursor.getCount() > 0) {
                        targetFileChildCursor.moveToFirst();
                        ArrayList<MobcastFileInfo> childArrayListCurrent = new ArrayList<MobcastFileInfo>();
                        do {
                            MobcastFileInfo mobcastChildObj = new MobcastFileInfo();
                            mobcastChildObj.setmDuration(targetFileChildCursor.getString(targetFileDuration));
                            mobcastChildObj.setmFileIsDefault(targetFileChildCursor.getString(targetFileIsDefault));
                            mobcastChildObj.setmFileLanguages(targetFileChildCursor.getString(targetFileLanguages));
                            mobcastChildObj.setmFileLink(targetFileChildCursor.getString(targetLinkFilePath));
                            mobcastChildObj.setmFileName(targetFileChildCursor.getString(targetFileName));
                            mobcastChildObj.setmFilePath(targetFileChildCursor.getString(targetFilePath));
                            mobcastChildObj.setmFileSize(targetFileChildCursor.getString(targetFileSize));
                            mobcastChildObj.setmPages(targetFileChildCursor.getString(targetFilePages));
                            mobcastChildObj.setmThumbnailLink(targetFileChildCursor.getString(targetThumbnailLink));
                            mobcastChildObj.setmThumbnailPath(targetFileChildCursor.getString(targetThumbnailPath));
                            childArrayListCurrent.add(mobcastChildObj);
                        }
                        while (targetFileChildCursor.moveToNext());
                        mobcastObj.setmFileInfo(childArrayListCurrent);
                    }
                    if (targetFileChildCursor != null)
                        targetFileChildCursor.close();

                }
                // flag true puts the item at the front and false appends it. The sort below
                // reorders by timestamp anyway, and Collections.sort is stable, so flag only
                // decides the order among equal timestamps.
                if (!flag)
                    mArrayListTarget.add(mobcastObj);
                else
                    mArrayListTarget.add(0, mobcastObj);
            }
            while (cursor.moveToNext());
            // Leaves the list newest first. apiRefreshFeedTarget depends on that when it takes
            // index 0 as the newest anchor and the last index as the oldest.
            Collections.sort(mArrayListTarget,new TargetSort());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //    Sorts newest unix timestamp first
    public class TargetSort implements Comparator<Mobcast> {
        @Override
        public int compare(Mobcast lhs, Mobcast rhs) {
            // Timestamps are parsed as int. The larger value sorts first; equal values return 0,
            // and any unparsable value returns -1, which puts lhs ahead.
            int lhsDate,rhsDate;
            try {
                // The timestamp strings must fit in an int. A 13-digit value such as one in
                // milliseconds exceeds 2147483647, fails to parse, and falls into the -1 branch.
                lhsDate = Integer.parseInt(lhs.getmUnixTimeStamp());
                rhsDate = Integer.parseInt(rhs.getmUnixTimeStamp());
            }
            catch (Exception e) {
                FileLog.e(TAG,e);
                return -1;
            }
            if(lhsDate < rhsDate)
                return 1;
            else if(lhsDate > rhsDate)
                return -1;
            else
                return 0;
        }
    }
    //    Set recycler adapter
    private void setRecyclerAdapter() {
        // Each call builds a new adapter over the shared mArrayListTarget. On newer platforms it
        // is wrapped in alpha and scale animation adapters, so mRecyclerView.getAdapter() returns
        // the outer wrapper while mAdapter is the inner adapter.
        try {
//      set adapter
            mAdapter = new MobcastRecyclerAdapter(mParentActivity, 3, mArrayListTarget, headerView, isGrid, "TargetedNotification", mModuleId);
//      set item animator
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setHasFixedSize(false);
//        set animation adapter
            if (AndroidUtilities.isAboveIceCreamSandWich()) {
                AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(mAdapter);
                ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
                mRecyclerView.setAdapter(scaleInAnimationAdapter);
            } else
                mRecyclerView.setAdapter(mAdapter);

//        add horizontal divider
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mParentActivity).color(Utilities.getDividerColor()).sizeResId(R.dimen.fragment_recyclerview_divider).visibilityProvider(mAdapter).build());

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   Recycler View Adapter Listener
    private void setRecyclerAdapterListener() {
        // Attaches item click and long-click handlers, only once mAdapter exists.
        try {
            if (mAdapter != null) {
                mAdapter.setOnItemClickListener(new MobcastRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            // The id is read before the debounce check. If the position is out of
                            // range, the outer catch logs the exception and nothing opens.
                            String id = mArrayListTarget.get(position).getBroadcastID();
                            try {
//                    get current click time
                                mRecyclerAdapterListenerClickNow = System.currentTimeMillis();
//                  check time diff
                                long timeDifference = mRecyclerAdapterListenerClickNow - mRecyclerAdapterListenerClickLast;
                                // mRecyclerAdapterListenerClickLast starts at 0, so the first
                                // click always passes. Clicks at 1000 ms and 1400 ms differ by
                                // 400, so the second is dropped and the last timestamp stays at
                                // 1000.
                                if (timeDifference < 600)
                                    return;
                                else
                                    mRecyclerAdapterListenerClickLast = mRecyclerAdapterListenerClickNow;
                            } catch (Exception e) {
                                FileLog.e(TAG, e);
                            }
                            Intent intent = null;
                            boolean isRead;
                            // The clicked view's id picks the detail activity. A view id not
                            // listed leaves intent null, and the click then does nothing.
                            switch (view.getId()) {
                                //   Video
                                case R.id.itemRecyclerMobcastVideoRootLayout:
//                      intent to details view
                                    intent = new Intent(mParentActivity, VideoDetailActivity.class);
                                    break;
                                //   Live
                                case R.id.itemRecyclerMobcastLiveRootLayout:
//                      intent to details view
                                    intent = new Intent(mParentActivity, YouTubeLiveStreamActivity.class);
                                    break;
                                //   Image
                                case R.id.itemRecyclerMobcastImageRootLayout:
//                      intent to details view
                                    intent = new Intent(mParentActivity, ImageDetailActivity.class);
                                    break;
                                //   Feedback
                                case R.id.itemRecyclerMobcastFeedbackRootLayout:
//                      no details view for feedback
                                    isRead = false;
                                    if (Boolean.parseBoolean(mArrayListTarget.get(position).getmFileInfo().get(0).getmFileIsDefault())) {
                                        isRead = mArrayListTarget.get(position).isRead();
                                    }
                                    break;
                                //   Training/Quiz
                                case R.id.itemRecyclerTrainingQuizRootLayout:
//                     check whether quiz attempted
                                    isRead = false;
//                      check default file info
                                    if (Boolean.parseBoolean(mArrayListTarget.get(position).getmFileInfo().get(0).getmFileIsDefault())) {
//                       get read status from target obj
                                        isRead = mArrayListTarget.get(position).isRead();
                                    }
//                    if file not attempted => intent
                                    if (!(isRead)) {
//                      intent to description
                                        intent = new Intent(mParentActivity, QuizDescriptionActivity.class);
                                        // The quiz opens its description only if not yet
                                        // attempted. The read flag comes from the item only when
                                        // its first file row is marked default; otherwise the quiz
                                        // counts as unattempted.
                                        intent.putExtra("category", "training");
                                        intent.putExtra("id", id);
//                      save view position
                                        saveViewPosition(position);
//                      start activity
                                        startActivity(intent);
//                      animate layout
                                        AndroidUtilities.enterWindowAnimation(mParentActivity);
                                    } else {
//                        snackbar
                                        AndroidUtilities.showSnackBar(TargetRecyclerActivity.this, getResources().getString(R.string.quiz_attempted));
                                    }
                                    // Returns here because the quiz branch has already started its
                                    // own activity, with category "training", or shown the
                                    // snackbar. The shared extras below must not be applied.
                                    return;
                                //   Audio
                                case R.id.itemRecyclerMobcastAudioRootLayout:
//                      intent to details view
                                    intent = new Intent(mParentActivity, AudioDetailActivity.class);
                                    break;
                                //   Text
                                case R.id.itemRecyclerMobcastTextRootLayout:
//                      intent to details view
                                    intent = new Intent(mParentActivity, TextDetailActivity.class);
                                    break;
                                //   Interactive
                                case R.id.itemRecyclerMobcastInteractiveRootLayout:
//                      intent to details view
                                    intent = new Intent(mParentActivity, InteractiveDetailActivity.class);
                                    break;
                                //   Pdf
                                case R.id.itemRecyclerMobcastPdfRootLayout:
//                      intent to details view
                                    intent = new Intent(mParentActivity, PdfDetailActivity.class);
                                    break;
                                //   Xls
                                case R.id.itemRecyclerMobcastXlsRootLayout:
//                      intent to details view
                                    intent = new Intent(mParentActivity, XlsDetailActivity.class);
                                    break;
                                //   Doc
                                case R.id.itemRecyclerMobcastDocRootLayout:
//                      intent to details view
                                    intent = new Intent(mParentActivity, DocDetailActivity.class);
                                    break;
                                //   Ppt
                                case R.id.itemRecyclerMobcastPptRootLayout:
//                      intent to details view
                                    intent = new Intent(mParentActivity, PptDetailActivity.class);
                                    break;
                            }

                            // Every detail screen gets the same three extras. The position is
                            // saved so that onResume can reload this one row's read, like and
                            // count values after the user returns.
                            if (intent != null) {
                                intent.putExtra("category", "TargetedNotification");
                                intent.putExtra("id", id);
                                intent.putExtra("moduleId", mModuleId);
//                      save view position
                                saveViewPosition(position);
//                      start activity
                                startActivity(intent);
//                      animation
                                AndroidUtilities.enterWindowAnimation(mParentActivity);
                            }
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });
            }

//              set longClick listener
            if (mAdapter != null) {
                // A long press opens the bottom-sheet menu for that position. The pressed view is
                // kept so that the menu's "view" action can click it.
                mAdapter.setOnItemLongClickListener(new MobcastRecyclerAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position) {
                        showContextMenu(position, view);
                    }
                });
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //    Save view position
    private void saveViewPosition(int position) {
        try {
            // Stored as a string. checkReadFromDBAndUpdateToObj parses it back with
            // Integer.parseInt and checks its range before use.
            ApplicationLoader.getInstance().getPreferences().setViewIdTarget(String.valueOf(position));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //    check read from db and update at client
    private void checkReadFromDBAndUpdateToObj() {
        // Refreshes only the item saved by saveViewPosition. For example, a saved "3" with 10
        // items reloads row 3's read, like and count columns from the database and notifies
        // position 3. A saved "-1" fails the range check and changes nothing.
        try {
//        only check for current clicked item that is position
            int tempPos = 0;
            tempPos = Integer.parseInt(ApplicationLoader.getInstance().getPreferences().getViewIdTarget());
            if (tempPos >= 0 && tempPos < mArrayListTarget.size()) {
                if (mArrayListTarget != null && mArrayListTarget.size() > 0) {
//          get read from db
                    Cursor cursor = getContentResolver().query(DBConstant.Target_Columns.CONTENT_URI, new String[]{"_target_id", "_target_is_read", "_target_is_like", "_target_seen_no", "_target_view_count"}, "_target_id=?", new String[]{mArrayListTarget.get(tempPos).getBroadcastID()}, null);

//          check whether cursor is not empty
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        boolean isRead;
                        isRead = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_target_is_read")));
                        //   Read
                        if (isRead) {
                            // The read flag is only ever set true here. An item already marked
                            // read stays read even if the row says otherwise, whereas the like
                            // flag below is copied both ways.
                            mArrayListTarget.get(tempPos).setRead(true);
                            mArrayListTarget.get(tempPos).setmViewCount(cursor.getString(cursor.getColumnIndex("_target_view_count")));
                        }

                        boolean isLike;
                        isLike = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("_target_is_like")));
                        //   Like
                        if (isLike)
                            mArrayListTarget.get(tempPos).setLike(true);
                        else
                            mArrayListTarget.get(tempPos).setLike(false);

                        //              update it to beans
                        mArrayListTarget.get(tempPos).setmLikeCount(Utilities.getAbbreviateLargeNumericValue(cursor.getString(cursor.getColumnIndex("_target_seen_no"))));
                        mArrayListTarget.get(tempPos).setmViewCount(Utilities.getAbbreviateLargeNumericValue(cursor.getString(cursor.getColumnIndex("_target_view_count"))));
                        // Notifies only the changed position, through the outer adapter, on the
                        // next main-looper pass.
                        updateRecyclerViewAdapter(tempPos, true);
                    }
                    if (cursor != null)
                        cursor.close();
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //    Reload list from db after api sync
    public void passDataToFragment(int type, String category) {
        // Reloads the list from the database after parseDataFromApi has stored a page. The type
        // value -786 selects the load-more query, which returns only module rows whose _target_id
        // is below the last listed item's id, appended in timestamp order. Any other type reloads
        // every module row and replaces the list, and type -1 also shows the new-content bubble.
        try {
            boolean isLoadMore = false, isNewContentAvail = false;
            Cursor cursor = null;
            if (category.equalsIgnoreCase("TargetedNotification")) {
                if (type == -786) {
                    isLoadMore = true;
//        get cursor
                    cursor = getContentResolver().query(DBConstant.Target_Columns.CONTENT_URI, null, "_target_module_id=? AND _target_id<?", new String[]{mModuleId, mArrayListTarget.get(mArrayListTarget.size() - 1).getBroadcastID()}, "_target_unix_timestamp DESC");
                } else {
                    cursor = getContentResolver().query(DBConstant.Target_Columns.CONTENT_URI, null, "_target_module_id=?", new String[]{mModuleId}, "_target_unix_timestamp DESC");
//              check type if -1 => new api data update
                    if (type == -1) {
                        setNewAvailBubbleLayout();
                        isNewContentAvail = true;
                    }
                }
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        // Pull-to-refresh is enabled and its spinner shown while the list is
                        // rebuilt. The delayed runnable below turns the spinner off.
                        mSwipeRefreshLayout.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(true);
                        cursor.moveToFirst();
//              convert to array list
                        addTargetObjectListFromDBToBeans(cursor, isNewContentAvail, isLoadMore);
//              check adapter is not null
                        AndroidUtilities.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
//                  set data to adapter
                                if (mAdapter != null) {
//                      add to adapter
                                    mAdapter.addMobcastObjList(mArrayListTarget);
                                    updateRecyclerViewAdapter(-1, true);
                                } else {
                                    setRecyclerAdapter();
//              set recycler view listener
                                    setUiListener();
                                }
                                mSwipeRefreshLayout.setRefreshing(false);

//              check empty frame layout visibility
                                if (mRecyclerView.getVisibility() == View.GONE
                                        ) {
                                    mEmptyFrameLayout.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 1000);
                    }
                    if (cursor != null)
                        cursor.close();
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    /**
     * Posts the notification to the main looper instead of calling it inline, so it runs after the
     * current work finishes. The position and flag select the call: (3, true) gives
     * notifyItemChanged(3); (-1, true) gives a range change over all items; (5, false) gives
     * notifyItemRemoved(5); (-1, false) gives a range change only when there are items.
     */
    private void updateRecyclerViewAdapter(final int mPosition, final boolean isToChangeOrRemove) {
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        //   item add/update
                        if (mPosition != -1 && isToChangeOrRemove) {
                            // Notifications go to getAdapter(), which on newer platforms is the
                            // animation wrapper, while the range sizes use
                            // mAdapter.getItemCount().
                            if (mRecyclerView.getAdapter().getItemCount() >= mPosition) {
                                mRecyclerView.getAdapter().notifyItemChanged(mPosition);
                            }
                        }
                        // notify from 0
                        else if (mPosition == -1 && isToChangeOrRemove) {
                            mRecyclerView.getAdapter().notifyItemRangeChanged(0, mAdapter.getItemCount());
                        }
                        //   item remove
                        else if (mPosition != -1 && !isToChangeOrRemove) {
                            if ((mRecyclerView.getAdapter().getItemCount() >= mPosition) && (mPosition > 0)) {
                                mRecyclerView.getAdapter().notifyItemRemoved(mPosition);
                            }
                        }
                        // notify from 0 for removed allow duplication
                        else {
//                      check if item count is greater than 0
                            if (mAdapter.getItemCount() > 0)
                                mRecyclerView.getAdapter().notifyItemRangeChanged(0, mAdapter.getItemCount());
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

    //  Show context menu from position
    private void showContextMenu(int position, View imageView) {
        // A position of -1 means there is no valid adapter position, so no menu is built.
        if (position == -1)
            return;
        try {
            getContextMenu(position, Utilities.getMediaType(mArrayListTarget.get(position).getmFileType()), mArrayListTarget.get(position).getmTitle(), mArrayListTarget.get(position).isRead(), mArrayListTarget.get(position).isLike(), imageView).show();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   Get context menu from position
    @SuppressWarnings("ResourceType")
    private BottomSheet getContextMenu(final int position, int mediaType, String title, boolean isRead, boolean isLike, final View imageView) {
        // Returns the built sheet, or null if building failed. showContextMenu calls show() on the
        // result inside its own try.
        BottomSheet modalBottomSheet = null;
        try {
            // Item order in R.menu.context_menu_mobcast is read, unread, like, view, view details,
            // and the indexes below rely on it.
            modalBottomSheet = new BottomSheet.Builder(mParentActivity).icon(Utilities.getRoundedBitmapFromSVGForContextMenu(mediaType, whichTheme)).title(title).sheet(R.menu.context_menu_mobcast).build();
            Menu menu = modalBottomSheet.getMenu();
            //        read
            SpannableString spanString1 = new SpannableString(getResources().getString(R.string.context_menu_read));
            //        unread
            SpannableString spanString2 = new SpannableString(getResources().getString(R.string.context_menu_unread));
            //        view
            SpannableString spanString3 = new SpannableString(getResources().getString(R.string.context_menu_view));
            //        like
            SpannableString spanString4 = new SpannableString(getResources().getString(R.string.context_menu_like));
            // The four restyled titles all get a grey foreground span over their full text. Item
            // 4's title keeps its menu-resource text.
            spanString1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanString1.length(), 0);
            spanString2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanString2.length(), 0);
            spanString3.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanString3.length(), 0);
            spanString4.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanString4.length(), 0);
            //        read
            menu.getItem(0).setTitle(spanString1);
            //        unread
            menu.getItem(1).setTitle(spanString2);
            //        like
            menu.getItem(2).setTitle(spanString4);
            //        view
            menu.getItem(3).setTitle(spanString3);
            try {
                // Exactly one of read or unread stays visible, matching the opposite of the item's
                // state. Like is hidden once the item is liked, so there is no unlike action.
                if (isRead) {
                    menu.getItem(0).setVisible(false);
                } else {
                    menu.getItem(1).setVisible(false);
                }

                if (isLike) {
                    menu.getItem(2).setVisible(false);
                }

                // The sheet must be invalidated so that the visibility changes made after build()
                // take effect.
                modalBottomSheet.invalidateOptionsMenu();
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

            //        read
            menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    contextMenuMarkAsRead(position);
                    return true;
                }
            });
            //        unread
            menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    contextMenuMarkAsUnRead(position);
                    return true;
                }
            });
            //        like
            menu.getItem(2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    contextMenuLike(position);
                    return true;
                }
            });

            //        view
            menu.getItem(3).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    contextMenuView(position, imageView);
                    return true;
                }
            });
            //        view details
            menu.getItem(4).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    contextMenuViewDetails(position);
                    return true;
                }
            });


        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return modalBottomSheet;
    }

    // Context Menu we call it as options
    //    For mark as read
    private void contextMenuMarkAsRead(int position) {
        // Feedback items cannot be marked read here and get a snackbar instead. For others, the
        // order is database row, in-memory view count (only on the first read), read flag, adapter
        // notify, server read report, then the badge count.
        try {
            ContentValues cv = new ContentValues();
//        feedback check
            if (!mArrayListTarget.get(position).getmFileType().equalsIgnoreCase("feedback")) {
                String broadcastId = mArrayListTarget.get(position).getBroadcastID();
//              update read status at db
                cv.put("_target_is_read", "true");
                getContentResolver().update(DBConstant.Target_Columns.CONTENT_URI, cv, "_target_id=?", new String[]{broadcastId});
//              update read status at client
                if (!mArrayListTarget.get(position).isRead()) {
                    try {
                        // A plain count such as "41" becomes "42" and is stored only if
                        // Utilities.isAbbreviatedLargeNumericValue reports false for it. An
                        // already abbreviated count fails parseInt and stays unchanged.
                        String buildLargeCount = String.valueOf(Integer.parseInt(mArrayListTarget.get(position).getmViewCount()) + 1);
                        if (!Utilities.isAbbreviatedLargeNumericValue(buildLargeCount))
                            mArrayListTarget.get(position).setmViewCount(buildLargeCount);
                    } catch (NumberFormatException e) {
                        FileLog.e(TAG, e);
                    }
                }
                mArrayListTarget.get(position).setRead(true);
                updateRecyclerViewAdapter(position, true);
//              update user read api
                UserReport.updateUserReportApi(broadcastId, mModuleId, "TargetedNotification", Actions.getInstance().getRead(), "");
                Utilities.showBadgeNotification(mParentActivity);
            } else
                AndroidUtilities.showSnackBar(mParentActivity, mParentActivity.getResources().getString(R.string.feedback_read));

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   For mark as unread
    private void contextMenuMarkAsUnRead(int position) {
        // Clears the read flag in the database and the list for non-feedback items. It sends no
        // server report and leaves the view count unchanged.
        try {
//        feedback check
            if (!mArrayListTarget.get(position).getmFileType().equalsIgnoreCase("feedback")) {
                ContentValues cv = new ContentValues();
                cv.put("_target_is_read", "false");
                getContentResolver().update(DBConstant.Target_Columns.CONTENT_URI, cv, "_target_id=?", new String[]{mArrayListTarget.get(position).getBroadcastID()});

//              update read status at client
                mArrayListTarget.get(position).setRead(false);
                updateRecyclerViewAdapter(position, true);
                Utilities.showBadgeNotification(mParentActivity);
            } else
                AndroidUtilities.showSnackBar(mParentActivity, mParentActivity.getResources().getString(R.string.feedback_unread));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   For delete
    private void contextMenuDelete(int position) {
        // Reached through the delete confirmation dialog. Files are deleted before the file-table
        // rows, because deleteFiles finds the file paths through those rows. If the list becomes
        // empty, checkDataInAdapter shows the empty panel and starts a refresh.
        try {
//      update user delete api
            UserReport.updateUserDeleteReportApi(mArrayListTarget.get(position).getBroadcastID(), "TargetedNotification", Actions.getInstance().getDelete(), "");
//      delete file from local
            deleteFiles(mArrayListTarget.get(position).getBroadcastID());
//       delete from db
            getContentResolver().delete(DBConstant.Target_Columns.CONTENT_URI, "_target_id=?", new String[]{mArrayListTarget.get(position).getBroadcastID()});
//       delete from target file table
            getContentResolver().delete(DBConstant.Target_File_Columns.CONTENT_URI, "_target_id=?", new String[]{mArrayListTarget.get(position).getBroadcastID()});
//       remove from beans
            mArrayListTarget.remove(position);
//      notify adapter
            if (mArrayListTarget.size() == 0) {
                checkDataInAdapter();
            } else {
//              notify adapter
                updateRecyclerViewAdapter(-1, true);
            }

            Utilities.showBadgeNotification(mParentActivity);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    //   Delete files inside folder
    private void deleteFiles(String broadcastID) {
        // For each file row of the broadcast, both the file path and the thumbnail path are passed
        // to Utilities.deleteAppFolder.
        try {
            Cursor cursor = getContentResolver().query(DBConstant.Target_File_Columns.CONTENT_URI, null, "_target_id=?", new String[]{broadcastID}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    File file = new File(cursor.getString(cursor.getColumnIndex("_target_file_path")));
                    Utilities.deleteAppFolder(file);
                    file = new File(cursor.getString(cursor.getColumnIndex("_target_file_thumbnail_path")));
                    Utilities.deleteAppFolder(file);
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   Context menu with view as one
    private void contextMenuView(int position, View imageView) {
        // Clicks the long-pressed view, so the normal item-click path, including the 600 ms
        // debounce, opens the detail screen.
        try {
            imageView.performClick();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   For contentView
    private void contextMenuViewDetails(int position) {
        // Opens the actions screen for the item with its category, id, title and type. No view
        // position is saved, so onResume does not resync this row.
        try {
            Mobcast mobcast = mArrayListTarget.get(position);

            Intent intent = new Intent(mParentActivity, ActionMotherActivity.class);
            intent.putExtra("category", "TargetedNotification");
            intent.putExtra("id", mobcast.getBroadcastID());
            intent.putExtra("title", mobcast.getmTitle());
            intent.putExtra("type", mobcast.getmFileType());
            startActivity(intent);
            AndroidUtilities.enterWindowAnimation(mParentActivity);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //   For like
    private void contextMenuLike(int position) {
        // Runs only for items not yet liked. It writes the database row, the in-memory flag and
        // the like count, by the same rule as the view count in contextMenuMarkAsRead, then
        // notifies the row and reports the like to the server.
        try {
//        check like status
            if (!mArrayListTarget.get(position).isLike()) {
                String postNotificationId = mArrayListTarget.get(position).getBroadcastID();
                ContentValues cv = new ContentValues();
                cv.put("_target_is_like", "true");
                getContentResolver().update(DBConstant.Target_Columns.CONTENT_URI, cv, "_target_id=?", new String[]{postNotificationId});
                mArrayListTarget.get(position).setLike(true);
                try {
                    String buildLargeCount = String.valueOf(Integer.parseInt(mArrayListTarget.get(position).getmLikeCount()) + 1);
                    if (!Utilities.isAbbreviatedLargeNumericValue(buildLargeCount))
                        mArrayListTarget.get(position).setmLikeCount(buildLargeCount);
                } catch (NumberFormatException e) {
                    FileLog.e(TAG, e);
                }
                updateRecyclerViewAdapter(position, true);
//              update user report api
                UserReport.updateUserReportApi(postNotificationId, mModuleId, "TargetedNotification", Actions.getInstance().getLike(), "");
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //  Show delete confirmation dialog
    private void showDeleteConfirmationDialog(final int position, String postTitle) {

        // A positive answer dismisses the dialog and then deletes the item at the captured
        // position. A negative answer only dismisses it.
        new MaterialDialog.Builder(mParentActivity)
                .title(getResources().getString(R.string.content_delete_message) + " " + postTitle + "?")
                .iconRes(R.drawable.context_menu_delete)
                .titleColor(Utilities.getAppColor())
                .positiveText(getResources().getString(R.string.button_delete))
                .positiveColor(Utilities.getAppColor())
                .negativeText(getResources().getString(R.string.sample_fragment_settings_dialog_language_negative))
                .negativeColor(Utilities.getAppColor())
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        contextMenuDelete(position);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    //   Request feed from api and return the response
    public String apiRefreshFeedTarget(boolean sortByAsc, int limit) {
        // Runs on the AsyncTask worker thread. With items t0 newest to t4 oldest, a newer request
        // appends t0 and "/newer". An older request with limit -1 appends t4 and "/older", and any
        // other limit uses t3. Without enough items, or with a null list, no anchor is appended.
        // Any exception returns null.
        String urlPost = "";
        try {
            JSONObject object = new JSONObject();
            urlPost = "https://app.example/api/broadcast/posts/" + Utilities.getModuleIdFromName("TargetedNotification") + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
//      sort by asc or desc
            if (sortByAsc) {
                // entries newer than the latest one
                if (mArrayListTarget != null && mArrayListTarget.size() > 0) {
                    urlPost += "/" + mArrayListTarget.get(0).getmUnixTimeStamp() + "/newer";
                }
            } else {
                if (mArrayListTarget != null) {
                    // entries older than the second last one
                    if (limit != -1) {
                        if (mArrayListTarget.size() > 2) {
                            urlPost += "/" + mArrayListTarget.get(mArrayListTarget.size() - 2).getmUnixTimeStamp() + "/older";
                        }
                    }
                    // entries older than the last one
                    else {
                        if (mArrayListTarget.size() > 1) {
                            urlPost += "/" + mArrayListTarget.get(mArrayListTarget.size() - 1).getmUnixTimeStamp() + "/older";
                        }
                    }
                }
            }
            OkHttpClient client = new OkHttpClient();
            String stringResponse = RetroFitClient.apiRequest(client, 0, urlPost, object, TAG, null, null);
            return stringResponse;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return null;
    }

    //    Parse response from api
    public void parseDataFromApi(String responseFromApi, boolean isLoadMore, boolean isAutoRefresh) {
        try {
            // A response the server does not mark as a success is ignored. Each entry in "data"
            // becomes one target row, one broadcast-table entry through ParseUtils, and, for media
            // types with files, one file row per FileInfo element.
            if (Utilities.isSuccessFromApi(responseFromApi)) {
//              get JSON Object from responseFromApi
                JSONObject response = new JSONObject(responseFromApi);
//              get responsePayload array
                JSONArray payloadArray = response.getJSONArray("data");
//              loop through array
                for (int i = 0; i < payloadArray.length(); i++) {
//                get payload object
                    JSONObject payloadObj = payloadArray.getJSONObject(i);
                    String broadcastId = payloadObj.getString("BroadcastID");
                    String currentBroadcastId = broadcastId;
                    String currentType = payloadObj.getString("Type");
                    String currentDate = payloadObj.getString("SentDate");
                    String currentTime = payloadObj.getString("SentTime");

//                entry in target table
                    ContentValues cv = new ContentValues();
                    cv.put("_target_id", currentBroadcastId);
                    cv.put("_target_title", payloadObj.getString("Title"));
                    cv.put("_target_by", payloadObj.getString("By"));
                    cv.put("_target_desc", payloadObj.getString("Description"));
                    cv.put("_target_view_count", payloadObj.getString("ViewCount"));
                    cv.put("_target_seen_no", payloadObj.getString("LikeCount"));
                    cv.put("_target_date", currentDate);
                    cv.put("_target_time", currentTime);
                    // The formatted date is the SentDate and SentTime pair converted to
                    // milliseconds by Utilities.getMilliSecond.
                    cv.put("_target_date_formatted", Utilities.getMilliSecond(currentDate, currentTime));
                    cv.put("_target_type", currentType);
                    cv.put("_target_is_read", payloadObj.getString("IsRead"));
                    cv.put("_target_is_like", payloadObj.getString("IsLiked"));
                    cv.put("_target_is_sharing", payloadObj.getString("IsSharing"));
                    cv.put("_target_is_downloadable", payloadObj.getString("IsDownloadable"));
                    cv.put("_target_link", payloadObj.getString("Link"));
                    cv.put("_target_unix_timestamp", payloadObj.getString("UnixTimestamp"));
                    cv.put("_target_module_id", mModuleId);
                    try {
                        // TagID is optional. A missing key throws, is logged, and the row is still
                        // inserted without it.
                        cv.put("_target_tag_id", payloadObj.getString("TagID"));
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }

                    // Expiry and action-link columns are added to the same ContentValues before
                    // the insert, so that checkExpiredTargetAndDeleteFromDB can act on the expiry.
                    ContentValues addExpiryContent = addExpiryToContent(cv, payloadObj);
                    Uri uri = getContentResolver().insert(DBConstant.Target_Columns.CONTENT_URI, addExpiryContent);
//                  check whether inserted or not
                    Utilities.checkWhetherInsertedOrNot(TAG, uri);
                    // The detail screens and the read and like reports find the item in the
                    // broadcast table.
                    ParseUtils.parseAnnouncement(new JsonParser().parse(payloadObj.toString()).getAsJsonObject(), getContentResolver());
//                  get media type
                    int mediaType = Utilities.getMediaType(currentType);
                    // The try wraps all file rows of this item. An exception inside it ends this
                    // item's file rows without stopping the loop over the other entries.
                    if (!(mediaType == 11 || mediaType == 10 || mediaType == 8))
                        try {
//                entry in target file table
                            JSONArray fileInfoArray = payloadObj.getJSONArray("FileInfo");
                            for (int j = 0; j < fileInfoArray.length(); j++) {
                                JSONObject currentObj = fileInfoArray.getJSONObject(j);
                                ContentValues cvChild = new ContentValues();
                                String fileThumbnailLink = currentObj.getString("ThumbnailURL");
                                String linkFilePath = currentObj.getString("RemoteURL");
                                String filePath = Utilities.getFileName(linkFilePath);
                                String thumbnailLink = Utilities.getFilePath(mediaType, true, Utilities.getFileName(fileThumbnailLink));
//                      check youtube
                                if (mediaType == 9 && linkFilePath.contains("youtube")) {
                                    thumbnailLink = Utilities.getFilePath(mediaType, true, Utilities.getFileNameYouTubeThumnail(fileThumbnailLink));
                                }
//                        insert other info to table
                                cvChild.put("_target_id", currentBroadcastId);
                                cvChild.put("_target_file_link", linkFilePath);
                                cvChild.put("_target_file_id", currentObj.getString("FileID"));
                                cvChild.put("_target_file_path", Utilities.getFilePath(mediaType, false, filePath));
                                cvChild.put("_target_file_size", currentObj.getString("Size"));
                                cvChild.put("_target_file_duration", currentObj.getString("Duration"));
                                cvChild.put("_target_file_pages", Utilities.getFileMetaData(mediaType, currentObj.getString("PageCount")));
                                cvChild.put("_target_file_name", currentObj.getString("Name"));
                                cvChild.put("_target_file_thumbnail_link", fileThumbnailLink);
                                cvChild.put("_target_file_thumbnail_path", thumbnailLink);
                                // Every file row is stored as default "true". The feedback and
                                // quiz clicks read this flag on the first file before trusting the
                                // item's read state.
                                cvChild.put("_target_file_is_default", "true");
                                cvChild.put("_target_file_module_id", mModuleId);

                                getContentResolver().insert(DBConstant.Target_File_Columns.CONTENT_URI, cvChild);
                            }
                        } catch (Exception e) {

                        }
                }
                // Expired entries from this response are removed before the reload, so they never
                // appear in the list.
                checkExpiredTargetAndDeleteFromDB();
//              add to list and notify
                if (isLoadMore)
                    passDataToFragment(-786, "TargetedNotification");
                else
                    passDataToFragment(0, "TargetedNotification");
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //    Add expiry and action url content
    private ContentValues addExpiryToContent(ContentValues contentValues, JSONObject payloadObj) {
        // Walks AdvancedConfigurations in order. It stops at the first "content-expiry" entry,
        // storing its value as milliseconds, or at the first "content-action-url" entry, storing
        // the link value and name. Any other type writes _mobcast_link and continues, so a later
        // entry overwrites it. If the array is missing, the exception is logged and contentValues
        // is returned with whatever was already put.
        try {
            JSONArray advancedConfigurations = payloadObj.getJSONArray("AdvancedConfigurations");
            for (int k = 0; k < advancedConfigurations.length(); k++) {
                JSONObject configObj = advancedConfigurations.getJSONObject(k).getJSONObject("ConfigurationID");
                String configType = configObj.getString("ConfigurationType");
                if (configType.equalsIgnoreCase("content-expiry")) {
                    String contentExpiryValue = advancedConfigurations.getJSONObject(k).getString("ConfigurationValue");
                    if (!TextUtils.isEmpty(contentExpiryValue))
                        contentValues.put("_target_time_formatted", Utilities.getMilliSecond(contentExpiryValue));
                    // Stopping here means a content-action-url entry listed after the expiry entry
                    // is never read.
                    break;
                } else {
                    String contentActionUrlValue = advancedConfigurations.getJSONObject(k).getString("ConfigurationValue");
                    if (!TextUtils.isEmpty(contentActionUrlValue))
                        contentValues.put("_mobcast_link", contentActionUrlValue);
                    else
                        contentValues.put("_mobcast_link", "");
                    if (configType.equalsIgnoreCase("content-action-url")) {
                        String contentActionUrlName = configObj.getString("ConfigurationName");
                        if (!TextUtils.isEmpty(contentActionUrlName))
                            contentValues.put("_mobcast_link_name", contentActionUrlName);
                        else
                            contentValues.put("_mobcast_link_name", "");
                        break;
                    }
                }
            }
            return contentValues;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return contentValues;
    }


    /**
     *   Async Functions
     ********************************************************************************************************************/
//  Refresh AsyncTask to refresh feed from API
    public class AsyncRefreshTask extends AsyncTask<Void, Void, Void> {
        //        Api Response
        private String mResponseFromApi;
        //        isSuccess From Api
        private boolean isSuccess = false;
        //        Boolean Refresh
        private boolean isRefreshFeed = true,
                sortByAsc = false,
                isAutoRefresh = false;
        //        error message
        private String mErrorMessage = "";
        //        limit
        private int limit;
        /**
         * Created only in onPreExecute when the list is still null, which is the first load with
         * an empty database. Otherwise it stays null and the dismiss calls skip it.
         */
        private MobcastProgressDialog mProgressDialog;

        /**
         * The constructor only stores the flags. The task reads sortByAsc, limit and
         * isAutoRefresh; isRefreshFeed is kept but not read.
         */
        public AsyncRefreshTask(boolean isRefreshFeed, boolean sortByAsc, int limit, boolean isAutoRefresh) {
            this.isRefreshFeed = isRefreshFeed;
            this.sortByAsc = sortByAsc;
            this.limit = limit;
            this.isAutoRefresh = isAutoRefresh;
        }

        // Initiate progress dialog
        @Override
        protected void onPreExecute() {
            // A blocking progress dialog is shown only when there is no list yet. Later refreshes
            // rely on the swipe spinner and the toolbar wheel.
            super.onPreExecute();
            try {
                if (mArrayListTarget == null) {
                    mProgressDialog = new MobcastProgressDialog(mParentActivity);
                    mProgressDialog.setMessage(ApplicationLoader.getApplication().getResources().getString(R.string.loadingRefresh));
                    mProgressDialog.show();
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The network request and the success check both happen on the worker thread, so
            // onPostExecute only reads the stored result.
            try {
//    get response from api
                mResponseFromApi = apiRefreshFeedTarget(sortByAsc, limit);
                isSuccess = Utilities.isSuccessFromApi(mResponseFromApi);
            } catch (Exception e) {
                FileLog.e(TAG, e);
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Older-page requests (sortByAsc false) are parsed as load-more, so their rows are
            // appended through passDataToFragment(-786). Newer requests trigger a full reload, and
            // then a feed-action refresh of the like and view counts.
            try {
                if (!sortByAsc) {
                    mLoadMore = false;
                    if (limit != -1) {
                        for (int i = 0; i < mGridColumn; i++) {
                            mArrayListTarget.remove(mArrayListTarget.size() - 1);
                        }
                        updateRecyclerViewAdapter(mArrayListTarget.size() - 1, false);
                    }
                } else
                    mLoadMore = false;

//       if success
                if (isSuccess) {
//          parse data
                    parseDataFromApi(mResponseFromApi, sortByAsc ? false : true, isAutoRefresh);
                    if (!sortByAsc)
                        mLoadMore = false;
                } else {
//         Show error/success in AsyncTask
                    if (sortByAsc) {
                        // Only a user-started newer request shows the server's error message. Auto
                        // refreshes fail silently.
                        if (!isAutoRefresh) {
                            AndroidUtilities.showSnackBar(mParentActivity, Utilities.getErrorMessageFromApi(mResponseFromApi));
                        }
                    } else
                        mLoadMore = true;
                }
//              feed action task if sort by asc
                if (sortByAsc)
                    refreshFeedActionFromApi(isAutoRefresh);
//           cancel progress bar
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();

                // Both spinners are turned off and the refresh icon restored whether the request
                // succeeded or not.
                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);

                mToolBarMenuRefresh.setVisibility(View.VISIBLE);
                mToolBarMenuRefreshProgress.setVisibility(View.GONE);
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }

    //   Refresh Feed Action from Api
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void refreshFeedActionFromApi(final boolean isAutoRefresh) {
        // Does nothing offline or with an empty list. The swipe spinner is shown only for
        // user-started refreshes.
        try {
            if (Utilities.isInternetConnected()) {
                if (!(mArrayListTarget != null && mArrayListTarget.size() > 0))
                    return;
                if (!isAutoRefresh && (!mSwipeRefreshLayout.isRefreshing())) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                // The request body for the feed-action task is built by JSONRequestBuilder for
                // this module.
                FetchFeedActionAsyncTask fetchFeedActionAsyncTask = new FetchFeedActionAsyncTask(mParentActivity, "TargetedNotification", mModuleId, JSONRequestBuilder.getPostFetchFeedAction("TargetedNotification", mModuleId), TAG);
                //  execute async task based on sdk
                if (AndroidUtilities.isAboveIceCreamSandWich())
                    fetchFeedActionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                else
                    fetchFeedActionAsyncTask.execute();
                // The listener is attached after execute, but this method runs on the main thread,
                // and AsyncTask delivers onPostExecute on that same thread, so the result cannot
                // arrive before the listener is set.
                fetchFeedActionAsyncTask.setOnPostExecuteFeedActionTaskListener(new FetchFeedActionAsyncTask.OnPostExecuteFeedActionTaskListener() {
                    @Override
                    public void onPostExecute(String response, boolean isSuccess) {
                        if (isSuccess) {
//                        update list with changes
                            updateArrayListTargetObjectWithLatestFeedActionCount();
                        }
                        // The swipe spinner is cleared whether the feed-action fetch succeeded or
                        // not.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //    Update feed action from beans
    private void updateArrayListTargetObjectWithLatestFeedActionCount() {
        // Reads the module rows newest first, in the same order as the list, and pairs them by
        // index. Counts are copied only where the row id at index n equals the list item's id at
        // index n; a mismatched index is left unchanged.
        try {
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(DBConstant.Target_Columns.CONTENT_URI, new String[]{"_id", "_target_id", "_target_seen_no", "_target_view_count", "_target_module_id"}, "_target_module_id=?", new String[]{mModuleId}, "_target_unix_timestamp DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int targetId = cursor.getColumnIndex("_target_id");
                int targetLike = cursor.getColumnIndex("_target_seen_no");
                int targetView = cursor.getColumnIndex("_target_view_count");
                int position = 0;
                do {

                    Mobcast mobcast = mArrayListTarget.get(position);
                    if (mobcast.getBroadcastID().equalsIgnoreCase(cursor.getString(targetId))) {
                        mobcast.setmLikeCount(Utilities.getAbbreviateLargeNumericValue(cursor.getString(targetLike)));
                        mobcast.setmViewCount(Utilities.getAbbreviateLargeNumericValue(cursor.getString(targetView)));
                    }
                    position++;
                }
                while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
            // The counts may have changed anywhere in the list, so every item is notified rather
            // than single positions.
            updateRecyclerViewAdapter(-1, true);

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    //    Check for new data avail
    private void checkForNewTargetDataAvail() {
    }
}
