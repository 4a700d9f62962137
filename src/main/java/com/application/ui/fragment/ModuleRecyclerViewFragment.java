/*
 * Shows a grid of module and group tiles above an auto-advancing banner pager, and keeps both in
 * step with the server. Module rows and banners are first read from the local content provider.
 * Remote fetches then rewrite those tables, and the fragment re-reads them to rebuild its list and
 * pager. The host activity pushes updates through passDataToFragment, which either refreshes the
 * existing adapter or builds one and attaches the listeners, so the listeners only take effect
 * once an adapter exists. A tap on a tile starts an activity chosen from the row's group flag and
 * group type, and a handler rotates the banners until the view is destroyed.
 */
package com.application.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.application.apiutil.RemoteWipeUtil;
import com.application.beans.Banner;
import com.application.beans.CompletionListener;
import com.application.beans.MixPanel;
import com.application.beans.ModuleConfig;
import com.application.beans.Universal;
import com.application.preferences.UserPreferences;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DatabaseManager;
import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.ModuleRecyclerActivity;
import com.application.ui.activity.ModuleRecyclerTagsActivity;
import com.application.ui.activity.ModuleTagListActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.adapter.BannerImagePagerAdapter;
import com.application.ui.adapter.ModuleRecyclerAdapter;
import com.application.ui.pagerui.MobcastViewPager;
import com.application.ui.view.CirclePageIndicator;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.BackgroundAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import in.mobcast.sudlife.R;

import java.util.ArrayList;
import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used to load main Category where different category of Module
 * exists
 */
public class ModuleRecyclerViewFragment extends BaseFragment implements IFragmentCommunicator {

    // This class name
    private static final String TAG = ModuleRecyclerViewFragment.class.getSimpleName();
    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult. Each must stay distinct from the others, because the code is the
     * only thing that tells the answers apart.
     */
    private final static int mPermissionStorage = 12;
    private final static int mPermissionLocation = 13;
    private final static int mPermissionCamera = 14;
    private final static int mPermissionAll = 15;
    // Initialize variables
    private Context mContext;
    /**
     * Set in onCreateView and used to inflate the header and to read the string resources for the
     * empty view. It is null before onCreateView runs.
     */
    private Activity mParentActivity;
    // View
    private View headerView;

    /**
     * Grid of tiles. It is shown only when mArrayListModuleConfig holds at least one row;
     * otherwise it is hidden in favour of the empty layout or the progress wheel.
     */
    private ObservableRecyclerView mRecyclerView;
    // Lists
    private ModuleRecyclerAdapter mAdapter;
    /**
     * Top-level tiles in display order, rebuilt from the Module table by addModulesToObjList and
     * pruned of childless groups. It stays null until modules are first loaded. Most checks treat
     * null and empty alike, but the failure path in doCheckModuleConfigWithApi tests only for
     * null.
     */
    private ArrayList<ModuleConfig> mArrayListModuleConfig;
    // Layout Manager
    private GridLayoutManager mGridLayoutManager;
    // Constant
    private int mGridColumn = 3;
    /**
     * Timestamps in milliseconds used to debounce clicks. Last starts at 0, so the first click
     * after creation always passes the 600 ms check.
     */
    private long mRecyclerAdapterListenerClickNow;
    private long mRecyclerAdapterListenerClickLast;
    //Interface for MotherActivity
    private IActivityCommunicator mActivityCommunicator;
    //Resource
    private int whichTheme = 0;
    /**
     * Empty-state views: setEmptyData fills the two text views from string resources, and the
     * refresh button runs a foreground module fetch again.
     */
    private FrameLayout mEmptyFrameLayout;
    private AppCompatTextView mEmptyTitleTextView, mEmptyMessageTextView;
    private AppCompatButton mEmptyRefreshBtn;
    /**
     * Shown only by a foreground module fetch. It is hidden when that fetch returns, when
     * passDataToFragment applies a non-empty list, or when a banner result arrives while the grid
     * or the empty layout is visible.
     */
    private ProgressWheel mProgressWheel;
    //widget
    private MobcastViewPager mViewPager;
    /**
     * The banner frame holds the pager and its indicator. setBannerViewPager reveals the frame and
     * hides the banner progress layout once at least one banner is available.
     */
    private CirclePageIndicator mCirclePageIndicator;
    private FrameLayout mBannerFrameLayout, mBannerProgressLayout;

    /**
     * Toggle icon that jumps the scroll view to the bottom or back to the top. It is visible only
     * when checkIfAllModulesAreVisible finds the content taller than the scroll view.
     */
    private ImageView mModuleMoreIv;

    private ImageView layoutModuleBannerSlogan;
    //variable
    private BannerImagePagerAdapter mViewPagerAdapter;
    /**
     * Banners as last read from the Banner table. It starts empty rather than null, and it keeps
     * its earlier contents when the table query returns no rows.
     */
    private ArrayList<Banner> mBannerList = new ArrayList<>();
    /**
     * Index of the banner page last chosen by the auto-advance, restored when the pager adapter is
     * rebuilt. A value of -1 means no page has been recorded yet.
     */
    private int mOldBannerPositon = -1;
    /**
     * isModuleMoreIconShown becomes true once the content is found scrollable, and nothing here
     * sets it back to false. isModuleMoreOrLess is 0 while the icon means go to the bottom and 1
     * when it means go back to the top.
     */
    private boolean isModuleMoreIconShown = false;
    private int isModuleMoreOrLess = 0;
    /**
     * NestedScrollView that holds the grid. The height of its first child drives both the more
     * icon and the jump-to-end scroll.
     */
    private NestedScrollView mScrollView;
    //handler
    private Handler mHandler = new Handler();
    /**
     * A single runnable instance is reused so that removeCallbacks can cancel it, both when the
     * pager wraps and in onDestroyView. mRunnableTimer is the delay in milliseconds between banner
     * advances, so 5000 gives one page every five seconds.
     */
    private changePagerRunnable mRunnable = new changePagerRunnable();
    private int mRunnableTimer = 5000;

    /**
     * The host activity must implement IActivityCommunicator and also be a MotherActivity, or the
     * casts throw ClassCastException during attach. Registering this fragment on the activity lets
     * the activity call passDataToFragment later.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // assign context
        mContext = getActivity();
        mActivityCommunicator = (IActivityCommunicator) mContext;
        ((MotherActivity) mContext).mFragmentCommunicator = this;
    }

    /*
     * Create View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // define the view that shows on the MotherActivity
        View rootView = inflater.inflate(R.layout.layout_module,
                container, false);

        // Every view lookup sits in this one try, so an exception part way leaves later fields
        // null and skips the later steps, yet the inflated root is still returned. The order
        // matters: the layout manager is set before loadModules may build the adapter, cached
        // banners are shown before the network banner fetch starts, and the auto-advance is
        // scheduled last.
        try {
            /*
             * Initialize views
             */
            mParentActivity = getActivity();
            // instantiates the items of RecyclerView list
            mRecyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.scroll);
            // Header layout
            headerView = LayoutInflater.from(mParentActivity).inflate(R.layout.padding, null);
            // define the empty view
            mEmptyFrameLayout = (FrameLayout) rootView.findViewById(R.id.fragmentMobcastEmptyLayout);
            mProgressWheel = (ProgressWheel) rootView.findViewById(R.id.fragmentActionDetailProgress);
            layoutModuleBannerSlogan = (ImageView) rootView.findViewById(R.id.layoutModuleBannerSlogan);
            mEmptyTitleTextView = (AppCompatTextView) rootView.findViewById(R.id.layoutEmptyTitleTv);
            mEmptyMessageTextView = (AppCompatTextView) rootView.findViewById(R.id.layoutEmptyMessageTv);
            mEmptyRefreshBtn = (AppCompatButton) rootView.findViewById(R.id.layoutEmptyRefreshBtn);
            // Banner for viewpager
            mViewPager = (MobcastViewPager) rootView.findViewById(R.id.layoutModuleBannerViewPager);
            mCirclePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.layoutModuleBannerPageIndicator);
            mBannerFrameLayout = (FrameLayout) rootView.findViewById(R.id.layoutModuleBannerFrameLayout);
            mBannerProgressLayout = (FrameLayout) rootView.findViewById(R.id.layoutModuleBannerProgressLayout);

            mScrollView = (NestedScrollView) rootView.findViewById(R.id.layoutModuleScrollView);


            // layout manager
            mGridLayoutManager = new GridLayoutManager(mParentActivity, mGridColumn);
            mRecyclerView.setLayoutManager(mGridLayoutManager);

            mModuleMoreIv = (ImageView) rootView.findViewById(R.id.layoutModuleMoreIv);
            // Theme check.
            whichTheme = ApplicationLoader.getInstance().getPreferences()
                    .getAppTheme();

            // method calling
            // Read modules stored in the database, ordered by priority of module
            loadModules();
            // Shows banners already stored in the Banner table, so the pager has content before
            // doCheckBannerWithApi returns.
            setBannerViewPager();
            // set ripple view
            setMaterialRippleView();
            // sync json from api and update
            syncDataWithApi();
            // Schedules the first banner advance. onDestroyView cancels it.
            setAutomatePager();

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

        return rootView;
    }


    /*
 * Resume
 * @see android.support.v4.app.Fragment#onResume()
 */
    @Override
    public void onResume() {
        // Runs after onCreateView and again on every later resume. setRecyclerAdapterListener and
        // setRecyclerScrollListener do nothing while mAdapter is null, which is why
        // passDataToFragment attaches them again right after it builds the adapter. The banner
        // pager is rebuilt from the database here so that it picks up rows written while the
        // fragment was paused.
        super.onResume();

        try {
            //set click Listener
            setUiListener();
            refreshModules();
            setBannerViewPager();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending banner runnable before the views go away keeps it from touching
        // mViewPager after they are destroyed. Only the shared mRunnable instance is removed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroyView();
    }

    /**
     * Quiet refresh on resume. It fetches only when a list is already on screen and the device is
     * online, and it passes true so the grid stays visible during the request. With no list yet,
     * nothing is fetched here.
     */
    private void refreshModules() {

        try {
            if (mArrayListModuleConfig != null && mArrayListModuleConfig.size() > 0) {
                // sync data with api
                if (Utilities.isInternetConnected()) {
                    doCheckModuleConfigWithApi(true);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    private void setUiListener() {
        try {
            // adapter click listener
            setRecyclerAdapterListener();
            setClickListener();
            setRecyclerScrollListener();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    /**
     * This method used to initialize variables
     */
    private void loadModules() {
        // A stored module config string in preferences serves as the sign that the Module table
        // has been filled before. With none, nothing is read and the list stays null. Otherwise
        // the rows are read, childless groups are dropped, and passDataToFragment shows the
        // result. Its type value of -786 is not read inside passDataToFragment.
        try {
            if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getModuleConfig())) {
                // Add modules from database ...
                addModulesToObjList();
                // check if group have modules or not ...
                checkIfGroupedModulesHaveModulesOrNot();
                passDataToFragment(-786, null, null, false);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Chooses quiet or foreground mode for each fetch. With tiles already shown, isAutoRefresh is
     * true and the grid stays visible. With none, the module fetch hides the grid and the empty
     * layout and shows the progress wheel. Banners follow the same rule based on mBannerList,
     * which at this point holds whatever setBannerViewPager read from the database.
     */
    private void syncDataWithApi() {
        try {
            // sync data with api
            if (mArrayListModuleConfig != null && mArrayListModuleConfig.size() > 0) {
                // sync data with api
                doCheckModuleConfigWithApi(true);
            } else {
                doCheckModuleConfigWithApi(false);
            }

            if (mBannerList != null && mBannerList.size() > 0) {
                // sync data with api
                doCheckBannerWithApi(true);
            } else {
                doCheckBannerWithApi(false);
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setMaterialRippleView() {
        try {
            // ripple view
            setMaterialRippleOnView(mEmptyRefreshBtn);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setClickListener() {

        try {
            // Starts a foreground module fetch, which shows the progress wheel and hides the grid,
            // and hides the empty layout here as well. When offline, doCheckModuleConfigWithApi
            // does nothing, so the empty layout simply disappears and no request is made.
            mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    doCheckModuleConfigWithApi(false);
                    mEmptyFrameLayout.setVisibility(View.GONE);
                }
            });

            mModuleMoreIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Nothing happens until checkIfAllModulesAreVisible has found the content
                        // scrollable. The scroll listener sets isModuleMoreOrLess to 1 after the
                        // bottom is reached, so the next tap returns to the top; in any other
                        // state the tap jumps to the end.
                        if (isModuleMoreIconShown) {

                            if (isModuleMoreOrLess == 1) {
                                mScrollView.scrollTo(0, 0);
                            } else {
                                // NestedScrollView clamps scrollTo to its scroll range, so
                                // the child's height is enough to reach the end.
                                mScrollView.scrollTo(0, mScrollView.getChildAt(0).getHeight());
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

    private void setEmptyData() {

        // Replaces the grid with the empty message. The cast requires the empty layout's parent to
        // be a FrameLayout. The height is forced to MATCH_PARENT so the message fills the area
        // left by the hidden grid.
        try {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyFrameLayout.setVisibility(View.VISIBLE);
            mEmptyTitleTextView.setText(mParentActivity
                    .getResources().getString(
                            R.string.emptyActionTitle));
            mEmptyMessageTextView.setText(mParentActivity
                    .getResources().getString(
                            R.string.emptyActionModuleMessage));

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEmptyFrameLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mEmptyFrameLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    private void setRecyclerAdapter() {

        try {
            // Builds a new adapter over mArrayListModuleConfig, and does nothing for a null or
            // empty list. The scroll-size check is delayed by 1000 ms to give the grid time to be
            // laid out, since View.getHeight reports 0 before layout.
            if (mArrayListModuleConfig != null && mArrayListModuleConfig.size() > 0) {
                // initializes the adapter
                mAdapter = new ModuleRecyclerAdapter(getActivity(), mArrayListModuleConfig);
                // Set Adapter
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mRecyclerView.setHasFixedSize(false);
                mRecyclerView.setAdapter(mAdapter);
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        checkIfAllModulesAreVisible();
                    }
                }, 1000);
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyFrameLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    /**
     * This method used to set data to Adapter
     */
    private void setRecyclerAdapterListener() {

        try {
            if (mAdapter != null) {
                // set click listener on different RecyclerViewItems
                mAdapter.setOnItemClickListener(new ModuleRecyclerAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View v, int position) {

                        try {
                            // Example: clicks at 10,000 ms and 10,450 ms differ by 450, so the
                            // second returns early and Last stays at 10,000. A third click at
                            // 10,700 ms differs by 700 and goes through. A rejected click does not
                            // move Last, so steady tapping still lets one click through every 600
                            // ms.
                            mRecyclerAdapterListenerClickNow = System.currentTimeMillis();
                            // ignore clicks closer than 600 ms apart
                            if ((mRecyclerAdapterListenerClickNow - mRecyclerAdapterListenerClickLast) < 600) {
                                return;
                            }
                            mRecyclerAdapterListenerClickLast = mRecyclerAdapterListenerClickNow;
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                        // get Id of the clicked View
                        int id = v.getId();

                        // To check click item position
                        switch (id) {
                            // Only taps reported for the item's root layout open a module. Taps
                            // reported for any other view id are ignored.
                            case R.id.itemRecyclerModuleRootLayout:
                                redirectToModule(position);
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setRecyclerScrollListener() {
        try {
            // Attached only once an adapter exists. The second int is the new vertical offset. At
            // 0 the icon shows the more image; at the maximum offset, the child's measured height
            // minus the scroll view's measured height, it shows the less image. Example: a child
            // of 1800 px in a view of 1200 px gives a maximum of 600, and only an exact offset of
            // 600 switches the state to 1.
            if (mAdapter != null) {
                mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                        try {
                            if (i1 == 0) {
                                isModuleMoreOrLess = 0;
                                mModuleMoreIv.setImageDrawable(getResources()
                                        .getDrawable(R.drawable.ic_module_more));
                            }
                            if (i1 == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
                                isModuleMoreOrLess = 1;
                                mModuleMoreIv.setImageDrawable(getResources()
                                        .getDrawable(R.drawable.ic_module_less));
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

    /**
     * This method redirect to particular moduleconfig on Click according to Module ID
     *
     * @param position
     */

    private void redirectToModule(int position) {

        try {

            // position indexes mArrayListModuleConfig directly, so the adapter must show the list
            // in the same order. A plain module opens the tag list screen when IsTagListEnabled is
            // the text true in any case, and otherwise whatever Utilities.getModuleIntentFromName
            // returns. A group picks its screen by group type 0, 1 or 2 and passes that type on as
            // an extra.
            if (mArrayListModuleConfig != null && mArrayListModuleConfig.size() > 0) {
                Intent intentForModule = null;

                ModuleConfig moduleConfig = mArrayListModuleConfig.get(position);
                if (!moduleConfig.isGroup()) {

                    if (!TextUtils.isEmpty(moduleConfig.getIsTagListEnabled()) && moduleConfig.getIsTagListEnabled().equalsIgnoreCase("true")) {
                        intentForModule = new Intent(getActivity(), ModuleTagListActivity.class);
                        intentForModule.putExtra("groupType", "0");
                    } else {
                        intentForModule = Utilities.getModuleIntentFromName(getActivity(), moduleConfig);
                        intentForModule.putExtra("groupType", "0");
                    }
                } else {
                    if (moduleConfig.getmGroupType().equalsIgnoreCase("0")) {
                        intentForModule = new Intent(getActivity(), ModuleRecyclerActivity.class);
                        intentForModule.putExtra("groupType", "0");
                    } else if (moduleConfig.getmGroupType().equalsIgnoreCase("1")) {
                        intentForModule = new Intent(getActivity(), BroadcastRecyclerActivity.class);
                        intentForModule.putExtra("groupType", "1");
                    } else if (moduleConfig.getmGroupType().equalsIgnoreCase("2")) {
                        intentForModule = new Intent(getActivity(), ModuleRecyclerTagsActivity.class);
                        intentForModule.putExtra("groupType", "2");
                    }
                    // Group rows carry a G- prefix on their id, added in parseModulesDataFromApi.
                    // Stripping it gives back the server GroupID, so G-4 becomes 4, which is the
                    // value its child modules store as their group id.
                    intentForModule.putExtra("groupId", moduleConfig.getmModuleID().replaceAll("G-", ""));
                }

                // Concatenating with an empty string turns a null flag into the text null instead
                // of passing null, so the receiving screen always gets a string.
                String isFilterEnabled = moduleConfig.getIsFilterEnabled() + "";
                String isTagListEnabled = moduleConfig.getIsTagListEnabled() + "";
                if (intentForModule != null) {
                    intentForModule.putExtra("title", moduleConfig.getmClientName());
                    // moduleId also loses the G- prefix, so for a group it carries the same value
                    // as groupId.
                    intentForModule.putExtra("moduleId", moduleConfig.getmModuleID().replaceAll("G-", ""));
                    intentForModule.putExtra("IsFilterEnabled", isFilterEnabled);
                    intentForModule.putExtra("IsTagListEnabled", isTagListEnabled);
                    intentForModule.putExtra("TagList", moduleConfig.getBroadcastTags());
                    this.startActivity(intentForModule);
                    AndroidUtilities.enterWindowAnimation(getActivity());

                    // MixPanel log
                    if (MixPanel.getInstance() != null) {
                        // Logs the tap with the module's display name. The call is skipped when no
                        // MixPanel instance is available.
                        MixPanel.getInstance().actionPerformed("Module Clicked", null, null,
                                null, "", null, null, null, null, null,
                                null, null, null, moduleConfig.getmClientName(), null);
                    }
                }
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    @Override
    public void passDataToFragment(final int type, final String json, String imageURL, boolean isToChangeVoice) {
        // None of the four parameters is read; only mArrayListModuleConfig decides what is shown.
        // The work is posted to the UI thread with a 1 ms delay, so the method can be called from
        // other threads. With an adapter, it swaps in the list and notifies every item. Without
        // one, it builds the adapter and attaches the listeners. A null or empty list shows the
        // empty layout at once, on the calling thread.
        try {
            if (mArrayListModuleConfig != null && mArrayListModuleConfig.size() > 0) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            mProgressWheel.setVisibility(View.GONE);
                            mAdapter.updateModuleConfigObjList(mArrayListModuleConfig);
                            updateRecyclerViewAdapter(-1, true);
                            checkIfAllModulesAreVisible();
                        } else {
                            if (mArrayListModuleConfig != null && mArrayListModuleConfig.size() > 0) {
                                mProgressWheel.setVisibility(View.GONE);
                                setRecyclerAdapter();
                                setUiListener();
                                if (mRecyclerView.getVisibility() == View.GONE) {
                                    mEmptyFrameLayout.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                setEmptyData();
                            }

                        }
                    }
                }, 1);
            } else {
                setEmptyData();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * This method used to update Recycler View Adapter
     */
    private void updateRecyclerViewAdapter(final int mPosition, final boolean isToChangeOrRemove) {
        // Four cases, chosen by position and flag. A real position with true notifies that one
        // item. -1 with true notifies the whole range. A real position with false notifies a
        // removal, but only for positions above 0. -1 with false notifies the whole range when the
        // adapter is not empty. The Handler uses the calling thread's looper, so the work runs
        // later on that same thread.
        try {
            new Handler().post(new Runnable() {
                public void run() {
                    try {
                        if (mPosition != -1 && isToChangeOrRemove) {
                            if (mRecyclerView.getAdapter().getItemCount() >= mPosition) {
                                mRecyclerView.getAdapter().notifyItemChanged(mPosition);
                            }
                        } else if (mPosition == -1 && isToChangeOrRemove) {

                            mRecyclerView.getAdapter().notifyItemRangeChanged(0, mAdapter.getItemCount());
                        } else if (mPosition != -1 && !isToChangeOrRemove) {
                            if ((mRecyclerView.getAdapter().getItemCount() >= mPosition) && (mPosition > 0)) {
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

    /**
     * This asyncTask fetches the module configuration from the api
     */

    @SuppressLint("NewApi")
    private void doCheckModuleConfigWithApi(final boolean isAutoRefresh) {


        // When offline the method returns without any request and without touching the views. A
        // foreground call, with isAutoRefresh false, hides the grid and the empty layout and shows
        // the progress wheel until the result arrives. The request body is an empty JSON object,
        // and the request address ends with the current user id from preferences.
        if (Utilities.isInternetConnected()) {

            // request params
            JSONObject jsonParam = new JSONObject();
            if (!isAutoRefresh) {
                // show progress bar
                mProgressWheel.setVisibility(View.VISIBLE);
                mEmptyFrameLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }


            // api request url
            String mRequestURL = "https://app.example/api/modules/" + ApplicationLoader.getInstance().getPreferences().getUserId();

            final BackgroundAsyncTask mAsyncTaskDoModuleConfig = new BackgroundAsyncTask(getActivity(), false, getResources().getString(R.string.loadingRequest), jsonParam, mRequestURL, 0, TAG);


            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this request run alongside other
            // AsyncTasks, such as the banner fetch, instead of waiting behind them on the serial
            // executor. Older versions fall back to execute.
            if (AndroidUtilities.isAboveIceCreamSandWich()) {
                mAsyncTaskDoModuleConfig.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null,
                        null);
            } else {
                mAsyncTaskDoModuleConfig.execute();
            }
            // On Post Execute Task Listener
            mAsyncTaskDoModuleConfig
                    .setOnPostExecuteListener(new BackgroundAsyncTask.OnPostExecuteTaskListener() {

                        @Override
                        public void onPostExecute(String result) {
                            // Receives the raw response string. A failed automatic refresh changes
                            // nothing visible. A failed foreground fetch shows the API's error
                            // message, and shows the empty layout only when no list was ever
                            // loaded. In every case the progress wheel is hidden afterwards.
                            try {
                                // parse data
                                if (Utilities.isSuccessFromApi(result)) {
                                    parseModulesDataFromApi(result, isAutoRefresh);
                                } else {
                                    if (!isAutoRefresh) {
                                        // show black message layout
                                        if (mArrayListModuleConfig == null) {
                                            setEmptyData();
                                        }
                                        // show snackbar
                                        AndroidUtilities.showSnackBar(getActivity(), Utilities.getErrorMessageFromApi(result));
                                    }
                                }

                                if (mProgressWheel != null) {
                                    mProgressWheel.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                FileLog.e(TAG, e);
                            }
                        }
                    });


        }

    }


    /**
     * This method used to parse data from api
     *
     * @param result data from api
     */
    public void parseModulesDataFromApi(String result, boolean isAutoRefresh) {
        // Each meta section below has its own try, so a missing or malformed section is logged and
        // the remaining sections and modules are still handled. Values are compared with the text
        // null because org.json returns JSONObject.NULL for a JSON null, and its string form is
        // null.
        try {
            boolean isNewModuleConfig = false;
            if (Utilities.isSuccessFromApi(result)) {

                JSONObject resultObject = new JSONObject(result);
                JSONArray moduleDataArray = resultObject
                        .getJSONArray("data");

                try {
                    if (resultObject.getJSONObject("meta").has("StatisticsActions") && !("" + resultObject.getJSONObject("meta").get("StatisticsActions")).equals("null")) {
                        // get statistics ActionIds
                        JSONObject statistics = resultObject.getJSONObject("meta").getJSONObject("StatisticsActions");
                        // StatisticsActions is stored in preferences as its JSON text.
                        ApplicationLoader.getInstance().getPreferences()
                                .setApplicationActionId(statistics.toString());
                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }

                // Delete Content
                try {
                    if (resultObject.getJSONObject("meta").has("DeletedBroadcasts") && !("" + resultObject.getJSONObject("meta").get("DeletedBroadcasts")).equals("null")) {
                        JSONArray deleteArray = resultObject.getJSONObject("meta").getJSONArray("DeletedBroadcasts");
                        // Deletions listed by the server are converted from org.json to a Gson
                        // JsonArray by parsing the text again, because RemoteWipeUtil takes the
                        // Gson type. Cancelled events below go through the same conversion.
                        JsonArray deleteEntries = new JsonParser().parse(deleteArray.toString()).getAsJsonArray();
                        RemoteWipeUtil.processDeletedContent(getActivity(), deleteEntries);
                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }

                // delete Cancelled Event
                try {
                    if (resultObject.getJSONObject("meta").has("CancelledEvents") && !("" + resultObject.getJSONObject("meta").get("CancelledEvents")).equals("null")) {
                        JSONArray deleteArray = resultObject.getJSONObject("meta").getJSONArray("CancelledEvents");
                        JsonArray deleteEntries = new JsonParser().parse(deleteArray.toString()).getAsJsonArray();
                        RemoteWipeUtil.processCancelEvent(getActivity(), deleteEntries);
                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }

                // Delete Comments
                try {
                    if (resultObject.getJSONObject("meta").has("DeletedCommentEntryIDs")) {
                        String commentIds = resultObject.getJSONObject("meta").get("DeletedCommentEntryIDs") + "";
                        if (!commentIds.equals("null")) {
                            // The ids arrive as a JSON array and are read through Gson as a list
                            // of strings. StringUtils.repeat builds one placeholder per id, so
                            // three ids give entryid IN (?,?,?), with the ids bound as arguments
                            // rather than written into the SQL text.
                            ArrayList<String> deleteComments = new Gson().fromJson(commentIds, new TypeToken<ArrayList<String>>() {
                            }.getType());
                            if (deleteComments != null) {
                                String[] deleteArgs = deleteComments.toArray(new String[0]);
                                getActivity().getContentResolver().delete(
                                        DBConstant.Comment_Columns.CONTENT_URI,
                                        "entryid IN ("
                                                + StringUtils.repeat("?", ",", deleteArgs.length) + ")", deleteArgs
                                );
                            }
                        }
                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }

                //Save Post tags info
                try {
                    // Post tag info is written on every successful parse: the server's JSON text
                    // when it is present and not null, otherwise the empty object {}. Readers
                    // therefore never see a value left over from an earlier response.
                    if (resultObject.getJSONObject("meta").has("Post")) {
                        String postInfo = resultObject.getJSONObject("meta").get("Post") + "";
                        if (!postInfo.equals("null")) {
                            ApplicationLoader.getInstance().getPreferences().setPostTags(postInfo);
                        } else {
                            ApplicationLoader.getInstance().getPreferences().setPostTags("{}");
                        }
                    } else {
                        ApplicationLoader.getInstance().getPreferences().setPostTags("{}");
                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }


                // if refresh module list from Login and not auto
                if (isAutoRefresh) {
                    // isNewModuleConfig decides at the end whether the on-screen list is rebuilt
                    // from the table. An automatic refresh keeps an existing list and starts at
                    // false. It creates a fresh list and starts at true only when no list existed
                    // yet.
                    if (mArrayListModuleConfig != null) {
                        // has modules
                        isNewModuleConfig = false;
                    } else {
                        // new module
                        mArrayListModuleConfig = new ArrayList<ModuleConfig>();
                        isNewModuleConfig = true;
                    }
                } else {
                    // invoked from login terminate
                    mArrayListModuleConfig = new ArrayList<ModuleConfig>();
                    isNewModuleConfig = true;
                }


                // The stored config and the response are compared as whole strings, ignoring case.
                // If they are equal, the flag becomes false. If a stored config exists and
                // differs, the list is cleared and the flag becomes true. With no stored config,
                // the flag keeps the value set above.
                if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getModuleConfig()) &&
                        result.equalsIgnoreCase(ApplicationLoader.getInstance().getPreferences().getModuleConfig())) {
                    isNewModuleConfig = false;
                } else if (!TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getModuleConfig()) &&
                        !result.equalsIgnoreCase(ApplicationLoader.getInstance().getPreferences().getModuleConfig())) {
                    if (mArrayListModuleConfig != null && mArrayListModuleConfig.size() > 0) {
                        mArrayListModuleConfig.clear();
                    }
                    isNewModuleConfig = true;
                }

                // requested from Login
                if (!isAutoRefresh) {
                    // A foreground call always rebuilds, whatever the comparison found.
                    isNewModuleConfig = true;
                }

                // The whole Module table is emptied before the loop adds rows again, so modules
                // and groups missing from this response leave the database even when the on-screen
                // list is not rebuilt.
                getActivity().getContentResolver().delete(DBConstant.Module_Columns.CONTENT_URI, null, null);

                // Resets the per-module id preferences to -1. The reset is posted rather than run
                // here, so it completes at some later point on the background queue's thread.
                clearModuleIdFromPreferences();

                // Module id -> "groupId##groupType" mapping
                JsonObject groupId_groupType = new JsonObject();

                // Add Modules
                for (int i = 0; i < moduleDataArray.length(); i++) {

                    // Get each Module JSON Object
                    JSONObject jsonObject = moduleDataArray
                            .getJSONObject(i);
                    // Each server module becomes a non-group row. ModuleID, both names, color and
                    // priority are required, and a missing one throws to the outer catch. The icon
                    // and the unread count are optional and only logged when absent. Missing or
                    // null flags default to false, the template type defaults to an empty string,
                    // and broadcast tags default to [].
                    ModuleConfig objModuleConfig = new ModuleConfig();
                    // set module ID
                    objModuleConfig.setmModuleID(jsonObject.getString("ModuleID"));
                    // set name
                    objModuleConfig.setmName(jsonObject.getString("ModuleName"));
                    // set user friendly name
                    objModuleConfig.setmClientName(jsonObject.getString("ModuleClientName"));
                    // set module color
                    objModuleConfig.setmColor(jsonObject.getString("ModuleColor"));
                    // set module priority
                    objModuleConfig.setmPriority(jsonObject.getString("ModulePriority"));
                    try {
                        JSONObject jsonObjectIcon = jsonObject.getJSONObject("IconID");
                        // set URL
                        objModuleConfig.setmIconURL(jsonObjectIcon.getString("IconRemoteURL"));
                        // set Path in SD card
                        objModuleConfig.setmIconPath(Utilities.getFilePath(0,
                                true,
                                Utilities.getFileName(objModuleConfig.getmIconURL())));
                        // set Mobcast Icon name
                        objModuleConfig.setmIconName(jsonObjectIcon.getString("IconName"));
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }

                    try {
                        // set total unread
                        objModuleConfig.setmUnread(Integer.parseInt(jsonObject
                                .getString("TotalUnread")));
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }

                    try {
                        if (jsonObject.has("TagTemplateType")) {
                            // set template type
                            objModuleConfig.setTagTemplateType(jsonObject.get("TagTemplateType") + "");
                        } else {
                            objModuleConfig.setTagTemplateType("");
                        }
                        if (jsonObject.has("IsTagListEnabled")) {
                            // set TagListEnabled
                            objModuleConfig.setIsTagListEnabled(jsonObject.get("IsTagListEnabled") + "");
                        } else {
                            objModuleConfig.setIsTagListEnabled("false");
                        }
                        if (jsonObject.has("IsFilterEnabled")) {
                            // set FilterEnabled
                            objModuleConfig.setIsFilterEnabled(jsonObject.get("IsFilterEnabled") + "");
                        } else {
                            objModuleConfig.setIsFilterEnabled("false");
                        }
                        if (jsonObject.has("BroadcastTags")) {
                            String tags = jsonObject.get("BroadcastTags") + "";
                            if (tags.equalsIgnoreCase("null") || tags.equalsIgnoreCase("")) {
                                tags = "[]";
                            }
                            //set Broadcasts
                            objModuleConfig.setBroadcastTags(tags);
                        } else {
                            //set Broadcasts
                            objModuleConfig.setBroadcastTags("[]");
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }

                    // set as module || group
                    objModuleConfig.setGroup(false);

                    try {
                        // set group ID
                        if (jsonObject.has("GroupID")) {
                            // GroupID falls back to 0 when it is absent, empty or JSON null. Group
                            // id 0 marks a top-level tile, since addModulesToObjList loads only
                            // rows with group id 0. A module with GroupID 4 is left out of the
                            // grid and counts as a child of the group stored as G-4.
                            objModuleConfig.setmGroupId(!TextUtils.isEmpty(jsonObject.getString("GroupID")) && !("" + jsonObject.get("GroupID")).equalsIgnoreCase("null") ? jsonObject.getString("GroupID") : "0");
                        } else {
                            objModuleConfig.setmGroupId("0");
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }

                    try {
                        // set group type for Module Group
                        if (jsonObject.has("GroupType")) {
                            objModuleConfig.setmGroupType(!TextUtils.isEmpty(jsonObject.getString("GroupType")) && !("" + jsonObject.get("GroupType")).equalsIgnoreCase("null") ? jsonObject.getString("GroupType") : "0");
                        } else {
                            objModuleConfig.setmGroupType("0");
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }

                    // Builds the mapping that checkWithExistingMapping compares. For ModuleID 12
                    // in group 4 of type 1 the entry is 12 mapped to 4##1, and a top-level module
                    // gets 0##0.
                    groupId_groupType.addProperty(objModuleConfig.getmModuleID(), objModuleConfig.getmGroupId() + "##" + objModuleConfig.getmGroupType());
                    // Each module is written to the table right away, before any groups are
                    // handled.
                    addModulesToDB(objModuleConfig);
                }
                try {
                    // Groupings are skipped when absent, empty or null. Each group becomes a row
                    // flagged as a group, with the id G- plus GroupID so it cannot clash with a
                    // plain module id, and with group id 0 so it shows at top level. Every field
                    // outside the flag block is required here, so one missing field stops all
                    // remaining groups at this section's catch.
                    if (resultObject.getJSONObject("meta").has("Groupings")) {
                        String grouping = resultObject.getJSONObject("meta").get("Groupings") + "";
                        if (!grouping.equalsIgnoreCase("") && !grouping.equalsIgnoreCase("null")) {
                            JSONArray metaGroupingArray = resultObject.getJSONObject("meta").getJSONArray("Groupings");

                            // Add Groups
                            for (int i = 0; i < metaGroupingArray.length(); i++) {

                                // Get each Group JSON Object
                                JSONObject jsonObject = metaGroupingArray
                                        .getJSONObject(i);
                                ModuleConfig objModuleConfig = new ModuleConfig();
                                // set module Id
                                objModuleConfig.setmModuleID("G-" + jsonObject.getString("GroupID"));
                                // set name
                                objModuleConfig.setmName(jsonObject.getString("GroupName"));
                                // set group type
                                objModuleConfig.setmGroupType(jsonObject.getString("GroupType"));
                                // set user friendly name
                                objModuleConfig.setmClientName(jsonObject.getString("GroupName"));
                                // set module priority
                                objModuleConfig.setmPriority(jsonObject.getString("Priority"));
                                // set URL
                                objModuleConfig.setmIconURL(jsonObject.getJSONObject("IconID").getString("IconRemoteURL"));
                                // set Path in SD card
                                objModuleConfig.setmIconPath(Utilities.getFilePath(0,
                                        true,
                                        Utilities.getFileName(objModuleConfig.getmIconURL())));
                                // set Mobcast Icon name
                                objModuleConfig.setmIconName(jsonObject.getJSONObject("IconID").getString("IconName"));
                                // set group id
                                objModuleConfig.setmGroupId("0");
                                // set as module || group
                                objModuleConfig.setGroup(true);

                                try {
                                    if (jsonObject.has("TagTemplateType")) {
                                        objModuleConfig.setTagTemplateType(jsonObject.get("TagTemplateType") + "");
                                    } else {
                                        objModuleConfig.setTagTemplateType("");
                                    }
                                    if (jsonObject.has("IsTagListEnabled")) {
                                        objModuleConfig.setIsTagListEnabled(jsonObject.get("IsTagListEnabled") + "");
                                    } else {
                                        objModuleConfig.setIsTagListEnabled("false");
                                    }
                                    if (jsonObject.has("IsFilterEnabled")) {
                                        objModuleConfig.setIsFilterEnabled(jsonObject.get("IsFilterEnabled") + "");
                                    } else {
                                        objModuleConfig.setIsFilterEnabled("false");
                                    }
                                    if (jsonObject.has("BroadcastTags")) {
                                        String tags = jsonObject.get("BroadcastTags") + "";
                                        if (tags.equalsIgnoreCase("null") || tags.equalsIgnoreCase("")) {
                                            tags = "[]";
                                        }
                                        // set Tags For Broadcast
                                        objModuleConfig.setBroadcastTags(tags);
                                    } else {
                                        objModuleConfig.setBroadcastTags("[]");
                                    }
                                } catch (Exception e) {
                                    FileLog.e(TAG, e);
                                }

                                addModulesToDB(objModuleConfig);
                            }
                        }

                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }

                // Check New Mapping With old and Create
                checkWithExistingMapping(getActivity(), groupId_groupType);

                // Refresh New Module List
                if (isNewModuleConfig) {
                    // add module config objects
                    addModulesToObjList();
                    // check if group have modules or not ...
                    checkIfGroupedModulesHaveModulesOrNot();
                    // Only a new or changed config reloads the list from the rewritten table.
                    // Otherwise the adapter keeps its current rows, even though the table has
                    // already been refilled.
                    passDataToFragment(-786, null, null, false);
                }

                // Set New Json to Preferences
                ApplicationLoader.getInstance().getPreferences().setModuleConfig(result);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Finds modules whose group id or group type changed since the last response. Nothing is
     * compared when no mapping is saved yet or when the saved text equals the new one. For a
     * module present in both, such as 12 moving from 0##0 to 4##1, a row with _moduleid 12,
     * _groupid 4 and _grouptype 1 goes to the Broadcast table through DatabaseManager. Modules new
     * to this response are skipped. The new mapping is always saved at the end.
     */
    private void checkWithExistingMapping(Context context, JsonObject groupId_groupType) {

        String savedMapping = com.application.preferences.UserPreferences
                .getPreferences(context, "ModuleMapping");
        //Getting Group Ids from recent module config and compare with existing group ids
        if ((!TextUtils.isEmpty(savedMapping) && !groupId_groupType.toString().equalsIgnoreCase(savedMapping))) {
            JsonParser parser = new JsonParser();
            // The saved mapping must parse as a JSON object. A parse failure is not caught in this
            // method, so it propagates to the caller's handler.
            JsonObject oldMappingObject = parser.parse(savedMapping).getAsJsonObject();

            for (Object key : groupId_groupType.keySet()) {
                String newGroupValue = groupId_groupType.get(key + "").getAsString();

                if (oldMappingObject.has(key + "")) {
                    String oldGroupValue = oldMappingObject.get(key + "").getAsString();

                    if (!oldGroupValue.equalsIgnoreCase(newGroupValue)) {
                        // Splitting on ## gives the group id at index 0 and the group type at
                        // index 1, the same order used when the mapping was built.
                        String[] groupValueArr = newGroupValue.split("##");
                        ContentValues updateValues = new ContentValues();
                        updateValues.put("_moduleid", "" + key);
                        updateValues.put("_groupid", "" + groupValueArr[0]);
                        updateValues.put("_grouptype", "" + groupValueArr[1]);
                        if (!newGroupValue.equalsIgnoreCase(oldGroupValue)) {
                            DatabaseManager.getInstance().insertIntoDatabase(
                                    context, context.getContentResolver(), DBConstant.Broadcast_Columns.CONTENT_URI, updateValues, false, "", null
                            );
                        }
                    }
                }
            }
        }
        UserPreferences.setPreferences(context, "ModuleMapping", groupId_groupType.toString());

    }


    // clear data from preferences
    private void clearModuleIdFromPreferences() {
        // Fifteen module id preferences are set to -1. The work runs on Utilities.backgroundQueue
        // instead of the calling thread.
        try {
            Utilities.backgroundQueue.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        ApplicationLoader.getInstance().getPreferences().setModuleIdMobcast(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdRecruitment(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdAward(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdTodo(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdCustomLeaderboard(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdTraining(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdRCU(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdEventAttendance(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdEvent(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdConference(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdSalesAssist(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdEmailDeclaration(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdKnowledgeBank(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdFeedback(-1);
                        ApplicationLoader.getInstance().getPreferences().setModuleIdAssessment(-1);
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * This method used to renew SQL database according to refreshed Module
     * Config.
     *
     * @param objModuleConfig
     */
    // Add Modules, Group etc to Module Table in Database
    private void addModulesToDB(ModuleConfig objModuleConfig) {
        // Upsert keyed by _module_id: a query for the id decides between update and insert.
        // Because parseModulesDataFromApi empties the table first, insert is the usual path. The
        // update path is taken when one response repeats an id, and the later entry then
        // overwrites the earlier one. The group flag is stored as 1 or 0, which
        // addModulesToObjList reads back.
        try {
            ContentValues contentValues = new ContentValues();
            contentValues
                    .put("_module_id", objModuleConfig.getmModuleID());
            contentValues
                    .put("_module_name", objModuleConfig.getmName());
            contentValues
                    .put("_module_client_name", objModuleConfig.getmClientName());
            contentValues
                    .put("_module_icon_color", objModuleConfig.getmIconURL());
            contentValues
                    .put("_module_icon_path", objModuleConfig.getmIconPath());
            contentValues
                    .put("_module_icon_url", objModuleConfig.getmIconURL());
            contentValues
                    .put("_module_priority", objModuleConfig.getmPriority());
            contentValues.put("_module_group_id", objModuleConfig.getmGroupId());
            contentValues.put("_module_group_type", objModuleConfig.getmGroupType());
            contentValues.put("_module_color", objModuleConfig.getmColor());
            contentValues.put("_module_icon_name", objModuleConfig.getmIconName());
            contentValues.put("_module_is_group", objModuleConfig.isGroup() ? "1" : "0");
            contentValues.put("_module_unread", objModuleConfig.getmUnread());
            contentValues
                    .put("_module_tag_template_type", objModuleConfig.getTagTemplateType());
            contentValues.put("_module_is_tag_list_enabled", objModuleConfig.getIsTagListEnabled());
            contentValues.put("_module_is_filter_enabled", objModuleConfig.getIsFilterEnabled());
            contentValues.put("_module_broadcast_tags", objModuleConfig.getBroadcastTags());

            Cursor cursor = getActivity().getContentResolver().
                    query(DBConstant.Module_Columns.CONTENT_URI, new String[]{"_module_id"},
                            "_module_id=?", new String[]{objModuleConfig.getmModuleID()}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                getActivity().getContentResolver().update(DBConstant.Module_Columns.CONTENT_URI, contentValues,
                        "_module_id=?", new String[]{objModuleConfig.getmModuleID()});
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                getActivity().getContentResolver().insert(DBConstant.Module_Columns.CONTENT_URI, contentValues);
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }


    /**
     * This method add Modules from database to ModuleConfig ArrayList.
     */
    private void addModulesToObjList() {
        try {
            // Loads only top-level rows, those with group id 0, ordered by priority and then by
            // id. Grouped modules stay in the table for the group screens. The existing list
            // object is cleared and refilled rather than replaced, and it stays empty when the
            // query finds no rows.
            Cursor cursor = getActivity().
                    getContentResolver().
                    query(DBConstant.Module_Columns.CONTENT_URI, null, "_module_group_id=?",
                            new String[]{"0"}, "_module_priority ASC, _module_id ASC");

            if (mArrayListModuleConfig == null) {
                mArrayListModuleConfig = new ArrayList<>();
            }

            if (mArrayListModuleConfig != null && mArrayListModuleConfig.size() > 0) {
                mArrayListModuleConfig.clear();
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ModuleConfig objModuleConfig = new ModuleConfig();
                    objModuleConfig.setmModuleID(cursor.getString(cursor
                            .getColumnIndex("_module_id")));
                    objModuleConfig.setmIconURL(cursor.getString(cursor
                            .getColumnIndex("_module_icon_url")));
                    objModuleConfig.setmIconPath(cursor.getString(cursor
                            .getColumnIndex("_module_icon_path")));
                    objModuleConfig.setmColor(cursor.getString(cursor
                            .getColumnIndex("_module_color")));
                    objModuleConfig.setmClientName(cursor.getString(cursor
                            .getColumnIndex("_module_client_name")));
                    objModuleConfig.setmName(cursor.getString(cursor
                            .getColumnIndex("_module_name")));
                    objModuleConfig.setIsTagListEnabled(cursor.getString(cursor
                            .getColumnIndex("_module_is_tag_list_enabled")));
                    objModuleConfig.setIsFilterEnabled(cursor.getString(cursor
                            .getColumnIndex("_module_is_filter_enabled")));
                    objModuleConfig.setTagTemplateType(cursor.getString(cursor
                            .getColumnIndex("_module_tag_template_type")));
                    objModuleConfig.setBroadcastTags(cursor.getString(cursor
                            .getColumnIndex("_module_broadcast_tags")));
                    objModuleConfig.setmPriority(cursor.getString(cursor
                            .getColumnIndex("_module_priority")));
                    objModuleConfig.setmGroupId(cursor.getString(cursor
                            .getColumnIndex("_module_group_id")));
                    objModuleConfig.setmGroupType(cursor.getString(cursor
                            .getColumnIndex("_module_group_type")));
                    // The flag is accepted as true or 1 in any case; addModulesToDB writes 1 or 0.
                    objModuleConfig.setGroup((cursor.getString(cursor
                            .getColumnIndex("_module_is_group")).equalsIgnoreCase("true") ||
                            (cursor.getString(cursor
                                    .getColumnIndex("_module_is_group")).equalsIgnoreCase("1"))) ? true : false);
                    // The unread count is stored as text and parsed back here. A non-numeric value
                    // throws NumberFormatException, and the outer handler catches it, which ends
                    // the loop.
                    objModuleConfig.setmUnread(Integer.parseInt(cursor
                            .getString(cursor
                                    .getColumnIndex("_module_unread"))));


                    // Every row read here is marked for the grid layout.
                    objModuleConfig.setmUiType("GRID");
                    mArrayListModuleConfig.add(objModuleConfig);


                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void checkIfGroupedModulesHaveModulesOrNot() {
        // Drops group tiles that have no child rows, so only groups with at least one child are
        // shown. A child is any Module row whose group id equals the group's id without its G-
        // prefix. Example: in [G-4, A, G-7] where group 4 has no children, index 0 is removed and
        // i goes back to -1 and then 0, so A is checked next instead of being skipped.
        try {
            if (mArrayListModuleConfig != null && mArrayListModuleConfig.size() > 0) {
                // Check for Grouped Modules
                for (int i = 0; i < mArrayListModuleConfig.size(); i++) {
                    try {
                        if (mArrayListModuleConfig.get(i).isGroup()) {
                            String groupId = mArrayListModuleConfig.get(i).getmModuleID();
                            groupId = groupId.replace("G-", "");
                            Cursor cursor = getActivity().getContentResolver().query(DBConstant.Module_Columns.CONTENT_URI, null, "_module_group_id=?", new String[]{groupId}, null);
                            if (cursor == null || cursor.getCount() <= 0) {
                                // remove from list and recheck the item shifted into this index
                                mArrayListModuleConfig.remove(i);
                                i--;
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }

                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /*
    * Set ViewPager
    * */
    private void setBannerViewPager() {

        // Banners are read ordered by priority and then by entry id. A new adapter is built on
        // every call through the child fragment manager and attached together with the indicator.
        // The last auto-advanced page is restored only when it is still in range: with 4 banners a
        // saved 3 is restored, while a saved 4 is not and the pager stays on page 0.
        try {
            // get data from db
            Cursor cursor = getActivity().getContentResolver().query(DBConstant.Banner_Columns.CONTENT_URI, null,
                    null, null, "_priority ASC, _entryid ASC");

            if (cursor != null && cursor.getCount() > 0) {
                FileLog.e(TAG, "Banner Count In Database " + cursor.getCount());
                // Banner.retrieveFromDatabase turns the cursor rows into the list. When the table
                // is empty, the list read earlier is kept and shown again.
                mBannerList = new Banner().retrieveFromDatabase(cursor);
            }

            if (mBannerList != null && mBannerList.size() > 0) {
                FileLog.e(TAG, "Banner Count In ArrayList " + mBannerList.size());
                // initializes the adapter
                mViewPagerAdapter = null;
                if (mViewPagerAdapter == null) {
                    mViewPagerAdapter = new BannerImagePagerAdapter(getChildFragmentManager(), mBannerList, true);
                    mViewPager.setAdapter(mViewPagerAdapter);
                    mCirclePageIndicator.setViewPager(mViewPager);

                    try {
                        if (mOldBannerPositon != -1 && mOldBannerPositon < mBannerList.size()) {
                            mViewPager.setCurrentItem(mOldBannerPositon);
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }

                    mBannerProgressLayout.setVisibility(View.GONE);
                    mBannerFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    mViewPagerAdapter.notifyDataSetChanged();
                }

            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    /**
     * This asynctask fetches the banners from the api.
     */

    @SuppressLint("NewApi")
    private void doCheckBannerWithApi(final boolean isAutoRefresh) {


        // The same offline rule as the module fetch applies: no network, no request. A foreground
        // call hides both the banner frame and its progress layout, so the banner area stays empty
        // until setBannerViewPager reveals it.
        if (Utilities.isInternetConnected()) {

            // request params
            JSONObject jsonParam = new JSONObject();
            if (!isAutoRefresh) {
                mBannerFrameLayout.setVisibility(View.GONE);
                mBannerProgressLayout.setVisibility(View.GONE);
            }
            // api request url
            String mRequestURL = "https://app.example/api/banners";
            final BackgroundAsyncTask mAsyncTaskDoBanner = new BackgroundAsyncTask(getActivity(), false, getResources().getString(R.string.loadingRequest), jsonParam, mRequestURL, 0, TAG);

            if (AndroidUtilities.isAboveIceCreamSandWich()) {
                mAsyncTaskDoBanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null,
                        null);
            } else {
                mAsyncTaskDoBanner.execute();
            }
            // On Post Execute Task Listener
            mAsyncTaskDoBanner.setOnPostExecuteListener(new BackgroundAsyncTask.OnPostExecuteTaskListener() {

                @Override
                public void onPostExecute(String result) {
                    try {
                        // parse data
                        if (Utilities.isSuccessFromApi(result)) {
                            parseDataFromApiForBanner(result, isAutoRefresh);
                        }

                        // The progress wheel is shared with the module fetch, and a foreground
                        // module fetch hides both the grid and the empty layout. The wheel is
                        // therefore hidden here only when one of them is visible, so a banner
                        // reply that arrives while such a fetch is pending leaves the wheel
                        // showing.
                        if (mProgressWheel != null && (mRecyclerView.getVisibility() == View.VISIBLE
                                || mEmptyFrameLayout.getVisibility() == View.VISIBLE)) {
                            mProgressWheel.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }

                }
            });
        }
    }

    /**
     * This method used to Parse data from api
     *
     * @param responseData data from api
     */
    public void parseDataFromApiForBanner(String responseData, boolean isAutoRefresh) {

        try {
            // Keeps the last banner response in the Json table under the tag banner. On the first
            // run that row is inserted before anything else. The Banner table is then wiped and
            // refilled from the data array, and the stored text is overwritten with this response
            // at the end.
            if (Utilities.isSuccessFromApi(responseData)) {
                // get json array from response Data
                JSONObject resultObject = new JSONObject(
                        responseData);

                final JSONArray bannerDataArray = resultObject
                        .getJSONArray("data");
                String bannerExistingJson = "";

                Cursor cursor = getActivity().getContentResolver().query(DBConstant.Json_Columns.CONTENT_URI, null, "_tag=?", new String[]{"banner"}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    bannerExistingJson = cursor.getString(cursor.getColumnIndex("_json"));
                } else {
                    ContentValues bannerJson = new ContentValues();
                    bannerJson.put("_json", responseData);
                    bannerJson.put("_tag", "banner");
                    bannerJson.put("_timeStamp", System.currentTimeMillis());
                    getActivity().getContentResolver().insert(DBConstant.Json_Columns.CONTENT_URI, bannerJson);
                }
                if (cursor != null) {
                    cursor.close();
                }

                boolean isToUpdate = true;
                boolean isToDownload = false;

                if ((TextUtils.isEmpty(bannerExistingJson) || !responseData.equalsIgnoreCase(bannerExistingJson))) {
                    isToUpdate = true;
                    isToDownload = true;
                } else if (!TextUtils.isEmpty(bannerExistingJson)) {
                    if (responseData.equalsIgnoreCase(bannerExistingJson)) {
                        isToUpdate = false;
                    }
                }

                ContentResolver contentResolver = getActivity().getContentResolver();

                // clear earlier data
                contentResolver.delete(DBConstant.Banner_Columns.CONTENT_URI, null, null);

                // add all banner to db
                for (int i = 0; i < bannerDataArray.length(); i++) {

                    // Get each Banner Data JSON Object
                    JSONObject jsonObject = bannerDataArray.getJSONObject(i);
                    Banner objBanner = new Banner();
                    // parse
                    objBanner.dataSetter(jsonObject);

                    // Each Banner parses its own JSON and supplies the column values to insert.
                    // Every completion callback captures its loop index, and only the callback for
                    // the last index rebuilds the pager; with 3 banners, the callback for ii 2
                    // calls setBannerViewPager. An empty array inserts nothing, so the pager is
                    // not rebuilt here.
                    ContentValues objContentValues = objBanner.insertIntoDatabase();
                    final int ii = i;
                    DatabaseManager.getInstance().insertIntoDatabase(getActivity(),
                            contentResolver, DBConstant.Banner_Columns.CONTENT_URI, objContentValues,
                            false, "", new CompletionListener() {
                                @Override
                                public void onCompleteAction(ArrayList<Universal> dataList,
                                                             int isLastOrFirstData, int lastAddedId, boolean isToUpdate) {

                                    if ((ii + 1) == bannerDataArray.length()) {
                                        setBannerViewPager();
                                    }
                                }
                            });
                }

                ContentValues bannerJson = new ContentValues();
                bannerJson.put("_json", responseData);
                bannerJson.put("_tag", "banner");
                bannerJson.put("_timeStamp", System.currentTimeMillis());
                // Updating by tag replaces the cached row, whether it existed before or was
                // inserted above on the first run.
                getActivity().getContentResolver().update(DBConstant.Json_Columns.CONTENT_URI, bannerJson, "_tag=?", new String[]{"banner"});
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * This method shows the more icon when the module list can be scrolled
     */
    private void checkIfAllModulesAreVisible() {
        // Shows the more icon and resets it to mean go to the bottom when the content is taller
        // than the scroll view; otherwise it hides the icon. It is called after the adapter is set
        // and after each list update in passDataToFragment.
        try {
            if (canScroll(mScrollView)) {
                isModuleMoreIconShown = true;
                mModuleMoreIv.setVisibility(View.VISIBLE);
                isModuleMoreOrLess = 0;
            } else {
                mModuleMoreIv.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    private boolean canScroll(HorizontalScrollView mScrollView) {
        try {
            View child = mScrollView.getChildAt(0);
            if (child != null) {
                int childWidth = child.getWidth();
                return mScrollView.getWidth() < childWidth + mScrollView.getPaddingLeft()
                        + mScrollView.getPaddingRight();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

        return false;
    }

    /**
     * Returns true when the first child's height plus the vertical padding is greater than the
     * view's height. Example: a view of 1200 with a child of 1100 and padding of 50 and 60 gives
     * 1210, so the view can scroll. With no child, or when an exception is thrown, it returns
     * false.
     */
    private boolean canScroll(NestedScrollView mScrollView) {
        try {
            View child = mScrollView.getChildAt(0);
            if (child != null) {
                int childHeight = child.getHeight();
                return mScrollView.getHeight() < childHeight + mScrollView.getPaddingTop()
                        + mScrollView.getPaddingBottom();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

        return false;
    }

    private void setAutomatePager() {

        mHandler.postDelayed(mRunnable, mRunnableTimer);
    }

    private class changePagerRunnable implements Runnable {
        @Override
        public void run() {
            // Advances one page, then schedules itself again unless the pager now shows index 7.
            // Trace with 3 banners on page 2: changeCurrentPager wraps to page 0 and removes any
            // pending callbacks, but the current item is then 0, so the runnable is posted again
            // and rotation continues.
            try {
                changeCurrentPager();
                if (mViewPager.getCurrentItem() != 7) {
                    mHandler.postDelayed(mRunnable, mRunnableTimer);
                } else {
                    mHandler.removeCallbacks(mRunnable);
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }

    private void changeCurrentPager() {
        try {
            // The next index is saved to mOldBannerPositon before any bounds check, so after a
            // wrap it holds the banner count, which setBannerViewPager then ignores. With no
            // banners, 0 + 1 is not below 0, so the pager is sent to page 0.
            int currentPosition = mViewPager.getCurrentItem() + 1;
            mOldBannerPositon = currentPosition;
            //set page with current index
            if (currentPosition < mBannerList.size())
                mViewPager.setCurrentItem(currentPosition, true);
            else {
                mViewPager.setCurrentItem(0, true);
                mHandler.removeCallbacks(mRunnable);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);

        }
    }

    /**
     * This method check runtime permission allow or not of marsh mallow
     *
     * @return true or false
     */
    private boolean checkIfRuntimePermissionAllowed() {
        try {
            // On Android 6 and above it returns false when any one of storage write, fine location
            // or camera is not granted. Below Android 6, or when a check throws, it returns true.
            if (AndroidUtilities.isAboveMarshMallow()) {

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return true;
    }

    private void checkPermissionModelWithSDK() {

        try {
            // When all three permissions are missing, a combined request with mPermissionAll is
            // sent, and each single check then sends its own request as well. One call can
            // therefore issue up to four requests, each with its own request code.
            if (AndroidUtilities.isAboveMarshMallow()) {

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, mPermissionAll);
                }
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            mPermissionStorage);
                }
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            mPermissionLocation);
                }
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                            mPermissionCamera);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All four request codes share one branch, which reads only the first grant result.
        switch (requestCode) {
            case mPermissionStorage:
            case mPermissionLocation:
            case mPermissionCamera:
            case mPermissionAll:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    boolean storageCheckFlag = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
            default:
                // Ignore all other requests.
        }
    }

    /**
     * Orders modules by priority parsed as an integer, so 2 sorts before 10 even though the text
     * 10 comes first alphabetically. Equal priorities compare as 0.
     */
    public class ModuleConfigSort implements Comparator<ModuleConfig> {

        @Override
        public int compare(ModuleConfig obj1, ModuleConfig obj2) {
            try {
                int priority1 = Integer.parseInt(obj1.getmPriority());
                int priority2 = Integer.parseInt(obj2.getmPriority());
                return priority1 > priority2 ? +1 : (priority1 < priority2 ? -1 : 0);
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
            return -1;
        }

    }


}
