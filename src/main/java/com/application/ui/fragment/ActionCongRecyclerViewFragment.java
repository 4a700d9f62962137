/*
 * Shows the users recorded for the congratulate action in a list topped by a header view, loads
 * them from the API in pages and reports their count to the host activity. onCreateView starts the
 * first fetch. AsyncRefreshTask calls apiRefreshFeedMobcast off the main thread, then
 * parseDataFromApi fills and sorts mArrayListAction, and passDataToFragment builds or refreshes
 * the adapter after a one second delay. The list, the adapter and the mLoadMore flag are shared by
 * the scroll, swipe and task code. The item-click and scroll listeners are wired in onResume and
 * again once the adapter first exists, because their setters do nothing while mAdapter is null.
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
import com.application.ui.activity.ActionAwardActivity;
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

public class ActionCongRecyclerViewFragment extends BaseFragment implements IFragmentCommunicator {

    private static final String TAG = "ActionCongRecyclerViewFragment";
    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";

    private Context mContext;
    private String mId, mCategory;
    private Activity mParentActivity;
    /**
     * Holds the rows sorted by descending numeric id, so index 0 is the highest id. It stays null
     * until the first successful parse, and during a load-more it briefly ends with placeholder
     * rows whose id is "-1000".
     */
    private ArrayList<ActionRead> mArrayListAction;
    /**
     * Created only once the list is non-empty. While it is null, the item-click and scroll
     * listeners are not attached.
     */
    private ActionReadRecyclerAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;
    private FrameLayout mEmptyFrameLayout;
    private IActivityCommunicator mActivityCommunicator;
    private AppCompatTextView mEmptyTitleTextView, mEmptyMessageTextView;
    private AppCompatButton mEmptyRefreshBtn;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ObservableRecyclerView mRecyclerView;
    private ProgressWheel mProgressWheel;
    /**
     * Scratch values recomputed on every onScrolled call to decide whether the last row is in
     * view.
     */
    int mVisibleItemCount, mTotalItemCount, mFirstVisibleItem;
    private View headerView;
    private boolean isGrid = false;
    /**
     * mGridColumn sets both the column count of the layout manager and the number of placeholder
     * rows added per load-more. mActionUserCount holds the server's totalUser value and is
     * reported in preference to the row count when it is non-zero.
     */
    private int mGridColumn = 1, whichTheme = 0, mActionUserCount = 0;
    /**
     * Set when a load-more starts and cleared in onPostExecute, so repeated scroll events cannot
     * start overlapping page requests.
     */
    private boolean mLoadMore = false;


    public ActionCongRecyclerViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
        // The host must implement IActivityCommunicator and be an ActionAwardActivity, otherwise
        // these casts throw. The activity keeps this fragment so it can call passDataToFragment.
        mActivityCommunicator = (IActivityCommunicator)mContext;
        ((ActionAwardActivity)mContext).mFragmentCommunicator = this;
    }

    public static ActionCongRecyclerViewFragment newInstance(String id, String category) {
        ActionCongRecyclerViewFragment fragment = new ActionCongRecyclerViewFragment();
        // The id and category are kept in fields and in the arguments Bundle.
        fragment.mId = id;
        fragment.mCategory = category;
        fragment.setArguments(actionArguments(id, category));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_actiondetail, container, false);
        mParentActivity = getActivity();
        Bundle args = getArguments();
        // Fields set in newInstance are lost when the system recreates the fragment through the
        // empty constructor, so the arguments are read back here when they carry an "id" key.
        if (args != null && args.containsKey("id")) {
            mId = args.getString("id");
            mCategory = args.getString("category");
        }
        mRecyclerView = (ObservableRecyclerView) view.findViewById(R.id.scroll);
        // Inflated with no parent and handed to the adapter as the header row, which shifts item
        // positions by one.
        headerView= LayoutInflater.from(mParentActivity).inflate(R.layout.padding, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mEmptyFrameLayout = (FrameLayout) view.findViewById(R.id.fragmentMobcastEmptyLayout);
        mProgressWheel = (ProgressWheel) view.findViewById(R.id.fragmentActionDetailProgress);
        mEmptyTitleTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyTitleTv);
        mEmptyMessageTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyMessageTv);
        mEmptyRefreshBtn = (AppCompatButton) view.findViewById(R.id.layoutEmptyRefreshBtn);
        mGridLayoutManager = new GridLayoutManager(mParentActivity, mGridColumn );
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
        setSwipeRefreshLayoutCustomisation();
        setMaterialRippleView();
        // The first fetch runs from onCreateView, before onResume wires the listeners. The adapter
        // listeners are therefore attached later by passDataToFragment, once the adapter exists.
        syncDataWithApi();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUiListener();
    }

    /**
     * Called from onResume and again after the adapter is first created. Each call replaces the
     * listeners set before it.
     */
    private void setUiListener() {
        setRecyclerAdapterListener();
        setRecyclerScrollListener();
        setSwipeRefreshListener();
        setClickListener();
    }

    /**
     * sortByAsc true selects the refresh request built from the newest id, and the limit of 20 is
     * the page size for the first load.
     */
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
                // Refresh Now
                refreshFeedFromApi(true, true, 20, false);
                // The empty layout is hidden at once, and the list becomes visible again only when
                // data arrives and setRecyclerAdapter or passDataToFragment shows it.
                mEmptyFrameLayout.setVisibility(View.GONE);
            }
        });
    }


    private void setSwipeRefreshLayoutCustomisation() {
        mSwipeRefreshLayout.setColorSchemeColors(
                Color.parseColor("#FD3F1F"),
                Color.parseColor("#FFCD00"),
                Color.parseColor("#8F46AD"),
                Color.parseColor("#02B86B"),
                Color.parseColor("#008CED")
        );
        // The spinner starts 100 px and settles 180 px from the top, so it can appear below any
        // overlaid header.
        mSwipeRefreshLayout.setProgressViewOffset(false, 100, 180);
    }

    private void setRecyclerScrollListener() {
        if (mAdapter != null) {
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Pull-to-refresh is enabled only while the first child's top is at or below
                    // the list top. For example, a top of -12 after scrolling down disables it,
                    // and a top of 0 enables it.
                    int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                    mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    mVisibleItemCount = mGridLayoutManager.getChildCount();
                    mTotalItemCount = mGridLayoutManager.getItemCount();
                    mFirstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
                    // Triggers when the last visible position reaches the item count. For example,
                    // 8 visible from position 13 with 21 items gives 21 >= 21, so the next page is
                    // requested with sortByAsc false, which marks it as a load-more.
                    if (!mLoadMore && Utilities.isInternetConnected() && mVisibleItemCount + mFirstVisibleItem >= mTotalItemCount) {
                        mLoadMore = true;
                        refreshFeedFromApi(true, false, 20, false);
                    }

                }
            });
        }

    }

    /**
     * Swaps the list for the empty layout with the congratulate-specific texts. It is reached when
     * parsing leaves no rows or a first load fails.
     */
    private void setEmptyData() {
        try {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyFrameLayout.setVisibility(View.VISIBLE);
            mEmptyTitleTextView.setText(mParentActivity.getResources().getString(R.string.emptyActionTitle));
            mEmptyMessageTextView.setText(mParentActivity.getResources().getString(R.string.emptyActionCongMessage));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @SuppressLint("NewApi")
    private void setSwipeRefreshListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner until at least one row has been loaded
                // and a connection exists. It requests with limit 0.
                if (mArrayListAction != null && mArrayListAction.size() > 0 && Utilities.isInternetConnected()) {
                    refreshFeedFromApi(true, true, 0, false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void refreshFeedFromApi(boolean isRefreshFeed, boolean sortByAsc, int limit, boolean isAutoRefresh) {
        // With no connection nothing starts, so neither the progress wheel nor the placeholders
        // appear.
        if (Utilities.isInternetConnected()) {
            // On newer API levels the thread pool executor lets this task run alongside other
            // AsyncTasks instead of queuing behind them on the serial executor.
            if (AndroidUtilities.isAboveIceCreamSandWich()) {
                new AsyncRefreshTask(isRefreshFeed, sortByAsc, limit, isAutoRefresh)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            } else {
                new AsyncRefreshTask(isRefreshFeed, sortByAsc, limit, isAutoRefresh).execute();
            }
        }
    }

    /**
     * Does nothing for a null or empty list, so the recycler view keeps no adapter and getAdapter
     * stays null until data exists.
     */
    private void setRecyclerAdapter() {
        try {
            if (mArrayListAction != null && mArrayListAction.size() > 0) {
                mAdapter = new ActionReadRecyclerAdapter(getActivity(), mArrayListAction,headerView);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mRecyclerView.setHasFixedSize(false);
                if (AndroidUtilities.isAboveIceCreamSandWich()) {
                    // The adapter is wrapped twice for fade-and-scale entry animations. After
                    // this, mRecyclerView.getAdapter() returns the outer wrapper, which is what
                    // the notifyDataSetChanged calls elsewhere go through.
                    AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(mAdapter);
                    ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
                    mRecyclerView.setAdapter(scaleInAnimationAdapter);
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                }
                // The raw adapter, not the wrapper, decides which rows get a divider.
                HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(Utilities.getDividerColor())
                        .sizeResId(R.dimen.fragment_recyclerview_chat_divider)
                        .visibilityProvider(mAdapter)
                        .build();
                mRecyclerView.addItemDecoration(horizontalDividerItemDecoration);
                // Scroll callbacks and the optional initial-position scroll apply only when the
                // host implements ObservableScrollViewCallbacks.
                if (mParentActivity instanceof ObservableScrollViewCallbacks) {
                    Bundle args = getArguments();
                    if (args != null && args.containsKey(ARG_INITIAL_POSITION)) {
                        final int initialPosition = args.getInt(ARG_INITIAL_POSITION, 0);
                        // Scrolling is deferred until the next layout pass, because before layout
                        // the view has no rows to scroll to.
                        ScrollUtils.addOnGlobalLayoutListener(mRecyclerView, new Runnable() {
                            @Override
                            public void run() {
                                // Scrolling to initialPosition
                                mRecyclerView.scrollVerticallyToPosition(initialPosition);
                            }
                        });
                    }
                    mRecyclerView.setScrollViewCallbacks((ObservableScrollViewCallbacks)
                            mParentActivity);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setRecyclerAdapterListener() {
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new ActionReadRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position 0 is the header view
                    int newPosition = position - 1;
                    switch (view.getId()) {
                        case R.id.itemRecyclerActionReadIv:
                            Intent intent = new Intent(mParentActivity, ImageFullScreenActivity.class);
                            // newPosition indexes mArrayListAction directly. The full-screen
                            // viewer gets a one-element array holding that row's image and opens
                            // at index 0.
                            intent.putExtra("object", new String[]{mArrayListAction.get(newPosition).getmImage()});
                            intent.putExtra("position",0);
                            startActivity(intent);
                            AndroidUtilities.enterWindowAnimation(getActivity());
                            break;
                    }
                }
            });
        }
    }


    /**
     * Reacts only when type matches the congratulate action. With rows present it shows the
     * refresh spinner and, after 1000 ms on the UI thread, either refreshes the existing adapter
     * or builds a new one and wires the listeners. With no rows it shows the empty layout at once.
     */
    @Override
    public void passDataToFragment(int position, String type, String message, boolean isSuccess) {
        try {
            if (type.equalsIgnoreCase(Actions.getInstance().getCongratulate())) {
                if (mArrayListAction != null && mArrayListAction.size() > 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(true);
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null) {
                                mProgressWheel.setVisibility(View.GONE);
                                // The same list instance that the adapter was built with is passed
                                // back before the data-set change is signalled through the wrapper
                                // adapter.
                                mAdapter.addActionReadObjList(mArrayListAction);
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                            } else if (mArrayListAction != null && mArrayListAction.size() > 0) {
                                mProgressWheel.setVisibility(View.GONE);
                                setRecyclerAdapter();
                                setUiListener();
                                if (mRecyclerView.getVisibility() == View.GONE) {
                                    mEmptyFrameLayout.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }else{
                                setEmptyData();
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                            // A server total of zero falls back to the number of loaded rows. For
                            // example, totalUser "0" with 5 rows reports 5.
                            int count = mActionUserCount == 0 ?mArrayListAction.size() : mActionUserCount;
                            mActivityCommunicator.passDataToActivity(count,Actions.getInstance().getCongratulate());
                        }
                    }, 1000);
                }else{
                    setEmptyData();
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    /**
     * Runs on the background thread. Any exception, including a bad index, is logged and yields
     * null.
     */
    public String apiRefreshFeedMobcast(boolean refreshFeed, int limit) {
        try {
            String responseFromApi = null;
            JSONObject object = null;
            if (refreshFeed) {
                // A refresh sends the highest loaded id, or "0" when nothing is loaded yet.
                object = JSONRequestBuilder.getPostFetchFeedActionDetail(refreshFeed, limit, mArrayListAction != null && mArrayListAction.size() > 0 ? mArrayListAction.get(0).getmId() : "0", mCategory, mId, Actions.getInstance().getCongratulate());
            } else {
                // A load-more sends the id two from the end, skipping the single placeholder row
                // added in onPreExecute. With mGridColumn 1 and ids [30, 20, 10, -1000], it sends
                // 10, the lowest real id.
                object = JSONRequestBuilder.getPostFetchFeedActionDetail(refreshFeed, limit, mArrayListAction.get(mArrayListAction.size() - 2).getmId(), mCategory, mId, Actions.getInstance().getCongratulate());
            }
            OkHttpClient client = new OkHttpClient();
            responseFromApi = RetroFitClient.apiRequest(client, 1, null, object, TAG, null, null);
            return responseFromApi;
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Called from onPostExecute, so it runs on the UI thread. A failed JSON read or integer parse
     * is logged and leaves the list as it was.
     */
    public void parseDataFromApi(String responseResult, boolean refreshFeed) {
        try {
            if (Utilities.isSuccessFromApi(responseResult)) {
                JSONObject jsonObject = new JSONObject(responseResult);
                JSONArray jsonArray = jsonObject.getJSONArray("actionDetail");
                // totalUser is stored before the action type is checked, so it updates even when
                // the response is then ignored.
                mActionUserCount = Integer.parseInt(jsonObject.getString("totalUser"));
                String actionType = jsonObject.getString("actionType");
                if (!actionType.equalsIgnoreCase(Actions.getInstance().getCongratulate())) return;
                // refreshFeed false would replace the list. The shown callers pass true, which
                // keeps the existing rows and creates the list only when none exists.
                if (!refreshFeed) {
                    mArrayListAction = new ArrayList<ActionRead>();
                } else if (mArrayListAction == null) {
                    mArrayListAction = new ArrayList<ActionRead>();
                }
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    ActionRead actionRead = new ActionRead();
                    actionRead.setmId(obj.getString("id"));
                    actionRead.setmName(obj.getString("name"));
                    actionRead.setmImage(obj.getString("image"));
                    // New rows are inserted at the front one by one, and no duplicate ids are
                    // removed. The sort that follows fixes the final order whatever the insertion
                    // order was.
                    if (!refreshFeed)
                        mArrayListAction.add(actionRead);
                    else
                        mArrayListAction.add(0, actionRead);
                }
                // Sorting keeps index 0 at the highest id, which the next refresh request relies
                // on.
                Collections.sort(mArrayListAction, new ActionReadSort());
                if (refreshFeed) {
                    passDataToFragment(-786, Actions.getInstance().getCongratulate(), null, false);
                } else {
                    passDataToFragment(0, Actions.getInstance().getCongratulate(), null, false);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Orders rows by descending integer id, so newer or larger ids lead the list.
     */
    public class ActionReadSort implements Comparator<ActionRead> {
        @Override
        public int compare(ActionRead lhsBean, ActionRead rhsBean) {
            try {
                int lhs = Integer.parseInt(lhsBean.getmId());
                int rhs = Integer.parseInt(rhsBean.getmId());
                // Higher ids come first and equal ids return 0. Ids that fail to parse return -1.
                return lhs < rhs ? 1 : (lhs > rhs ? -1 : 0);
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
            return -1;
        }
    }

    /**
     * Runs one fetch. sortByAsc true means a first load or swipe refresh, and false means a
     * load-more that shows placeholder rows while it waits.
     */
    public class AsyncRefreshTask extends AsyncTask<Void, Void, Void> {

        private String mResponseFromApi;
        /**
         * isSuccess starts true and is overwritten only when doInBackground reaches the success
         * check.
         */
        private boolean isSuccess = true, isRefreshFeed = true,sortByAsc = false, isAutoRefresh = false;
        private String mErrorMessage = "";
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
            // The progress wheel appears only before the first data arrives. Later refreshes rely
            // on the swipe spinner instead.
            if (mArrayListAction == null) {
                mProgressWheel.setVisibility(View.VISIBLE);
            }
            // The load-more path assumes the list and adapter already exist. This holds because
            // the scroll listener that starts it is only attached once an adapter has been
            // created.
            if(!sortByAsc){
                // placeholder rows shown while more items are loading
                for(int i=0;i<mGridColumn;i++){
                    ActionRead actionRead = new ActionRead();
                    actionRead.setmId("-1000");
                    mArrayListAction.add(actionRead);
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // sortByAsc is passed as the refreshFeed flag, so it alone decides whether the
                // request is built from the first id or from the one before the placeholder.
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
                if(!sortByAsc){
                    mLoadMore = false;
                    // This removes at most the mGridColumn placeholder rows that onPreExecute added.
                    // It runs before parsing so the placeholders are gone before new items are
                    // merged and sorted.
                    for(int i=0;i<mGridColumn;i++){
                        if (mArrayListAction.size() > 0 && "-1000".equals(mArrayListAction.get(mArrayListAction.size() - 1).getmId())) {
                            mArrayListAction.remove(mArrayListAction.size() - 1);
                        }
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
                // Errors from a load-more are silent. Only a first load or refresh shows the
                // snackbar, unless it is an automatic refresh.
                if (isSuccess) {
                    // The first load, a swipe refresh and a load-more all parse with refreshFeed
                    // true, which adds to the existing list and creates it only when none exists.
                    parseDataFromApi(mResponseFromApi, true);
                } else {
                    // The empty layout is shown only when no list was ever loaded. A failed
                    // refresh keeps the existing rows.
                    if(sortByAsc) {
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

                // Stops the swipe spinner on every outcome. passDataToFragment starts it again
                // when it schedules its delayed update.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }

}
