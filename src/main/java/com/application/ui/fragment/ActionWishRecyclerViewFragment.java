/*
 * Fetches the users attached to the wish action from a JSON API and shows them in a RecyclerView
 * with pull-to-refresh, scroll-triggered paging and an empty-state panel. refreshFeedFromApi
 * starts an AsyncRefreshTask, which builds and sends the request off the UI thread through
 * apiRefreshFeedMobcast. On the UI thread, parseDataFromApi then merges the rows into
 * mArrayListAction, sorts them by id from highest to lowest and calls passDataToFragment. That
 * call either builds the adapter on the first data or hands the list to the existing adapter, then
 * reports a user count to the host. mArrayListAction is shared by the request builder, the adapter
 * and the click handler, and mLoadMore keeps a second load-more from starting while one is
 * running.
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
import com.application.ui.activity.ActionBirthdayActivity;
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

@SuppressLint("NewApi")
public class ActionWishRecyclerViewFragment extends BaseFragment implements IFragmentCommunicator {

    /**
     * Argument key for the position the list scrolls to once its first layout is done; it is read
     * only when the host implements ObservableScrollViewCallbacks.
     */
    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
    private static final String TAG = ActionWishRecyclerViewFragment.class.getSimpleName();
    /**
     * The host, cast in onAttach; it receives the user count at the end of every wish update.
     */
    private IActivityCommunicator mActivityCommunicator;
    private String mId;
    private String mCategory;
    private FrameLayout mEmptyFrameLayout;
    private ProgressWheel mProgressWheel;
    private Context mContext;
    private android.view.View headerView;
    private AppCompatTextView mEmptyTitleTextView;
    private AppCompatTextView mEmptyMessageTextView;
    private AppCompatButton mEmptyRefreshBtn;
    private ObservableRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isGrid = false;
    /**
     * Column count for the GridLayoutManager and also the number of placeholder rows added per
     * load-more; the size-2 lookup in apiRefreshFeedMobcast relies on it being 1.
     */
    private int mGridColumn = 1;

    private GridLayoutManager mGridLayoutManager;
    /**
     * Stays null until the first successful wish response, and several branches use that null as
     * "nothing loaded yet".
     */
    private ArrayList<ActionRead> mArrayListAction;
    private ActionReadRecyclerAdapter mAdapter;
    private Activity mParentActivity;
    private int whichTheme = 0;
    /**
     * These three are refreshed on every scroll event and feed the end-of-list test in onScrolled.
     */
    int mVisibleItemCount;
    int mTotalItemCount;
    int mFirstVisibleItem;
    /**
     * The totalUser value from the last parsed response; a zero here makes the count sent to the
     * host fall back to the list size.
     */
    private int mActionUserCount = 0;
    /**
     * Set when a load-more starts and cleared in onPostExecute of a load-more task, so scrolling
     * near the end starts at most one paging request at a time.
     */
    private boolean mLoadMore = false;

    /**
     * Casts the host to both IActivityCommunicator and ActionBirthdayActivity, so attaching to any
     * other activity throws ClassCastException. It also registers this fragment as the host's
     * mFragmentCommunicator.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
        mActivityCommunicator = (IActivityCommunicator) mContext;
        ((ActionBirthdayActivity) mContext).mFragmentCommunicator = this;
    }

    /**
     * mId and mCategory are kept in fields, which every request built later reads, and in the
     * arguments bundle, which a recreated page reads them back from.
     */
    public static ActionWishRecyclerViewFragment newInstance(String id, String category) {
        ActionWishRecyclerViewFragment mActionWishRecyclerViewFragment = new ActionWishRecyclerViewFragment();
        mActionWishRecyclerViewFragment.mId = id;
        mActionWishRecyclerViewFragment.mCategory = category;
        mActionWishRecyclerViewFragment.setArguments(actionArguments(id, category));
        return mActionWishRecyclerViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_actiondetail, container, false);
        Bundle args = getArguments();
        // Values in the arguments bundle override the fields, so a page recreated without
        // newInstance still gets its id and category.
        if (args != null && args.containsKey("id")) {
            mId = args.getString("id");
            mCategory = args.getString("category");
        }
        mParentActivity = getActivity();
        mRecyclerView = (ObservableRecyclerView) view.findViewById(R.id.scroll);
        // Padding view handed to the adapter as a header, which shifts every data row down by one
        // adapter position.
        headerView = LayoutInflater.from(mParentActivity).inflate(R.layout.padding, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mEmptyFrameLayout = (FrameLayout) view.findViewById(R.id.fragmentMobcastEmptyLayout);
        mProgressWheel = (ProgressWheel) view.findViewById(R.id.fragmentActionDetailProgress);
        mEmptyTitleTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyTitleTv);
        mEmptyMessageTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyMessageTv);
        mEmptyRefreshBtn = (AppCompatButton) view.findViewById(R.id.layoutEmptyRefreshBtn);
        // The layout manager is kept in a field because onScrolled reads its counts and first
        // visible position.
        mGridLayoutManager = new GridLayoutManager(mParentActivity, mGridColumn);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
        setSwipeRefreshLayoutCustomisation();
        setMaterialRippleView();
        // The first fetch starts here rather than in onResume. With no list yet, it asks for 20
        // rows from reference id "0".
        syncDataWithApi();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners that need mAdapter are skipped while it is null, so passDataToFragment calls
        // setUiListener again once the adapter exists.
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
        mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the initial fetch (sorted ascending, 20 rows) and hides the empty panel
                // before the answer arrives; without a connection no request is sent and the panel
                // stays hidden.
                refreshFeedFromApi(true, true, 20, false);
                mEmptyFrameLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setSwipeRefreshLayoutCustomisation() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FD3F1F"),
                Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"),
                Color.parseColor("#02B86B"),
                Color.parseColor("#008CED"));
        // Moves the refresh spinner to start at 100 and end at 180, which keeps it below content
        // laid over the top of the list.
        mSwipeRefreshLayout.setProgressViewOffset(false, 100, 180);
    }

    /**
     * Installed only once an adapter exists, so paging can never start before the first data is
     * shown.
     */
    private void setRecyclerScrollListener() {
        if (mAdapter != null) {
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The top of the first attached child is negative once the list has scrolled
                    // past its top edge, and an empty or missing view counts as 0.
                    final int currentFirstVisibleItem = (recyclerView == null
                            || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                    // Pull-to-refresh is enabled only while the list sits at its top, so an upward
                    // drag elsewhere scrolls instead of refreshing.
                    mSwipeRefreshLayout.setEnabled(currentFirstVisibleItem >= 0);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    mVisibleItemCount = mGridLayoutManager.getChildCount();
                    mTotalItemCount = mGridLayoutManager.getItemCount();
                    mFirstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();

                    if (!mLoadMore) {
                        // End-of-list test: with 20 items, the first visible at 15 and 5 visible,
                        // 5 + 15 >= 20 starts a descending load-more of 20 rows.
                        if ((mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount && Utilities.isInternetConnected()) {
                            mLoadMore = true;
                            refreshFeedFromApi(true, false, 20, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Swaps the list for the empty panel and fills in the wish-specific title and message.
     */
    private void setEmptyData() {
        try {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyFrameLayout.setVisibility(View.VISIBLE);
            mEmptyTitleTextView.setText(mParentActivity.getResources().
                    getString(R.string.emptyActionTitle));
            mEmptyMessageTextView.setText(mParentActivity.getResources().
                    getString(R.string.emptyActionWishMessage));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setSwipeRefreshListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("NewApi")
            @Override
            public void onRefresh() {
                // A pull on an empty list does nothing; otherwise it asks for rows newer than the
                // first id with a limit of 0.
                if (mArrayListAction != null && mArrayListAction.size() > 0)
                    refreshFeedFromApi(true, true, 0, false);
            }
        });
    }

    /**
     * Without a connection the call returns at once, and no task, spinner change or snackbar
     * follows. Above Ice Cream Sandwich the task goes to the thread pool so it can run alongside
     * other AsyncTasks.
     */
    private void refreshFeedFromApi(boolean isRefreshFeed, boolean sortByAsc, int limit, boolean isAutoRefresh) {
        if (Utilities.isInternetConnected()) {
            if (AndroidUtilities.isAboveIceCreamSandWich()) {
                new AsyncRefreshTask(isRefreshFeed, sortByAsc, limit, isAutoRefresh).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
            } else {
                new AsyncRefreshTask(isRefreshFeed, sortByAsc, limit, isAutoRefresh).execute();
            }
        }
    }

    /**
     * Each run is either a refresh (sortByAsc true, rows newer than the first id) or a load-more
     * (sortByAsc false, rows older than the last real id); onPreExecute and onPostExecute branch
     * on that flag.
     */
    public class AsyncRefreshTask extends AsyncTask<Void, Void, Void> {

        /**
         * Starts true and stays true if doInBackground throws; parseDataFromApi runs its own
         * success check on the response before using it.
         */
        private boolean isSuccess = true;
        private String mResponseFromApi;
        private boolean isRefreshFeed = true;
        private boolean sortByAsc = false;
        private boolean isAutoRefresh = false;
        private int limit;
        private String mErrorMessage = "";

        public AsyncRefreshTask(boolean isRefreshFeed, boolean sortByAsc, int limit, boolean isAutoRefresh) {
            this.isRefreshFeed = isRefreshFeed;
            this.sortByAsc = sortByAsc;
            this.limit = limit;
            this.isAutoRefresh = isAutoRefresh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress wheel is shown only for the very first load, when no list exists yet.
            if (mArrayListAction == null) {
                mProgressWheel.setVisibility(View.VISIBLE);
            }
            // Load-more appends one "-1000" placeholder per grid column. onPostExecute removes
            // every "-1000" row still in the list.
            if (!sortByAsc) {
                // placeholder rows shown at the end while more items load
                for (int i = 0; i < mGridColumn; i++) {
                    ActionRead mActionRead = new ActionRead();
                    mActionRead.setmId("-1000");
                    mArrayListAction.add(mActionRead);
                }
                // getAdapter returns the animation wrapper when one is set, so notifying it
                // redraws the placeholder rows.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The request reads mArrayListAction from this background thread, after
                // onPreExecute has already appended the placeholders.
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
                if (!sortByAsc) {
                    mLoadMore = false;
                    // Walks backwards so each removal leaves the indexes still to be visited
                    // unchanged.
                    for (int i = mArrayListAction.size() - 1; i >= 0; i--) {
                        if ("-1000".equals(mArrayListAction.get(i).getmId())) {
                            mArrayListAction.remove(i);
                        }
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                if (isSuccess) {
                    // The initial load, a refresh and a load-more all prepend into the existing
                    // list, created when none exists yet.
                    parseDataFromApi(mResponseFromApi, true);
                } else {
                    // Only refresh failures show a message; a failed load-more just drops its
                    // placeholders.
                    if (sortByAsc) {
                        if (!isAutoRefresh) {
                            AndroidUtilities.showSnackBar(getActivity(),
                                    Utilities.getErrorMessageFromApi(mResponseFromApi));
                        }
                        // An empty panel appears only when the failure comes before any data has
                        // loaded; earlier rows stay on screen otherwise.
                        if (mArrayListAction == null) {
                            setEmptyData();
                        }
                    }

                    if (mProgressWheel != null) {
                        mProgressWheel.setVisibility(View.GONE);
                    }
                }

                // Stops the pull-to-refresh spinner whether the request succeeded or failed.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }

    private void setRecyclerAdapter() {
        try {

            // Without rows there is nothing to bind, so the adapter stays null and the listeners
            // that depend on it stay off.
            if (mArrayListAction == null || mArrayListAction.size() <= 0) {
                return;
            }
            // The adapter gets the same list object the fragment mutates, and later updates pass
            // it back through addActionReadObjList.
            mAdapter = new ActionReadRecyclerAdapter(getActivity(), mArrayListAction, headerView);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setHasFixedSize(false);

            // On newer platforms the adapter is wrapped twice for fade-in and scale-in item
            // animations, and getAdapter then returns the outer wrapper.
            if (AndroidUtilities.isAboveIceCreamSandWich()) {
                AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(mAdapter);
                ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
                mRecyclerView.setAdapter(scaleAdapter);
            } else {
                mRecyclerView.setAdapter(mAdapter);
            }

            // The adapter also acts as the divider's visibility provider, so it decides which rows
            // get a divider.
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .color(Utilities.getDividerColor())
                    .sizeResId(R.dimen.fragment_recyclerview_chat_divider)
                    .visibilityProvider(mAdapter)
                    .build());

            if (mParentActivity instanceof ObservableScrollViewCallbacks) {
                final Bundle args = getArguments();
                // The initial scroll waits for a global layout pass, since scrolling before the
                // items are laid out would have no effect.
                if (args != null && args.containsKey(ARG_INITIAL_POSITION)) {
                    final int initialPosition = args.getInt(ARG_INITIAL_POSITION, 0);
                    ScrollUtils.addOnGlobalLayoutListener(mRecyclerView, new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollVerticallyToPosition(initialPosition);
                        }
                    });
                }
                mRecyclerView.setScrollViewCallbacks((ObservableScrollViewCallbacks) mParentActivity);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setRecyclerAdapterListener() {
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new ActionReadRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final View view, int position) {
                    // Subtracts the header row: adapter position 1 is mArrayListAction index 0.
                    position = position - 1;
                    switch (view.getId()) {
                        case R.id.itemRecyclerActionReadIv:
                            Intent mImageWebviewIntent = new Intent(mParentActivity, ImageFullScreenActivity.class);
                            // The full-screen viewer gets a one-element image array, which is why
                            // its start position is always 0.
                            mImageWebviewIntent.putExtra("object", new String[]
                                    {mArrayListAction.get(position).getmImage()});
                            mImageWebviewIntent.putExtra("position", 0);
                            startActivity(mImageWebviewIntent);
                            AndroidUtilities.enterWindowAnimation(getActivity());
                            break;
                    }
                }
            });
        }
    }

    /**
     * messageType is not read; only an action equal to the wish action has an effect, and any
     * other action is ignored.
     */
    @Override
    public void passDataToFragment(int messageType, String action, String taggedMobcastIds, boolean isSuccess) {
        try {
            if (action.equalsIgnoreCase(Actions.getInstance().getWish())) {
                // An empty or missing list goes straight to the empty panel without scheduling the
                // delayed update.
                if (mArrayListAction == null || mArrayListAction.size() <= 0) {
                    setEmptyData();
                    return;
                }
                // The spinner is turned on here and off at the end of the delayed runnable, so it
                // shows for the length of that delay.
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setRefreshing(true);
                // The update is queued to the UI thread with a delay argument of 1000 rather than
                // run at once.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            mProgressWheel.setVisibility(View.GONE);

                            // An existing adapter is given the current list and the wrapper is
                            // notified, so no new adapter or decoration is created.
                            mAdapter.addActionReadObjList(mArrayListAction);
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            if (mArrayListAction != null && mArrayListAction.size() > 0) {
                                mProgressWheel.setVisibility(View.GONE);
                                setRecyclerAdapter();
                                // Runs again so the click and scroll listeners skipped earlier,
                                // while mAdapter was null, are now attached.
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
                        // Reports totalUser when it is non-zero, else the row count: totalUser 0
                        // with 12 rows sends 12.
                        mActivityCommunicator.passDataToActivity(mActionUserCount == 0 ? mArrayListAction.size() : mActionUserCount, Actions.getInstance().getWish());
                    }
                }, 1000);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    public String apiRefreshFeedMobcast(boolean sortByAsc, int limit) {
        try {
            JSONObject mJsonObject = null;

            // A refresh sends the first id, which is the highest after the descending sort, or "0"
            // when nothing has loaded, e.g. ids [30, 25, 21] give "30".
            if (sortByAsc) {
                mJsonObject = JSONRequestBuilder.getPostFetchFeedActionDetail(sortByAsc, limit,
                        mArrayListAction != null && !mArrayListAction.isEmpty() ? mArrayListAction.get(0).getmId() : "0", mCategory, mId, Actions.getInstance().getWish());
            } else {
                // A load-more runs after one placeholder was appended, so size-2 is the last real
                // row, the lowest id: [30, 25, 21, placeholder] gives "21".
                mJsonObject = JSONRequestBuilder.getPostFetchFeedActionDetail(sortByAsc, limit,
                        mArrayListAction.get(mArrayListAction.size() - 2).getmId(), mCategory, mId, Actions.getInstance().getWish());
            }
            // A new OkHttpClient is built for every request; any exception yields null, which then
            // fails the success check.
            OkHttpClient client = new OkHttpClient();
            String response = RetroFitClient.apiRequest(client, 1, null, mJsonObject, TAG, null, null);
            return response;
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return null;
        }
    }

    /**
     * With isRefresh false the list is replaced by this batch; with true the batch joins whatever
     * is already loaded.
     */
    public void parseDataFromApi(String response, boolean isRefresh) {
        try {
            if (Utilities.isSuccessFromApi(response)) {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("actionDetail");
                // A totalUser that is not an integer throws here and is caught below, so neither
                // the list nor the screen changes.
                mActionUserCount = Integer.parseInt(jsonObject.getString("totalUser"));
                String actionType = jsonObject.getString("actionType");

                if (actionType.equalsIgnoreCase(Actions.getInstance().getWish())) {
                    if (!isRefresh) {
                        mArrayListAction = new ArrayList<>();
                    } else if (isRefresh && mArrayListAction == null) {
                        mArrayListAction = new ArrayList<>();
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject mJsonObject = jsonArray.getJSONObject(i);
                        ActionRead mActionRead = new ActionRead();
                        mActionRead.setmId(mJsonObject.getString("id"));
                        mActionRead.setmName(mJsonObject.getString("name"));
                        mActionRead.setmImage(mJsonObject.getString("image"));

                        if (!isRefresh) {
                            mArrayListAction.add(mActionRead);
                        } else {
                            // Inserting each row at index 0 reverses the batch order, but the sort
                            // below sets the final order anyway.
                            mArrayListAction.add(0, mActionRead);
                        }
                    }

                    // Sorting after the merge keeps index 0 at the highest id and the end at the
                    // lowest, which the reference ids in apiRefreshFeedMobcast depend on.
                    Collections.sort(mArrayListAction, new ActionReadSort());
                    if (isRefresh) {
                        // Both branches end in the same update; passDataToFragment ignores the
                        // message type.
                        passDataToFragment(-786, Actions.getInstance().getWish(), null, false);
                    } else {
                        passDataToFragment(0, Actions.getInstance().getWish(), null, false);
                    }
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Orders rows by id as integers, highest first; a placeholder id "-1000" parses as a number
     * and would sort below every non-negative id.
     */
    public class ActionReadSort implements Comparator<ActionRead> {
        @Override
        public int compare(ActionRead o1, ActionRead o2) {
            int id1 = 0;
            int id2 = 0;
            boolean isNum1 = true;
            boolean isNum2 = true;
            try {
                id1 = Integer.parseInt(o1.getmId());
            } catch (Exception e) {
                isNum1 = false;
            }
            try {
                id2 = Integer.parseInt(o2.getmId());
            } catch (Exception e) {
                isNum2 = false;
            }
            // Ids that are not integers sort after all integer ids and compare equal to each other.
            if (isNum1 != isNum2) {
                return isNum1 ? -1 : 1;
            }
            if (!isNum1) {
                return 0;
            }
            // Returns 1 when the first id is smaller, so for ids 5 and 9 the 9 comes first.
            return id1 < id2 ? 1 : (id1 == id2 ? 0 : -1);
        }
    }
}
