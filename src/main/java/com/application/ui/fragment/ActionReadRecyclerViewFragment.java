/*
 * Shows a paged list of entries (name, image, designation, store name) for the "read" action of
 * one item, fetched from the server in pages of 20. onCreateView starts the first fetch through
 * AsyncRefreshTask, whose doInBackground calls apiRefreshFeedMobcast and whose onPostExecute hands
 * the JSON to parseDataFromApi. That method merges the entries into mArrayListAction, sorts them
 * by id and calls passDataToFragment. After a one-second delay, passDataToFragment builds or
 * refreshes the adapter and reports a count to the host activity. mArrayListAction is shared by
 * the adapter, the tasks and the scroll listener. The scroll and item-click listeners can only
 * attach once an adapter exists, so setUiListener runs again after the first successful load.
 */
package com.application.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.application.beans.ActionRead;
import com.application.beans.Actions;
import com.application.ui.activity.ActionMotherActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.adapter.ActionReadRecyclerAdapter;
import com.application.ui.view.HorizontalDividerItemDecoration;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.JSONRequestBuilder;
import com.application.utils.ObservableScrollViewCallbacks;
import com.application.utils.RetroFitClient;
import com.application.utils.ScrollUtils;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.adapters.ScaleInAnimationAdapter;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IFragmentCommunicator so the host activity, which onAttach points at this instance,
 * can push data in through passDataToFragment.
 */
public class ActionReadRecyclerViewFragment extends BaseFragment implements IFragmentCommunicator {

    /**
     * Used both as the log tag and as the tag passed with each network request.
     */
    private static final String TAG = "ActionReadRecyclerViewFragment";
    /**
     * Argument key read in setRecyclerAdapter to scroll the list to a starting row once it is laid
     * out.
     */
    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    /**
     * These three counts are overwritten on every onScrolled call and feed the end-of-list test
     * there.
     */
    int mFirstVisibleItem;
    int mVisibleItemCount;
    int mTotalItemCount;
    private ObservableRecyclerView mRecyclerView;
    private View headerView;
    private Activity mParentActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ActionReadRecyclerAdapter mAdapter;
    /**
     * Stays null until the first successful parse, and several null checks in this class rely on
     * that to tell a first load from later ones. The adapter receives this same list.
     */
    private ArrayList<ActionRead> mArrayListAction;
    private IActivityCommunicator mActivityCommunicator;
    private Context mContext;
    private boolean isGrid = false;                      //If layout is grid
    /**
     * Used both as the column count of the layout manager and as the number of placeholder rows a
     * load-more appends.
     */
    private int mGridColumn = 1;                         //No of column for grid layout
    private int whichTheme = 0;
    private GridLayoutManager mGridLayoutManager;
    private String mId;
    private String mCategory;
    private FrameLayout mEmptyFrameLayout;
    private AppCompatTextView mEmptyTitleTextView;
    private AppCompatTextView mEmptyMessageTextView;
    private AppCompatButton mEmptyRefreshBtn;


    /**
     * Total user count parsed from the server's "totalUser" field. When it is 0,
     * passDataToFragment reports the list size instead.
     */
    private int mActionUserCount = 0;
    /**
     * Set when a load-more starts and cleared in onPostExecute, so a burst of scroll events near
     * the end starts only one page request.
     */
    private boolean mLoadMore = false;
    private ProgressWheel mProgressWheel;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
        // The host must be both an IActivityCommunicator and an ActionMotherActivity, otherwise
        // these casts throw ClassCastException while the fragment attaches.
        mActivityCommunicator = (IActivityCommunicator) mContext;
        ((ActionMotherActivity) mContext).mFragmentCommunicator = ActionReadRecyclerViewFragment.this;
    }

    public static ActionReadRecyclerViewFragment newInstance(String id, String category) {
        // id and category are stored as plain fields, used later in every feed request, and as
        // arguments, read back by a fragment that the system recreates.
        ActionReadRecyclerViewFragment fragment = new ActionReadRecyclerViewFragment();
        fragment.mId = id;
        fragment.mCategory = category;
        fragment.setArguments(actionArguments(id, category));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_actiondetail, container, false);
        Bundle args = getArguments();
        // Overrides the fields only when the arguments hold "id", so a fragment that the system
        // recreates still gets its id and category back.
        if (args != null && args.containsKey("id")) {
            mId = args.getString("id");
            mCategory = args.getString("category");
        }
        mParentActivity = getActivity();
        mRecyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.scroll);
        // Inflated without a parent and handed to the adapter as its header. Item click positions
        // therefore start one row later.
        headerView = LayoutInflater.from(mParentActivity).inflate(R.layout.padding, null);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mEmptyFrameLayout = (FrameLayout) rootView.findViewById(R.id.fragmentMobcastEmptyLayout);
        mProgressWheel = (ProgressWheel) rootView.findViewById(R.id.fragmentActionDetailProgress);
        mEmptyTitleTextView = (AppCompatTextView) rootView.findViewById(R.id.layoutEmptyTitleTv);
        mEmptyMessageTextView = (AppCompatTextView) rootView.findViewById(R.id.layoutEmptyMessageTv);
        mEmptyRefreshBtn = (AppCompatButton) rootView.findViewById(R.id.layoutEmptyRefreshBtn);

        // With mGridColumn at 1, this grid behaves as a single-column list.
        mGridLayoutManager = new GridLayoutManager(mParentActivity, mGridColumn);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
        setSwipeRefreshLayoutCustomisation();
        setMaterialRippleView();
        // The first fetch starts here, before onResume attaches listeners. Those listeners need
        // mAdapter, which only exists after this fetch succeeds.
        syncDataWithApi();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume mAdapter is still null, so only the swipe and button listeners take
        // effect. The scroll and item listeners attach when passDataToFragment calls setUiListener
        // again.
        setUiListener();
    }

    private void setUiListener() {
        setRecyclerAdapterListener();
        setRecyclerScrollListener();
        setSwipeRefreshListener();
        setClickListener();
    }

    private void syncDataWithApi() {
        try {
            // sortByAsc true with no list yet sends reference id "0", so this asks for the first
            // page of 20 entries.
            refreshFeedFromApi(true, true, 20, false);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Set Ripple Effect
     */
    private void setMaterialRippleView() {
        try {
            setMaterialRippleOnView(mEmptyRefreshBtn);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setClickListener() {
        mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the same first-page request as syncDataWithApi and hides the empty view
                // at once, before the result arrives.
                refreshFeedFromApi(true, true, 20, false);
                mEmptyFrameLayout.setVisibility(View.GONE);
            }
        });
    }

    /*
    *SwipeRefresh Customization
    */
    private void setSwipeRefreshLayoutCustomisation() {
        //colors that can be used in the Swipe to refresh
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FD3F1F"), Color.parseColor("#FFCD00"), Color.parseColor("#8F46AD"), Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
        //Custom position for the circle progress of SwipeRefreshLayout
        mSwipeRefreshLayout.setProgressViewOffset(false, 100, 180);
    }

    //================================================Pagination Scroll=================================//
    private void setRecyclerScrollListener() {
        // Skipped while no adapter exists, so pagination can never run against a null list.
        if (mAdapter != null) {
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Falls back to 0 when the list has no children, so pull-to-refresh stays
                    // enabled on an empty list. A negative top means the first row is scrolled
                    // partly off screen.
                    int topRowVerticalPosition =
                            (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                    0 : recyclerView.getChildAt(0).getTop();
                    // Pull-to-refresh is allowed only when the first row's top edge is fully
                    // visible. Otherwise a downward drag inside the list would start a refresh.
                    mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    mVisibleItemCount = mGridLayoutManager.getChildCount();
                    mTotalItemCount = mGridLayoutManager.getItemCount();
                    mFirstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
                    // Fires when the last visible adapter position reaches the item count. For
                    // example, with 21 items (header plus 20 entries), first visible 14 and 7
                    // visible, 14+7=21 ≥ 21 triggers a load.
                    if (!mLoadMore && Utilities.isInternetConnected() && (mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                        // End has been reached
                        //Code in here will be called more than once when the scroll as moved to the end of list
                        mLoadMore = true;
                        // sortByAsc false marks this as a load-more: it adds placeholder rows and
                        // pages from the oldest loaded id.
                        refreshFeedFromApi(true, false, 20, false);
                    }
                }
            });
        }
    }

    private void setEmptyData() {
        try {
            // Hides the list and shows the empty layout with the "read" empty title and message.
            // It is used when a first load fails or no entries exist.
            mRecyclerView.setVisibility(View.GONE);
            mEmptyFrameLayout.setVisibility(View.VISIBLE);
            mEmptyTitleTextView.setText(mParentActivity.getResources().getString(R.string.emptyActionTitle));
            mEmptyMessageTextView.setText(mParentActivity.getResources().getString(R.string.emptyActionReadMessage));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    /*
    *
    *SWIPEREFRESH Listener
    */
    @SuppressLint("NewApi")
    private void setSwipeRefreshListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull does nothing until some entries exist. With entries, it asks for newer
                // ones relative to the first id, using limit 0.
                if (mArrayListAction != null && mArrayListAction.size() > 0)
                    refreshFeedFromApi(true, true, 0, false);
            }
        });
    }

    /**
     * Sync data using AsyncTask
     */

    @SuppressLint("NewApi")
    private void refreshFeedFromApi(boolean isRefreshFeed, boolean sortByAsc, int limit, boolean isAutoRefresh) {
        // Without a connection no task is created, and the caller gets no callback or error.
        if (Utilities.isInternetConnected()) {
            if (AndroidUtilities.isAboveIceCreamSandWich()) {
                AsyncRefreshTask updateRefreshFeedTask = new AsyncRefreshTask(isRefreshFeed, sortByAsc, limit, isAutoRefresh);
                // Running on the thread pool lets a refresh and a load-more task run at the same
                // time instead of queuing behind each other.
                updateRefreshFeedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
            } else {
                AsyncRefreshTask updateRefreshFeedTask = new AsyncRefreshTask(isRefreshFeed, sortByAsc, limit, isAutoRefresh);
                updateRefreshFeedTask.execute();
            }
        }
    }

    /**
     * Runs one fetch. sortByAsc true means a first load or pull refresh, and false means a
     * load-more of older entries. The UI work in onPreExecute and onPostExecute runs on the main
     * thread, and only doInBackground runs off it.
     */
    public class AsyncRefreshTask extends AsyncTask<Void, Void, Void> {
        /**
         * Starts true and is replaced only if the API call returns without throwing.
         */
        private boolean isSuccess = true;
        private String mResponseFromApi;
        private String mErrorMessage = "";
        private boolean isRefreshFeed = true;
        private boolean sortByAsc = false;
        private boolean isAutoRefresh = false;
        private int limit;

        public AsyncRefreshTask(boolean isRefreshFeed, boolean sortByAsc, int limit, boolean isAutoRefresh) {
            this.isRefreshFeed = isRefreshFeed;
            this.sortByAsc = sortByAsc;
            this.limit = limit;
            this.isAutoRefresh = isAutoRefresh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown only for the very first load. Later fetches rely on the swipe
            // indicator or the placeholder rows.
            if (mArrayListAction == null)
                mProgressWheel.setVisibility(View.VISIBLE);

            // A load-more task (sortByAsc false) appends mGridColumn dummy rows with id "-1000" so
            // the adapter can show a loading row at the bottom. onPostExecute removes the rows with
            // that id again. The list must already exist
            // here, which holds because the scroll listener is only attached once an adapter has
            // been built from a non-empty list.
            if (!sortByAsc) {
                // placeholder rows shown while the next page loads
                for (int i = 0; i < mGridColumn; i++) {
                    ActionRead actionRead = new ActionRead();
                    actionRead.setmId("-1000");

                    mArrayListAction.add(actionRead);
                }
                // Notifies through the RecyclerView's current adapter, which may be the animation
                // wrapper, so the placeholders show up at once.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the main thread. apiRefreshFeedMobcast reads mArrayListAction here
                // while the main thread may also be changing it.
                mResponseFromApi = apiRefreshFeedMobcast(sortByAsc, limit);
                isSuccess = Utilities.isSuccessFromApi(mResponseFromApi);
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (!sortByAsc) {
                    // Cleared before parsing so the next scroll to the end can request another
                    // page, whether or not this one succeeded.
                    mLoadMore = false;

                    // Removes the placeholder rows added in onPreExecute before the new page is
                    // parsed. They are found by their "-1000" id, since a refresh may have
                    // replaced the list in between.
                    for (int i = mArrayListAction.size() - 1; i >= 0; i--) {
                        if ("-1000".equals(mArrayListAction.get(i).getmId())) {
                            mArrayListAction.remove(i);
                        }
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
                if (isSuccess) {
                    // Both a pull refresh and a load-more merge into the current list;
                    // parseDataFromApi builds a new list only when none exists yet.
                    parseDataFromApi(mResponseFromApi, true);

                } else {
                    // Only a first load or refresh tells the user about a failure, and only when
                    // the user started it. A failed load-more just removes its placeholders.
                    if (sortByAsc) {
                        if (!isAutoRefresh) {
                            AndroidUtilities.showSnackBar(getActivity(), Utilities.getErrorMessageFromApi(mResponseFromApi));
                        }
                        if (mArrayListAction == null) {
                            setEmptyData();
                        }
                    }
                    // On success the spinner is hidden instead by the delayed runnable in
                    // passDataToFragment.
                    if (mProgressWheel != null) {
                        mProgressWheel.setVisibility(View.GONE);
                    }

                }
                // Stops the pull indicator for both outcomes. On success passDataToFragment sets
                // it again and clears it after its delay.
                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }

    private void setRecyclerAdapter() {
        try {
            // Runs only with a non-empty list. mAdapter stays null otherwise, which keeps the
            // scroll and item listeners detached.
            if (mArrayListAction != null && mArrayListAction.size() > 0) {
                mAdapter = new ActionReadRecyclerAdapter(getActivity(), mArrayListAction, headerView);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mRecyclerView.setHasFixedSize(false);
                if (AndroidUtilities.isAboveIceCreamSandWich()) {
                    // The alpha wrapper goes inside the scale wrapper, so new rows fade and scale
                    // in together. mAdapter keeps the unwrapped adapter for click and divider
                    // callbacks.
                    AlphaInAnimationAdapter mAlphaAdapter = new AlphaInAnimationAdapter(mAdapter);
                    ScaleInAnimationAdapter mAnimationAdapter = new ScaleInAnimationAdapter(mAlphaAdapter);
                    mRecyclerView.setAdapter(mAnimationAdapter);
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                }


                // The adapter doubles as the divider visibility provider, so it decides which rows
                // get a divider.
                mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(Utilities.getDividerColor())
                        .sizeResId(R.dimen.fragment_recyclerview_chat_divider)
                        .visibilityProvider(mAdapter)
                        .build());

                // The initial position and scroll callbacks apply only when the host activity
                // implements ObservableScrollViewCallbacks.
                if (mParentActivity instanceof ObservableScrollViewCallbacks) {
                    Bundle args = getArguments();
                    if (args != null && args.containsKey(ARG_INITIAL_POSITION)) {
                        final int initialPosition = args.getInt(ARG_INITIAL_POSITION, 0);
                        // The scroll is deferred until the next global layout, because before
                        // layout the list has no measured rows to scroll to.
                        ScrollUtils.addOnGlobalLayoutListener(mRecyclerView, new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.scrollVerticallyToPosition(initialPosition);
                            }
                        });
                    }

                    mRecyclerView.setScrollViewCallbacks((ObservableScrollViewCallbacks) mParentActivity);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Set Adapter onClickListener
     */
    private void setRecyclerAdapterListener() {
        // Attached only after an adapter exists. Before that, clicks have nowhere to be delivered.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new ActionReadRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // adapter position includes the header row
                    position--;
                    // Only taps on the row image react. For example, adapter position 3 becomes
                    // list index 2 after the header adjustment.
                    if (v.getId() == R.id.itemRecyclerActionReadIv) {
                        Intent mIntent = new Intent(mParentActivity, ImageFullScreenActivity.class);
                        String[] imageObj = new String[1];
                        // The full-screen viewer gets a one-element array holding this entry's
                        // image, with position 0 pointing at it.
                        imageObj[0] = mArrayListAction.get(position).getmImage();
                        mIntent.putExtra("object", imageObj);
                        mIntent.putExtra("position", 0);
                        startActivity(mIntent);
                        AndroidUtilities.enterWindowAnimation(getActivity());

                    }
                }

            });
        }
    }

    @Override
    public void passDataToFragment(int id, String actionType, String data, boolean isInternet) {
        try {
            // Other action types are ignored. The id argument is not read here, so the -786 and 0
            // values from parseDataFromApi behave the same.
            if (actionType.equalsIgnoreCase(Actions.getInstance().getRead())) {

                if (mArrayListAction != null && mArrayListAction.size() > 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(true);
                    // The list update runs on the UI thread one second later, with the swipe
                    // indicator shown in the meantime.
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null) {
                                mProgressWheel.setVisibility(View.GONE);
                                // An existing adapter is handed the same shared list and then
                                // redrawn through the outer, possibly wrapped, adapter.
                                mAdapter.addActionReadObjList(mArrayListAction);
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                            } else {
                                if (mArrayListAction != null && mArrayListAction.size() > 0) {
                                    mProgressWheel.setVisibility(View.GONE);
                                    // First successful load: the adapter is built and
                                    // setUiListener runs again, because onResume found no adapter
                                    // to attach the scroll and item listeners to.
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
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Reports totalUser from the server, or the list size when that count
                            // is 0. For example, totalUser "0" with 12 loaded entries reports 12.
                            mActivityCommunicator.passDataToActivity(mActionUserCount == 0 ? mArrayListAction.size() : mActionUserCount, Actions.getInstance().getRead());
                        }
                    }, 1000);
                } else {
                    // Reached when the parse produced no entries, so the first-load spinner is
                    // replaced by the empty view.
                    mProgressWheel.setVisibility(View.GONE);
                    setEmptyData();
                }

            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * To Sync Data with Api
     *
     * @param sortByAsc
     * @param limit
     * @return sync response from a api
     */
    public String apiRefreshFeedMobcast(boolean sortByAsc, int limit) {
        try {
            JSONObject mObjData = null;
            if (sortByAsc) {
                // On the first load the list is still null or empty, so "0" is sent as the reference id.
                mObjData = JSONRequestBuilder.getPostFetchFeedActionDetail(sortByAsc, limit, mArrayListAction != null && mArrayListAction.size() > 0 ? mArrayListAction.get(0).getmId() : "0", mCategory, mId, Actions.getInstance().getRead());
            } else {
                // A load-more pages from the oldest real entry. Index size-2 skips the single
                // placeholder row appended in onPreExecute, so with 20 entries plus 1 placeholder
                // it uses index 19. This relies on mGridColumn being 1.
                mObjData = JSONRequestBuilder.getPostFetchFeedActionDetail(
                        sortByAsc, limit, mArrayListAction.get(mArrayListAction.size() - 2).getmId(), mCategory, mId, Actions.getInstance().getRead());
            }
            // A new OkHttpClient is built for each request. The raw response text is returned for
            // the caller to check.
            return RetroFitClient.apiRequest(new OkHttpClient(), 1, null, mObjData, TAG, null, null);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        // Any failure while building or sending the request ends here with null, and the task then
        // treats that null as its response.
        return null;
    }

    /**
     * @param responseFromApi Server Response
     * @param isRefreshFeed   true to add the items to the existing list, false to replace it
     **/
    public void parseDataFromApi(String responseFromApi, boolean isRefreshFeed) {
        try {
            if (Utilities.isSuccessFromApi(responseFromApi)) {
                JSONObject jsonObject = new JSONObject(responseFromApi);
                // Missing "actionDetail" or "totalUser" throws into the outer catch, which
                // abandons the whole response without changing the list.
                JSONArray mObjActionDetailArray = jsonObject.getJSONArray("actionDetail");
                // A non-numeric "totalUser" throws NumberFormatException and aborts the parse
                // before any entry is added.
                mActionUserCount = Integer.parseInt(jsonObject.getString("totalUser"));
                // Responses for any other action type are ignored entirely.
                if (jsonObject.getString("actionType").equalsIgnoreCase(Actions.getInstance().getRead())) {
                    if (!isRefreshFeed)
                        mArrayListAction = new ArrayList<>();
                    else
                    if (mArrayListAction == null)
                        mArrayListAction = new ArrayList<>();

                    for (int i = 0, length = mObjActionDetailArray.length(); i < length; i++) {
                        // A missing "id", "name" or "image" throws out of the loop. Entries
                        // already added stay in the list, but no sort or UI update follows.
                        JSONObject mObjActionDetail = mObjActionDetailArray.getJSONObject(i);
                        ActionRead mObjActionDetailType = new ActionRead();
                        mObjActionDetailType.setmId(mObjActionDetail.getString("id"));
                        mObjActionDetailType.setmName(mObjActionDetail.getString("name"));
                        mObjActionDetailType.setmImage(mObjActionDetail.getString("image"));

                        try {
                            // Designation and store name are optional. Because they share one try
                            // block, a missing designation also leaves storeName unset.
                            mObjActionDetailType.setmDesignation(mObjActionDetail.getString("designation"));
                            mObjActionDetailType.setmStoreName(mObjActionDetail.getString("storeName"));
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }

                        // Entries are added without checking whether an id is already in the list.
                        // Insertion order does not matter, because the sort below reorders
                        // everything.
                        if (!isRefreshFeed)
                            mArrayListAction.add(mObjActionDetailType);
                        else
                            mArrayListAction.add(0, mObjActionDetailType);
                    }
                    // After this sort the newest id is at index 0, which the next refresh sends as
                    // its reference id.
                    Collections.sort(mArrayListAction, new ActionReadSort());
                    if (isRefreshFeed) {
                        // Both branches reach the same read-action handling, which rebuilds or
                        // refreshes the adapter after its delay.
                        passDataToFragment(-786, Actions.getInstance().getRead(), null, false);
                    } else {
                        passDataToFragment(0, Actions.getInstance().getRead(), null, false);
                    }

                }

            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /*
      * Sorts by id, highest first
      */
    public class ActionReadSort implements Comparator<ActionRead> {

        @Override
        public int compare(ActionRead lhs, ActionRead rhs) {
            try {
                // Compares ids as integers, descending. For example, ids "12" and "7" return -1,
                // so 12 comes first. Comparing with < and > instead of subtracting avoids overflow
                // on extreme values.
                int countLhs = Integer.parseInt(lhs.getmId());
                int countRhs = Integer.parseInt(rhs.getmId());
                if (countLhs < countRhs) {
                    return 1;
                } else if (countLhs > countRhs) {
                    return -1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
            // If either id is not a number, the parse throws and lhs is ordered first whatever rhs
            // holds.
            return -1;
        }
    }

}
