/*
 * Shows the people who liked an action as a list with a header row, loaded from the server page by
 * page. onCreateView starts the first fetch; each fetch runs in AsyncRefreshTask, and a successful
 * response goes through parseDataFromApi, which merges the rows into mArrayListAction and sorts
 * them by id, highest first. It then calls passDataToFragment, which after a one-second delay
 * creates or updates the adapter and reports the like count to the host activity. Scrolling to the
 * bottom asks for older rows and shows placeholder rows meanwhile; pull-to-refresh and the
 * empty-panel button ask for rows from the top. The UI callbacks and doInBackground (which builds
 * the request from it) share mArrayListAction, mLoadMore and mAdapter.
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
import com.application.ui.adapter.ActionLikeRecyclerAdapter;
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
 * Implementing IFragmentCommunicator lets the host activity push updates through
 * passDataToFragment; parseDataFromApi also calls that method directly after each merge.
 */
public class ActionLikeRecyclerViewFragment extends BaseFragment implements IFragmentCommunicator {

    private static final String TAG = "ActionLikeRecyclerViewFragment";
    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";

    private Activity mParentActivity;
    private ObservableRecyclerView mRecyclerView;
    private Context mContext;
    private IActivityCommunicator mActivityCommunicator;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FrameLayout mEmptyFrameLayout;
    private AppCompatTextView mEmptyTitleTextView;
    private AppCompatTextView mEmptyMessageTextView;
    private AppCompatButton mEmptyRefreshBtn;
    private ActionLikeRecyclerAdapter mAdapter;

    private GridLayoutManager mGridLayoutManager;
    private boolean isGrid = false;
    /**
     * Used both as the grid's column count and as the number of placeholder rows a load-more fetch
     * adds and later removes; at 1 the grid is a single-column list.
     */
    private int mGridColumn = 1;

    /**
     * Stays null until the first successful parse, and several paths test for null to tell "never
     * loaded" apart: the progress wheel, the empty panel and the request anchor id.
     */
    private ArrayList<ActionRead> mArrayListAction;
    /**
     * Padding row passed to the adapter as its header, which is why item click positions are
     * shifted by one.
     */
    private View headerView;

    private ProgressWheel mProgressWheel;
    private int whichTheme = 0;
    private String mId;
    private String mCategory;
    /**
     * Server's totalUser value; while it is 0, passDataToFragment reports the list size instead.
     */
    private int mActionUserCount = 0;
    /**
     * True while a load-more request is pending, so more scroll events at the bottom don't start
     * duplicate fetches; the load-more task clears it in onPostExecute.
     */
    private boolean mLoadMore = false;

    /**
     * Snapshot of the layout manager's counts, refreshed on every scroll event.
     */
    int mVisibleItemCount;
    int mTotalItemCount;
    int mFirstVisibleItem;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
        // The host must implement IActivityCommunicator and be an ActionMotherActivity, or these
        // casts throw ClassCastException; registering as mFragmentCommunicator lets the activity
        // call passDataToFragment here.
        mActivityCommunicator = (IActivityCommunicator) mContext;
        ((ActionMotherActivity) mContext).mFragmentCommunicator = this;
    }


    public static ActionLikeRecyclerViewFragment newInstance(String id, String category) {
        ActionLikeRecyclerViewFragment f = new ActionLikeRecyclerViewFragment();
        f.mId = id;
        f.mCategory = category;
        // The fields are set for immediate use and also copied into the arguments bundle, which
        // onCreateView reads back when it holds an "id" key.
        f.setArguments(actionArguments(id, category));
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_actiondetail, container, false);

        Bundle args = getArguments();
        // Arguments survive when the framework recreates the fragment, while fields set in
        // newInstance don't, so the bundle wins when present.
        if (args != null && args.containsKey("id")) {
            mId = args.getString("id");
            mCategory = args.getString("category");
        }

        mParentActivity = getActivity();
        mRecyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.scroll);
        headerView = LayoutInflater.from(mParentActivity).inflate(R.layout.padding, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mEmptyFrameLayout = (FrameLayout) rootView.findViewById(R.id.fragmentMobcastEmptyLayout);
        mProgressWheel = (ProgressWheel) rootView.findViewById(R.id.fragmentActionDetailProgress);
        mEmptyTitleTextView = (AppCompatTextView) rootView.findViewById(R.id.layoutEmptyTitleTv);
        mEmptyMessageTextView = (AppCompatTextView) rootView.findViewById(R.id.layoutEmptyMessageTv);
        mEmptyRefreshBtn = (AppCompatButton) rootView.findViewById(R.id.layoutEmptyRefreshBtn);


        // The scroll listener queries this same manager for the visible and total counts that
        // trigger load-more.
        mGridLayoutManager = new GridLayoutManager(mParentActivity, mGridColumn);

        mRecyclerView.setLayoutManager(mGridLayoutManager);


        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();

        setSwipeRefreshLayoutCustomisation();

        setMaterialRippleView();

        // First load is a top fetch of up to 20 rows marked as auto refresh, so a failure shows
        // the empty panel but no snackbar.
        syncDataWithApi();

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached on every resume; the adapter-dependent ones skip themselves while
        // mAdapter is null, so passDataToFragment calls setUiListener again once the adapter
        // exists.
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
            refreshFeedFromApi(true, true, 20, true);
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

        mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same top fetch as the first load but not marked auto refresh, so a failed retry
                // shows the server's error; the panel is hidden now and shown again by
                // onPostExecute if the list is still null.
                refreshFeedFromApi(true, true, 20, false);
                mEmptyFrameLayout.setVisibility(View.GONE);
            }
        });

    }

    private void setSwipeRefreshLayoutCustomisation() {
        // The refresh spinner cycles through these five colours in turn.
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FD3F1F"),
                Color.parseColor("#FFCD00"), Color.parseColor("#8F46AD"),
                Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
        // The spinner starts 100 and settles 180 pixels from the top, without scaling.
        mSwipeRefreshLayout.setProgressViewOffset(false, 100, 180);

    }

    private void setRecyclerScrollListener() {

        // Attached only once an adapter exists, because a load-more request anchors on existing
        // rows.
        if (mAdapter != null) {
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    super.onScrollStateChanged(recyclerView, newState);

                    // Top edge of the first attached child, or 0 when nothing is laid out;
                    // pull-to-refresh stays enabled only while that edge is not above the list's
                    // top, so a downward swipe mid-list scrolls instead of refreshing.
                    int topRowVerticalPosition =
                            (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 :
                                    recyclerView.getChildAt(0).getTop();

                    mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }

                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);

                    mVisibleItemCount = mGridLayoutManager.getChildCount();
                    mTotalItemCount = mGridLayoutManager.getItemCount();
                    mFirstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();

                    if (!mLoadMore) {
                        // Fires when the last visible position reaches the item count; for example
                        // 8 visible from position 13 with 21 items gives 21 >= 21, so a page is
                        // requested.
                        if ((mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {

                            // Offline the flag stays false and refreshFeedFromApi starts nothing,
                            // so the next scroll tries again.
                            mLoadMore = Utilities.isInternetConnected();
                            // sortBy false selects the load-more path: placeholders, an anchor on
                            // the last real row, and no error snackbar.
                            refreshFeedFromApi(true, false, 20, false);
                        }
                    }
                }
            });
        }
    }


    private void setEmptyData() {

        try {

            // Swaps the list for the empty panel, whose refresh button starts a new top fetch.
            mRecyclerView.setVisibility(View.GONE);
            mEmptyFrameLayout.setVisibility(View.VISIBLE);

            mEmptyTitleTextView.setText(mParentActivity.getResources().getString(R.string.emptyActionTitle));

            mEmptyMessageTextView.setText(mParentActivity.getResources().getString(R.string.emptyActionLikeMessage));

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    @SuppressLint("NewApi")
    private void setSwipeRefreshListener() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A top fetch anchors on the first row's id, so with no rows or no connection the
                // spinner is stopped at once instead.
                if ((mArrayListAction != null) && (mArrayListAction.size() > 0)
                        && Utilities.isInternetConnected()) {
                    // Pull-to-refresh passes a limit of 0, where the first load passes 20.
                    refreshFeedFromApi(true, true, 0, false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }


            }
        });

    }

    @SuppressLint("NewApi")
    private void refreshFeedFromApi(boolean isLoadMore, boolean sortBy, int limit, boolean isAutoRefresh) {

        if ((Utilities.isInternetConnected())) {

            if (AndroidUtilities.isAboveIceCreamSandWich()) {

                // For ICS + devices ASYNC WILL RUN PARALLEL


                new AsyncRefreshTask(isLoadMore, sortBy, limit, isAutoRefresh)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
            } else {
                // For devices before ICS will run sequencially
                new AsyncRefreshTask(isLoadMore, sortBy, limit, isAutoRefresh).execute();
            }
        }

    }

    /**
     * One network round trip: onPreExecute and onPostExecute run on the UI thread around
     * doInBackground, and a successful response is merged into the existing list rather than
     * replacing it.
     */
    public class AsyncRefreshTask extends AsyncTask<Void, Void, Void> {

        /**
         * Starts true, so if doInBackground throws before assigning it, onPostExecute still hands
         * the null response to parseDataFromApi, which checks success itself and catches any
         * failure.
         */
        private boolean isSuccess = true;
        private String mResponseFromApi;
        private String mErrorMessage = "";
        private boolean isRefreshFeed = true;
        /**
         * Passed on as mIsScrollToTop: true anchors the request on the first row's id, false on
         * the last real row's id.
         */
        private boolean sortByAsc = false;
        private int limit;
        /**
         * When true, a failed top fetch shows no snackbar.
         */
        private boolean isAutoRefresh = false;


        public AsyncRefreshTask(boolean isRefreshFeed, boolean sortBy, int limitCount,
                                boolean autofresh) {

            this.isRefreshFeed = isRefreshFeed;
            this.sortByAsc = sortBy;
            this.limit = limitCount;
            this.isAutoRefresh = autofresh;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Only before the first successful load; later fetches rely on the swipe spinner or
            // the placeholders.
            if (mArrayListAction == null)
                mProgressWheel.setVisibility(View.VISIBLE);

            // Load-more path only: adds mGridColumn placeholder rows with id "-1000" at the end of
            // the list. onPostExecute removes up to mGridColumn placeholder rows from the end, so the two
            // loops must use the same count.
            if (!sortByAsc) {
                // Placeholder rows shown while more items load
                for (int i = 0; i < mGridColumn; i++) {
                    ActionRead ll = new ActionRead();
                    ll.setmId("-1000");
                    mArrayListAction.add(ll);
                }
                // getAdapter returns what was set on the view, which may be the animation wrapper
                // rather than mAdapter.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Runs off the UI thread but reads mArrayListAction for the anchor id, so the
                // placeholders added in onPreExecute are already in the list.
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
                    // Cleared before the response is handled, so the next bottom scroll can
                    // request another page whatever the outcome.
                    mLoadMore = false;
                    for (int i = 0; i < mGridColumn; i++)
                        if (!mArrayListAction.isEmpty() && "-1000".equals(mArrayListAction.get(mArrayListAction.size() - 1).getmId()))
                            mArrayListAction.remove(mArrayListAction.size() - 1);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                if (isSuccess) {

                    // A top fetch and a load-more fetch both prepend rows to the existing list,
                    // created when none exists yet, and the sort then sets their order.
                    parseDataFromApi(mResponseFromApi, true);

                } else {
                    // Only a failed top fetch reports an error; a failed load-more just drops its
                    // placeholders.
                    if (sortByAsc) {
                        if (!isAutoRefresh) {

                            AndroidUtilities.showSnackBar(getActivity(), Utilities.getErrorMessageFromApi(mResponseFromApi));
                        }
                        // A null list means nothing was ever loaded, so the empty panel replaces
                        // the list.
                        if (mArrayListAction == null) {
                            setEmptyData();
                        }
                    }

                    if (mProgressWheel != null) {
                        mProgressWheel.setVisibility(View.GONE);
                    }

                }

                // Stops a pull-to-refresh spinner whether the fetch succeeded or not.
                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }


    /**
     * Builds mAdapter over mArrayListAction and the header row and attaches it to the view; it
     * does nothing while the list is null or empty.
     */
    private void setRecyclerAdapter() {

        try {

            if ((mArrayListAction != null) && (mArrayListAction.size() > 0)) {

                mAdapter = new ActionLikeRecyclerAdapter(getActivity(), mArrayListAction, headerView);

                mRecyclerView.setVisibility(View.VISIBLE);

                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mRecyclerView.setHasFixedSize(false);
                // Above ICS the adapter is wrapped in fade and scale animation adapters, which is
                // why other code notifies mRecyclerView.getAdapter() rather than mAdapter.
                if (AndroidUtilities.isAboveIceCreamSandWich()) {
                    AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mAdapter);
                    ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
                    mRecyclerView.setAdapter(scaleAdapter);
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                }

                // The adapter also acts as the divider's visibility provider, so it decides which
                // rows get a divider; this method is only reached while mAdapter is null, so the
                // decoration is added once.
                mRecyclerView.addItemDecoration(
                        new HorizontalDividerItemDecoration.Builder(getActivity())
                                .color(Utilities.getDividerColor())
                                .sizeResId(R.dimen.fragment_recyclerview_chat_divider)
                                .visibilityProvider(mAdapter)
                                .build());

                // Only a host that implements the scroll callbacks gets scroll events and the
                // optional starting position from ARG_INITIAL_POSITION.
                if (mParentActivity instanceof ObservableScrollViewCallbacks) {
                    Bundle args = getArguments();
                    if (args != null && args.containsKey(ARG_INITIAL_POSITION)) {
                        final int initialPosition = args.getInt(ARG_INITIAL_POSITION, 0);
                        // The scroll waits for a layout pass, since the view can't scroll to a
                        // position before its children are laid out.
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

            mAdapter.setOnItemClickListener(new ActionLikeRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Skip the header row
                    position = position - 1;

                    // Only taps on the image react; the full-screen viewer gets a one-image array
                    // opened at index 0.
                    if (view.getId() == R.id.itemRecyclerActionLikeIv) {

                        Intent intent = new Intent(mParentActivity, ImageFullScreenActivity.class);
                        String[] list = new String[]{mArrayListAction.get(position).getmImage()};
                        intent.putExtra("object", list);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                        AndroidUtilities.enterWindowAnimation(getActivity());
                    }
                }
            });
        }
    }


    @Override
    public void passDataToFragment(int requestCode, String actionType, String data, boolean mIsScrollToBottom) {
        try {
            if (actionType.equalsIgnoreCase(Actions.getInstance().getLike())) {
                if ((mArrayListAction != null) && (mArrayListAction.size() > 0)) {

                    // Enabled first so the spinner can show even when the scroll listener had
                    // disabled the layout.
                    mSwipeRefreshLayout.setEnabled(true);

                    mSwipeRefreshLayout.setRefreshing(true);

                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null) {
                                mProgressWheel.setVisibility(View.GONE);
                                // An existing adapter is handed the whole list again, then the
                                // view's adapter is notified.
                                mAdapter.addActionReadObjList(mArrayListAction);
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                            } else {

                                if ((mArrayListAction != null) && (mArrayListAction.size() > 0)) {

                                    mProgressWheel.setVisibility(View.GONE);

                                    setRecyclerAdapter();

                                    // Repeated here because the adapter-dependent listeners
                                    // skipped themselves while mAdapter was null.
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
                            // Reports the server's totalUser count, or the list size when that is
                            // 0; for example totalUser 0 with 12 rows reports 12.
                            mActivityCommunicator.passDataToActivity(mActionUserCount == 0 ? (mArrayListAction.size()) : mActionUserCount, Actions.getInstance().getLike());

                        }
                    }, 1000); // 1 second delay ..

                } else {
                    // Reached when parseDataFromApi left the list empty, such as a response with
                    // no rows before anything was loaded.
                    setEmptyData();
                }

            }
        }catch (Exception e) {
        FileLog.e(TAG, e);
    }

    }


    /**
     * Builds a like-detail request anchored on an existing row id and posts it synchronously on
     * the calling thread; any exception is logged and null is returned.
     */
    public String apiRefreshFeedMobcast(boolean mIsScrollToTop, int limitCount) {

        String mResponseFromApi = null;
        try {

            // A top fetch anchors on the first row's id, or "0" before any load; load-more anchors
            // on index size-2, which with one placeholder at the end is the last real row, for
            // example index 19 of 20 rows plus a placeholder.
            JSONObject mJsonObjectRequest = mIsScrollToTop ?
                    JSONRequestBuilder.getPostFetchFeedActionDetail(mIsScrollToTop, limitCount,
                            (mArrayListAction != null) ? mArrayListAction.get(0)
                                    .getmId() : "0", mCategory, mId, Actions.getInstance().getLike()) :
                    JSONRequestBuilder.getPostFetchFeedActionDetail(mIsScrollToTop, limitCount,
                            mArrayListAction.get((mArrayListAction.size() - 2)).getmId(), mCategory,
                            mId, Actions.getInstance().getLike());

            // A new client is built for each request.
            OkHttpClient mHttpClient = new OkHttpClient();
            mResponseFromApi = RetroFitClient.apiRequest(mHttpClient,
                    1, null, mJsonObjectRequest,
                    TAG, null, null);

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

        return mResponseFromApi;

    }


    /**
     * mIsRefresh false would replace the list; this file only passes true, which merges new rows
     * into the existing list. Each entry needs id, name and image, or the whole parse stops in the
     * outer catch.
     */
    public void parseDataFromApi(String mDataFromApi, boolean mIsRefresh) {

        try {
            if (Utilities.isSuccessFromApi(mDataFromApi)) {

                JSONObject mJsonObject = new JSONObject(mDataFromApi);

                JSONArray mJsonActionDetail = mJsonObject.getJSONArray("actionDetail");

                // A missing or non-numeric count throws and aborts the parse before any row is
                // added.
                mActionUserCount = Integer.parseInt(mJsonObject.getString("totalUser"));

                // Responses for another action type leave the rows and adapter untouched.
                if ((mJsonObject.getString("actionType").
                        equalsIgnoreCase(Actions.getInstance().getLike()))) {

                    if (!mIsRefresh) {
                        mArrayListAction = new ArrayList<>();

                    } else {
                        //REFRESH - ADD ENTRY TO LIST
                        if (mArrayListAction == null) {
                            //ADD ONCE WHENEVER NULL
                            mArrayListAction = new ArrayList<>();
                        }

                    }


                    for (int i = 0; i < mJsonActionDetail.length(); i++) {
                        ActionRead mFeedObj;
                        JSONObject mActionDetailParse = mJsonActionDetail.getJSONObject(i);

                        mFeedObj = new ActionRead();


                        mFeedObj.setmId(mActionDetailParse.getString("id"));
                        mFeedObj.setmName(mActionDetailParse.getString("name"));
                        mFeedObj.setmImage(mActionDetailParse.getString("image"));
                        // A missing designation or storeName is logged and the row is still kept;
                        // a missing designation also skips storeName.
                        try {
                            mFeedObj.setmDesignation(mActionDetailParse.getString("designation"));
                            mFeedObj.setmStoreName(mActionDetailParse.getString("storeName"));
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }


                        if (!mIsRefresh) {
                            mArrayListAction.add(mFeedObj);
                        } else {
                            // Inserting at the front reverses arrival order, which the sort below
                            // undoes.
                            mArrayListAction.add(0, mFeedObj);
                        }

                    }

                    // Sorting the whole merged list puts the highest id first and the lowest last,
                    // which is what the two anchors in apiRefreshFeedMobcast rely on.
                    Collections.sort(mArrayListAction, new ActionReadSort());

                    // Both branches hand the list to passDataToFragment; the request codes differ
                    // but are not read there.
                    if (mIsRefresh) {
                        passDataToFragment(-786, Actions.getInstance().getLike(), null, false);
                    } else {

                        passDataToFragment(0, Actions.getInstance().getLike(), null, false);
                    }
                }

            }


        } catch (
                Exception e)

        {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Orders rows by numeric id, highest first. It returns 1 when p1's id is smaller, 0 when the
     * ids are equal and -1 otherwise. Non-numeric ids log and return -1.
     * Example: ids "5" and "9" give 1, so "9" sorts first.
     */
    public class ActionReadSort implements Comparator<ActionRead>


    {
        @Override
        public int compare(ActionRead p1, ActionRead p2) {
            // Descending by numeric id
            try {
                int i1 = Integer.parseInt(p1.getmId());
                int i2 = Integer.parseInt(p2.getmId());

                if (i1 < i2) {
                    return 1;
                }
                if (i1 == i2) {
                    return 0;
                }

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

            // Reached when p1's id is the larger one or when either id fails to parse.
            return -1;
        }
    }
}
