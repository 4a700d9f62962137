/*
 * Shows the message entries of one action in a pull-to-refresh recycler list, loading them from
 * the server in a background task. onCreateView starts a first fetch; AsyncRefreshTask sends the
 * request that apiRefreshFeedMobcast builds and passes the response to parseDataFromApi. That
 * method merges the records into mArrayListAction, sorts them by descending numeric id and calls
 * passDataToFragment, which one second later on the UI thread either refreshes the adapter or
 * creates it. The item-click and scroll listeners are skipped while mAdapter is null, so they are
 * set again once the adapter exists. After each update a count is reported back to the host
 * activity.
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

import com.application.beans.ActionMessage;
import com.application.beans.Actions;
import com.application.ui.activity.ActionBirthdayActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.adapter.ActionMessageRecyclerAdapter;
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

public class ActionBMessageRecyclerViewFragment extends BaseFragment implements IFragmentCommunicator {

    private static final String TAG = "ActionBMessageRecyclerViewFragment";

    private Context mContext;
    private Activity mParentActivity;
    private String mId;
    private String mCategory;
    /**
     * Argument key for an int position; when present, the list scrolls to it after layout, but
     * only if the host activity implements ObservableScrollViewCallbacks.
     */
    public final static String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";

    private boolean isGrid = false;
    /**
     * Used both as the grid span count and as the number of placeholder rows added during a
     * load-more; with the value 1 the grid is a single column and one placeholder is added.
     */
    private int mGridColumn = 1;

    // Theme Parameters
    private int whichTheme = 0;

    private ActionMessageRecyclerAdapter mAdapter;
    private ObservableRecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<ActionMessage> mArrayListAction;
    private ProgressWheel mProgressWheel;

    private FrameLayout mEmptyFrameLayout;
    private AppCompatTextView mEmptyTitleTextView;
    private AppCompatTextView mEmptyMessageTextView;
    private AppCompatButton mEmptyRefreshBtn;
    private View headerView;

    /*
     * Activity Communicator
     */
    private IActivityCommunicator mActivityCommunicator;
    /**
     * Holds the totalUser value from the last parsed response; while it is zero, the list size is
     * reported to the activity instead.
     */
    private int mActionUserCount = 0;

    @Override
    public void onAttach(Activity activity) {
        // The host must be an ActionBirthdayActivity that also implements IActivityCommunicator;
        // either cast fails with ClassCastException otherwise. The fragment registers itself so
        // the activity can call passDataToFragment.
        super.onAttach(activity);
        mContext = getActivity();
        mActivityCommunicator = (IActivityCommunicator) mContext;
        ((ActionBirthdayActivity) mContext).mFragmentCommunicator = this;
    }

    public static ActionBMessageRecyclerViewFragment newInstance(String id, String Category) {
        ActionBMessageRecyclerViewFragment fragment = new ActionBMessageRecyclerViewFragment();
        // Fields set here are lost when the system recreates the fragment, so onCreateView reads
        // them back from the arguments.
        fragment.mId = id;
        fragment.mCategory = Category;
        fragment.setArguments(actionArguments(id, Category));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_actiondetail, container, false);
        Bundle args = getArguments();
        // The id and category are taken from the arguments only when the "id" key exists;
        // otherwise the values set by newInstance stay.
        if (args != null && args.containsKey("id")) {
            mId = args.getString("id");
            mCategory = args.getString("category");
        }

        mParentActivity = getActivity();
        mRecyclerView = (ObservableRecyclerView) view.findViewById(R.id.scroll);
        // Inflated without a parent and handed to the adapter as a leading row, which is why click
        // positions are shifted by one.
        headerView = LayoutInflater.from(mParentActivity).inflate(R.layout.padding, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mEmptyFrameLayout = (FrameLayout) view.findViewById(R.id.fragmentMobcastEmptyLayout);
        mProgressWheel = (ProgressWheel) view.findViewById(R.id.fragmentActionDetailProgress);

        mEmptyTitleTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyTitleTv);
        mEmptyMessageTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyMessageTv);
        mEmptyRefreshBtn = (AppCompatButton) view.findViewById(R.id.layoutEmptyRefreshBtn);

        // init GridLayoutManager
        mGridLayoutManager = new GridLayoutManager(mParentActivity, mGridColumn);
        // The layout manager must be set before the scroll listener runs, because onScrolled reads
        // its counts.
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();

        // Set Swipe Refresh Layout Customization
        setSwipeRefreshLayoutCustomisation();
        // Set Material Ripple Effect on View
        setMaterialRippleView();
        // Sync Data From Api
        syncDataWithApi();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set on every resume; before the first response arrives, only the swipe and
        // empty-button listeners take effect.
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
            // First load is a top refresh of 20 rows; with no list yet the request sends "0" as
            // the reference id.
            refreshFeedFromApi(true, true, 20, false);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setMaterialRippleView() {
        try {
            setMaterialRippleOnView(mEmptyRefreshBtn);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setClickListener() {
        // Empty Refresh Button
        mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the empty page at once; it comes back only if a later failure path calls
                // setEmptyData.
                refreshFeedFromApi(true, true, 20, false);
                mEmptyFrameLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Set Swipe Refresh Layout Customization
     */
    private void setSwipeRefreshLayoutCustomisation() {
        // Apply Color Scheme to SwipeRefreshLayout
        mSwipeRefreshLayout.setColorSchemeColors(
                Color.parseColor("#FD3F1F"),
                Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"),
                Color.parseColor("#02B86B"),
                Color.parseColor("#008CED")
        );

        // Offsets are in pixels: the spinner starts 100 px from the top and rests at 180 px.
        mSwipeRefreshLayout.setProgressViewOffset(false, 100, 180);

    }

    int mVisibleItemCount;
    int mTotalItemCount;
    int mFirstVisibleItem;
    /**
     * Set when a load-more starts and cleared in onPostExecute, so scrolling cannot start
     * overlapping page requests.
     */
    private boolean mLoadMore = false;

    private void setRecyclerScrollListener() {
        // Skipped while no adapter exists; passDataToFragment calls setUiListener again after
        // creating it.
        if (mAdapter != null) {

            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Swipe refresh is enabled only when the first child's top is at or below the
                    // list top, that is, when the list is scrolled fully up or empty.
                    int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                    mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);

                    mVisibleItemCount = mGridLayoutManager.getChildCount();
                    mTotalItemCount = mGridLayoutManager.getItemCount();
                    mFirstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();

                    // A load-more starts when the last visible row reaches the end. For example, 5
                    // visible rows starting at position 15 in 20 items gives 15 + 5 >= 20, which
                    // triggers it.
                    if (!mLoadMore && Utilities.isInternetConnected() && (mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
                        mLoadMore = true;
                        refreshFeedFromApi(true, false, 20, false);
                    }

                }

            });
        }
    }

    /**
     * Set Empty Page When Recycler View Contain No Data
     */
    private void setEmptyData() {
        try {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyFrameLayout.setVisibility(View.VISIBLE);
            mEmptyTitleTextView.setText(mParentActivity.getResources().getString(R.string.emptyActionTitle));
            mEmptyMessageTextView.setText(mParentActivity.getResources().getString(R.string.emptyActionMessageMessage));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @SuppressLint("NewApi")
    private void setSwipeRefreshListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh asks for newer rows only when rows already exist; with an empty
                // list the spinner is just stopped. A limit of 0 is sent here.
                if (mArrayListAction != null && mArrayListAction.size() > 0) {
                    refreshFeedFromApi(true, true, 0, false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Refresh List From Api
     */
    @SuppressLint("NewApi")
    private void refreshFeedFromApi(boolean isRefreshFeed, boolean sortByAsc, int limit, boolean isAutoRefresh) {
        // When offline nothing is started, so the caller's spinner or flags stay as they are.
        if (Utilities.isInternetConnected()) {
            if (AndroidUtilities.isAboveIceCreamSandWich()) {
                // Using the thread pool executor lets this task run alongside other AsyncTasks
                // instead of waiting in the serial queue.
                new AsyncRefreshTask(isRefreshFeed, sortByAsc, limit, isAutoRefresh).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, (Void) null, (Void) null);
            } else {
                new AsyncRefreshTask(isRefreshFeed, sortByAsc, limit, isAutoRefresh).execute();
            }
        }

    }

    private void setRecyclerAdapter() {

        try {

            if (mArrayListAction != null && mArrayListAction.size() > 0) {
                // The adapter receives the same list object, so later changes to mArrayListAction
                // show after a notify call.
                mAdapter = new ActionMessageRecyclerAdapter(getActivity(), mArrayListAction, headerView);

                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mRecyclerView.setHasFixedSize(false);

                // On newer platforms the adapter is wrapped for alpha and scale entry animations;
                // getAdapter then returns the outer wrapper.
                if (AndroidUtilities.isAboveIceCreamSandWich()) {
                    AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(mAdapter);
                    ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
                    mRecyclerView.setAdapter(scaleInAnimationAdapter);
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                }

                // The adapter also decides for each row whether a divider is drawn.
                mRecyclerView.addItemDecoration(
                        new HorizontalDividerItemDecoration.Builder(getActivity())
                                .color(Utilities.getDividerColor())
                                .sizeResId(R.dimen.fragment_recyclerview_chat_divider)
                                .visibilityProvider(mAdapter)
                                .build()
                );

                if (mParentActivity instanceof ObservableScrollViewCallbacks) {

                    Bundle args = getArguments();
                    if (args != null && args.containsKey(ARG_INITIAL_POSITION)) {
                        final int initialPosition = args.getInt(ARG_INITIAL_POSITION, 0);
                        // The scroll waits for the first global layout, since scrolling to a
                        // position before children exist would have no effect.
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

    private void setRecyclerAdapterListener() {
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new ActionMessageRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Adapter positions are one ahead of list indexes because of the header row;
                    // position 1 maps to index 0.
                    int pos = position - 1;
                    if (view.getId() == R.id.itemRecyclerActionMessageIv) {
                        Intent mIntent = new Intent(mParentActivity, ImageFullScreenActivity.class);
                        // The viewer gets a one-element array holding this row's image, under both
                        // extras, and starts at index 0.
                        mIntent.putExtra("object", new String[]{mArrayListAction.get(pos).getmImage()});
                        mIntent.putExtra("objectlink", new String[]{mArrayListAction.get(pos).getmImage()});
                        mIntent.putExtra("position", 0);
                        startActivity(mIntent);
                        AndroidUtilities.enterWindowAnimation(getActivity());
                    }
                }
            });
        }

    }

    @Override
    public void passDataToFragment(int position, String actionType, String info, boolean isLocked) {
        try {
            /**
             * Only Handle When Type Is Message
             */
            if (actionType.equalsIgnoreCase(Actions.getInstance().getMessage())) {
                if (mArrayListAction != null && mArrayListAction.size() > 0) {
                    // The spinner is shown while the delayed update below is pending.
                    mSwipeRefreshLayout.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(true);
                    // The list update runs on the UI thread after a 1000 ms delay.
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mAdapter != null) {
                                mProgressWheel.setVisibility(View.GONE);
                                // With an existing adapter, the list is handed over again and the
                                // adapter in the view, possibly the animation wrapper, is told to
                                // redraw.
                                mAdapter.addActionMessageObjList(mArrayListAction);
                                mRecyclerView.getAdapter().notifyDataSetChanged();

                            } else {
                                if (mArrayListAction != null && mArrayListAction.size() > 0) {
                                    mProgressWheel.setVisibility(View.GONE);
                                    setRecyclerAdapter();
                                    // Sets the listeners that were skipped while mAdapter was
                                    // null.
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
                            // Reports the server total when it is non-zero, otherwise the number
                            // of rows held, tagged with the message action type.
                            mActivityCommunicator.passDataToActivity(mActionUserCount == 0 ? mArrayListAction.size() : mActionUserCount, Actions.getInstance().getMessage());

                        }
                    }, 1000);

                } else {
                    setEmptyData();
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    public String apiRefreshFeedMobcast(boolean requestType, int limit) {
        try {

            JSONObject jsonObject;
            // requestType true asks for rows newer than the first row; false asks for older rows
            // after the last real row.
            if (requestType) {
                // After a sort the list is in descending id order, so index 0 holds the newest id
                // and a top refresh asks for anything newer; with no rows yet it sends "0".
                jsonObject = JSONRequestBuilder.getPostFetchFeedActionDetail(requestType, limit, mArrayListAction != null && mArrayListAction.size() > 0 ? mArrayListAction.get(0).getmId() : "0", mCategory, mId, Actions.getInstance().getMessage());
            } else {
                // onPreExecute has already appended the placeholders. With one column, a list of
                // 20 real rows plus 1 placeholder has size 21, so index 19 is the last real row.
                jsonObject = JSONRequestBuilder.getPostFetchFeedActionDetail(requestType, limit, mArrayListAction.get(mArrayListAction.size() - 2).getmId(), mCategory, mId, Actions.getInstance().getMessage());
            }

            final OkHttpClient okHttpClient = new OkHttpClient();
            // Runs synchronously on the calling background thread; any exception is logged and
            // null is returned.
            return RetroFitClient.apiRequest(okHttpClient, 1, null, jsonObject, TAG, null, null);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return null;

    }

    // Fetch Feeds Asynchronously From Api
    public class AsyncRefreshTask extends AsyncTask<Void, Void, Void> {

        private String mResponseFromApi;
        private boolean isSuccess = true;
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
            // The progress wheel shows only on the very first load, while no list exists yet.
            if (mArrayListAction == null) {
                mProgressWheel.setVisibility(View.VISIBLE);
            }
            // During a load-more, placeholder rows with id "-1000" are added to the end of the
            // list so the view shows a loading row while the request runs.
            if (!sortByAsc) {
                for (int i = 0; i < mGridColumn; i++) {
                    ActionMessage actionMessage = new ActionMessage();
                    actionMessage.setmId("-1000");
                    mArrayListAction.add(actionMessage);
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // sortByAsc is passed as the request type: true for a top refresh, false for a
                // load-more.
                mResponseFromApi = apiRefreshFeedMobcast(sortByAsc, limit);
                isSuccess = Utilities.isSuccessFromApi(mResponseFromApi);
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                // The placeholders are removed before parsing so they are neither merged with the
                // new rows nor sorted among them.
                if (!sortByAsc) {
                    mLoadMore = false;
                    for (int i = 0; i < mGridColumn; i++) {
                        mArrayListAction.remove(mArrayListAction.size() - 1);
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                if (isSuccess) {
                    // Both a top refresh and a load-more keep the current list and add to it;
                    // parseDataFromApi builds a new list only when none exists yet.
                    parseDataFromApi(mResponseFromApi, true);
                } else {
                    // Only failures of a top refresh are shown: a snackbar with the server's error
                    // unless the request was an auto refresh, and the empty page when no list was
                    // ever loaded.
                    if (sortByAsc) {
                        if (!isAutoRefresh) {
                            AndroidUtilities.showSnackBar(getActivity(), Utilities.getErrorMessageFromApi(mResponseFromApi));
                        }
                        if (mArrayListAction == null) {
                            setEmptyData();
                        }
                    }
                    if (mProgressWheel != null) {
                        mProgressWheel.setVisibility(View.GONE);
                    }
                }

                // Stops the spinner whether the request succeeded or failed.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

        }
    }

    public void parseDataFromApi(String responseFromApi, boolean isRefreshFeed) {
        try {

            if (Utilities.isSuccessFromApi(responseFromApi)) {

                JSONObject jsonObject = new JSONObject(responseFromApi);
                JSONArray jsonArray = jsonObject.getJSONArray("actionDetail");
                // totalUser arrives as a string; a non-numeric value throws, and the catch below
                // then skips the whole response.
                mActionUserCount = Integer.parseInt(jsonObject.getString("totalUser"));

                // Responses for any other action type leave the list unchanged.
                if (jsonObject.getString("actionType").equalsIgnoreCase(Actions.getInstance().getMessage())) {
                    // With false the list is rebuilt from scratch; with true the existing rows are
                    // kept and only a missing list is created.
                    if (!isRefreshFeed) {
                        mArrayListAction = new ArrayList<>();
                    } else if (mArrayListAction == null) {
                        mArrayListAction = new ArrayList<>();
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonRecord = jsonArray.getJSONObject(i);

                        ActionMessage actionMessage = new ActionMessage();
                        actionMessage.setmId(jsonRecord.getString("id"));
                        actionMessage.setmName(jsonRecord.getString("name"));
                        actionMessage.setmImage(jsonRecord.getString("image"));
                        actionMessage.setmMessage(jsonRecord.getString("message"));

                        if (!isRefreshFeed) {
                            mArrayListAction.add(actionMessage);
                        } else {
                            // Inserting at the front only approximates the order; the sort below
                            // sets the final order.
                            mArrayListAction.add(0, actionMessage);
                        }
                    }
                    // Sorting by descending id keeps index 0 as the newest row, which the next top
                    // refresh sends as its reference.
                    Collections.sort(mArrayListAction, new ActionMessageSort());
                    if (isRefreshFeed) {
                        // The two position values differ, but passDataToFragment reads only the
                        // action type.
                        passDataToFragment(-786, Actions.getInstance().getMessage(), null, false);
                    } else {
                        passDataToFragment(0, Actions.getInstance().getMessage(), null, false);
                    }

                }

            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    /**
     * ActionMessageSort
     */
    public class ActionMessageSort implements Comparator<ActionMessage> {

        @Override
        public int compare(ActionMessage object1, ActionMessage object2) {

            try {
                // Ids are compared as numbers, so the larger id comes first. For example, "30" and
                // "12" gives 30 > 12, returns -1, and "30" sorts ahead.
                int value1 = Integer.parseInt(object1.getmId());
                int value2 = Integer.parseInt(object2.getmId());

                if (value1 < value2) {
                    return 1;
                } else if (value1 > value2) {
                    return -1;
                } else {
                    return 0;
                }

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
            // If either id is not an integer, the first object is treated as coming first.
            return -1;
        }


    }
}
