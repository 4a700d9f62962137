/*
 * Shows a pull-to-refresh list of users who have not read one action item, fetched page by page
 * from the server and kept in descending numeric id order. onCreateView starts the first fetch
 * through refreshFeedFromApi. Its AsyncRefreshTask calls apiRefreshFeedMobcast in the background
 * and parseDataFromApi when done. Parsing fills mArrayListAction, then calls passDataToFragment,
 * which builds or updates the adapter on the UI thread one second later. Scrolling to the end runs
 * the same task in load-more mode with placeholder rows, and the shared mLoadMore flag blocks
 * overlapping loads. Tapping a row opens its image or posts a recommendation through
 * AsyncSendRecommendationTask.
 */
package com.application.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.application.beans.ActionRead;
import com.application.beans.Actions;
import com.application.ui.activity.ActionMotherActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.adapter.ActionUnReadRecyclerAdapter;
import com.application.ui.view.HorizontalDividerItemDecoration;
import com.application.ui.view.LoadToast;
import com.application.ui.view.MobcastProgressDialog;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.JSONRequestBuilder;
import com.application.utils.ObservableScrollViewCallbacks;
import com.application.utils.RetroFitClient;
import com.application.utils.ScrollUtils;
import com.application.utils.ThemeUtils;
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

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class ActionUnReadRecyclerViewFragment extends BaseFragment implements IFragmentCommunicator {

	private static final String TAG = "ActionUnReadRecyclerViewFragment";
	private Context mContext;
	private IActivityCommunicator mActivityCommunicator;
    private Activity mParentActivity;
	private GridLayoutManager mGridLayoutManager;
	private ObservableRecyclerView mRecyclerView;
	private View headerView;
	private FrameLayout mEmptyFrameLayout;
	private AppCompatTextView mEmptyTitleTextView, mEmptyMessageTextView;
	private AppCompatButton mEmptyRefreshBtn;
	private ProgressWheel mProgressWheel;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private boolean isGrid = false;
	/**
	 * Used both as the span count of the grid layout manager and as the number of placeholder rows
	 * a load-more request adds and later removes.
	 */
	private int mGridColumn = 1;
	private ActionUnReadRecyclerAdapter mAdapter;
	/**
	 * Built by parseDataFromApi and stays null until the first successful parse. Several null
	 * checks below use that to tell "never loaded" apart from "loaded".
	 */
	private ArrayList<ActionRead> mArrayListAction;

	private int whichTheme = 0;
	private String mId, mCategory;
	/**
	 * Filled from the response's "totalUser" field. When it is zero, the count reported to the
	 * activity falls back to the list size.
	 */
	private int mActionUserCount = 0;
	private boolean isSnackShown = false;

	int mFirstVisibleItem, mVisibleItemCount, mTotalItemCount;
	/**
	 * Set when a load-more request starts and cleared in AsyncRefreshTask.onPostExecute, so the
	 * scroll listener fires at most one load-more request at a time.
	 */
	private boolean mLoadMore = false;
    public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement IActivityCommunicator and be an ActionMotherActivity, or these
		// casts throw. Registering this fragment as mFragmentCommunicator lets the activity push
		// data in through passDataToFragment.
		mContext = getActivity();
		mActivityCommunicator = (IActivityCommunicator) mContext;
		((ActionMotherActivity) mContext).mFragmentCommunicator = this;
	}
	
	public static ActionUnReadRecyclerViewFragment newInstance(String id, String category) {
		ActionUnReadRecyclerViewFragment fragment = new ActionUnReadRecyclerViewFragment();
		// The fields are set directly and also stored as arguments, so the values survive when the
		// system recreates the fragment; onCreateView reads them back from the arguments.
		fragment.mId = id;
		fragment.mCategory = category;
		fragment.setArguments(actionArguments(id, category));
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = (View) inflater.inflate(R.layout.fragment_actiondetail, container, false);
		Bundle args = getArguments();
		// The arguments win over the fields only when they hold an "id" key.
		if (args != null && args.containsKey("id")) {
			mId = args.getString("id");
			mCategory = args.getString("category");
		}
		this.mParentActivity = getActivity();

		mRecyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.scroll);
		// This padding view is handed to the adapter as a header. That is why item clicks subtract
		// one from the position.
		headerView = LayoutInflater.from(mParentActivity).inflate(R.layout.padding, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mEmptyFrameLayout = (FrameLayout) rootView.findViewById(R.id.fragmentMobcastEmptyLayout);
        mProgressWheel = (ProgressWheel) rootView.findViewById(R.id.fragmentActionDetailProgress);
        mEmptyTitleTextView = (AppCompatTextView) rootView.findViewById(R.id.layoutEmptyTitleTv);
        mEmptyMessageTextView = (AppCompatTextView) rootView.findViewById(R.id.layoutEmptyMessageTv);
        mEmptyRefreshBtn = (AppCompatButton) rootView.findViewById(R.id.layoutEmptyRefreshBtn);
        
        mGridLayoutManager = new GridLayoutManager(mParentActivity, mGridColumn);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        this.whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
        setSwipeRefreshLayoutCustomisation();
        setMaterialRippleView();
        // The first load asks for 20 items in ascending mode. Only a successful response creates
        // the adapter, so the recycler listeners stay unset until then.
        syncDataWithApi();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs again on every resume. The adapter and scroll listeners are skipped while mAdapter
		// is null, so passDataToFragment calls setUiListener once it has created the adapter.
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
                refreshFeedFromApi(true, true, 20, false);
                mEmptyFrameLayout.setVisibility(View.GONE);
			}
		});
	}
	
	
	private void setSwipeRefreshLayoutCustomisation() {
		mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FD3F1F"), Color.parseColor("#FFCD00"), Color.parseColor("#8F46AD"),
				Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
		// Moves the refresh spinner so it starts at 100 px and ends at 180 px from the top,
		// instead of the default position.
		mSwipeRefreshLayout.setProgressViewOffset(false, 100, 180);
	}

	/**
	 * This is Recycler View Scroll Listener to load more data.
	 */
	private void setRecyclerScrollListener() {
		// Without an adapter there is nothing to page through, so no listener is set. It is
		// attached later through setUiListener.
		if (mAdapter != null) {
			mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);

					// Takes the top edge of the first attached child, or 0 when nothing is
					// attached. Pull-to-refresh is turned on only when that edge is not above the
					// list top, that is, when the list is scrolled to the very top.
					int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView
							.getChildAt(0).getTop();
					mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					mVisibleItemCount = mGridLayoutManager.getChildCount();
					mTotalItemCount = mGridLayoutManager.getItemCount();
					mFirstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
					if (!mLoadMore) {
						// Fires when the last attached row reaches the end of the data. Example:
						// with 20 items, the first visible at 14 and 6 attached rows, 6 + 14 = 20
						// >= 20, so page mode (sortByAsc false) asks for 20 older items.
						if ((mVisibleItemCount + mFirstVisibleItem) >= mTotalItemCount) {
							mLoadMore = true;
							refreshFeedFromApi(true, false, 20, false);
						}
					}
				}
			});
		}
	}
	
	private void setEmptyData() {
		try {
			// Hides the list and fills the empty layout with the unread-specific title and
			// message. Its refresh button goes back through refreshFeedFromApi.
			this.mRecyclerView.setVisibility(View.GONE);
			mEmptyFrameLayout.setVisibility(View.VISIBLE);
			mEmptyTitleTextView.setText(mParentActivity.getResources().getString(R.string.emptyActionTitle));
			mEmptyMessageTextView.setText(mParentActivity.getResources().getString(R.string.emptyActionUnReadMessage));
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	@SuppressLint("NewApi")
	private void setSwipeRefreshListener() {
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh is ignored until something has been loaded. Otherwise it fetches newer
				// items in ascending mode with limit 0.
				if (mArrayListAction != null && mArrayListAction.size() > 0) {
					refreshFeedFromApi(true, true, 0, false);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void refreshFeedFromApi(boolean apiRefreshFeed, boolean sortByAsc, int limit, boolean isAutoRefresh) {
		// When offline, nothing happens and no message is shown to the user.
		if (Utilities.isInternetConnected()) {
			if (AndroidUtilities.isAboveIceCreamSandWich()) {
				// Runs on the thread pool so a refresh does not wait in the single serial
				// AsyncTask queue behind a recommendation task or another refresh.
				new AsyncRefreshTask(apiRefreshFeed, sortByAsc, limit, isAutoRefresh).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
			} else {
				new AsyncRefreshTask(apiRefreshFeed, sortByAsc, limit, isAutoRefresh).execute();
			}
		}
	}

	/**
	 * This method is used to set the Adapter to RecyclerView.
	 */
	private void setRecyclerAdapter() {
		try {
			// No adapter is created for a null or empty list, which leaves mAdapter null and the
			// list listeners unset.
			if (mArrayListAction != null && mArrayListAction.size() > 0) {
				mAdapter = new ActionUnReadRecyclerAdapter(getActivity(), mArrayListAction, headerView);
				mRecyclerView.setVisibility(View.VISIBLE);
				mRecyclerView.setItemAnimator(new DefaultItemAnimator());
				mRecyclerView.setHasFixedSize(false);

				if (AndroidUtilities.isAboveIceCreamSandWich()) {
					// The adapter is wrapped twice, alpha then scale. From here on
					// mRecyclerView.getAdapter() returns the outer wrapper, and that wrapper is
					// what the notifyDataSetChanged calls elsewhere reach.
					AlphaInAnimationAdapter animationAdapterScalein = new AlphaInAnimationAdapter(mAdapter);
					ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(animationAdapterScalein);
					mRecyclerView.setAdapter(scaleInAnimationAdapter);
				} else {
					mRecyclerView.setAdapter(mAdapter);
				}
				// mAdapter acts as visibility provider, so the adapter decides which rows get a
				// divider.
				mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
						.color(Utilities.getDividerColor())
						.sizeResId(R.dimen.fragment_recyclerview_chat_divider)
						.visibilityProvider(mAdapter)
						.build());
                // Scroll callbacks and the initial-position jump apply only when the host activity
                // takes scroll events.
                if (mParentActivity instanceof ObservableScrollViewCallbacks) {
                    // Scroll to the specified position after layout
                    Bundle args = getArguments();
                    if (args != null && args.containsKey(ARG_INITIAL_POSITION)) {
                        final int initialPosition = args.getInt(ARG_INITIAL_POSITION, 0);
                        // The jump waits for a global layout pass, because scrolling before the
                        // rows are measured would have no target.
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
	 * This is Recycler Listener when someone clicks on RecyclerView Item
	 */
	private void setRecyclerAdapterListener() {
		if (mAdapter != null) {
			mAdapter.setOnItemClickListener(new ActionUnReadRecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// Subtracting one maps the clicked position onto mArrayListAction, treating
					// adapter position 1 as list index 0.
					position = position - 1;
					int viewId = view.getId();
                    if (viewId == R.id.itemRecyclerActionUnReadIv) {
						Intent mIntent = new Intent(mParentActivity, ImageFullScreenActivity.class);
						// The full-screen viewer receives a one-element array with this row's
						// image and starts at index 0.
						String[] arrayStringImage = { mArrayListAction.get(position).getmImage() };
						mIntent.putExtra("object", arrayStringImage);
						mIntent.putExtra("position", 0);
						startActivity(mIntent);
                        AndroidUtilities.enterWindowAnimation(getActivity());
                    } else if (viewId == R.id.itemRecyclerActionUnReadRecommendLayout) {
                        sendRecommendation(mArrayListAction.get(position).getmId());
					}
				}
			});
		}
	}
	
	/*
	 * This is the listener, fired by the Container Activity. This is a way
	 * through which Activity can communicate with Fragment.
	 */
	@Override
	public void passDataToFragment(int identify, String type, String result, boolean internetAccess) {
		try {
			// Only unread-type messages are handled. The identify, result and internetAccess
			// arguments are not read.
			if (type.equalsIgnoreCase(Actions.getInstance().getUnread())) {
				if (mArrayListAction != null && mArrayListAction.size() > 0) {
					mSwipeRefreshLayout.setEnabled(true);
					mSwipeRefreshLayout.setRefreshing(true);
					// The UI update is posted with a 1000 ms delay. The refresh spinner stays on
					// until it runs.
					AndroidUtilities.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							if (mAdapter != null) {
								mProgressWheel.setVisibility(View.GONE);
								// Once an adapter exists, it is handed the current list and the
								// wrapping adapter is notified, so new rows appear without
								// rebuilding the list.
								mAdapter.addActionReadObjList(mArrayListAction);
								mRecyclerView.getAdapter().notifyDataSetChanged();
							} else {
								if (mArrayListAction != null && mArrayListAction.size() > 0) {
									mProgressWheel.setVisibility(View.GONE);
									setRecyclerAdapter();
									setUiListener();
									// Covers a list that setEmptyData hid earlier: once data
									// arrives, the empty layout goes away and the list shows
									// again.
									if (mRecyclerView.getVisibility() == View.GONE) {
										mEmptyFrameLayout.setVisibility(View.GONE);
										mRecyclerView.setVisibility(View.VISIBLE);
									}
								} else {
									setEmptyData();
								}
							}
							mSwipeRefreshLayout.setRefreshing(false);
							// Example: with totalUser 0 and 12 rows loaded, the activity is told
							// 12; with totalUser 35, it is told 35, whatever the list size.
							mActivityCommunicator.passDataToActivity(mActionUserCount == 0 ? mArrayListAction.size() : mActionUserCount, 
									Actions.getInstance().getUnread());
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

	/**
	 * Runs one fetch. sortByAsc true asks for items newer than the head of the list (first load or
	 * refresh), false asks for the next page of older items.
	 */
	public class AsyncRefreshTask extends AsyncTask<Void, Void, Void> {
		private boolean isSuccess = true;
		private String mResponseFromApi, mErrorMessage = "";
		private boolean isRefreshFeed = true;
		private boolean sortByAsc = false;
		private boolean isAutoRefresh = false;
		private int limit;

		public AsyncRefreshTask(boolean apiRefreshFeed, boolean sortByAsc, int limit, boolean isAutoRefresh) {
			this.isRefreshFeed = apiRefreshFeed;
			this.sortByAsc = sortByAsc;
			this.limit = limit;
			this.isAutoRefresh = isAutoRefresh;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress wheel shows only before the first successful load. Later refreshes rely
			// on the swipe spinner.
			if (mArrayListAction == null) {
				mProgressWheel.setVisibility(View.VISIBLE);
			}
			if (!sortByAsc) {
				// In page mode, mGridColumn placeholder rows with id "-1000" are appended as a
				// loading row. onPostExecute removes the same number from the end before any
				// parsed data is added.
				for (int countGrid = 0; countGrid < mGridColumn; countGrid++) {
					ActionRead actionObj = new ActionRead();
					actionObj.setmId("-1000");
					mArrayListAction.add(actionObj);
				}
				mRecyclerView.getAdapter().notifyDataSetChanged();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any exception is logged and leaves isSuccess at its starting value of true.
				// Parsing then catches a null response on its own.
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
					// Clearing the flag here, after the placeholders are removed, lets the next
					// scroll to the end fetch another page.
					mLoadMore = false;
					for (int countGrid = 0; countGrid < mGridColumn; countGrid++) {
						mArrayListAction.remove(mArrayListAction.size() - 1);
					}
					mRecyclerView.getAdapter().notifyDataSetChanged();
				}
				if (isSuccess) {
					// Parsing always runs in insert-at-head mode, whichever mode the request used.
					// The final sort restores descending id order.
					parseDataFromApi(mResponseFromApi, true);
				} else {
					// Error snack bars appear only for user-started ascending requests. The empty
					// view is shown only when nothing has been loaded before.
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
				// Stops the spinner in both the success and the failure case.
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			} catch (Exception e) {
				FileLog.e(TAG, e);
			}
		}
	}

	public String apiRefreshFeedMobcast(boolean sortByAsc, int limit) {
		try {
			JSONObject json = null;
			// Ascending requests anchor on the id at the head of the list, or "0" when nothing is
			// loaded yet, so the server returns items newer than what is shown.
			if (sortByAsc) {
				json = JSONRequestBuilder.getPostFetchFeedActionDetail(sortByAsc, limit, mArrayListAction != null && !mArrayListAction.isEmpty() ? mArrayListAction.get(0).getmId()
						: "0", mCategory, mId, Actions.getInstance().getUnread());
			} else {
				// Page requests anchor on the element at size - 2. With one column, onPreExecute
				// has added one placeholder row at the end, so this is the last real item.
				json = JSONRequestBuilder.getPostFetchFeedActionDetail(sortByAsc, limit, mArrayListAction.get(mArrayListAction.size() - 2).getmId(),
						mCategory, mId, Actions.getInstance().getUnread());
			}
			// Returns the raw response string, or null if the request or the JSON building throws.
			String response = (String) RetroFitClient.apiRequest(new OkHttpClient(), 1, null, json, TAG, null, null);
			return response;
		} catch (Exception e) {
			FileLog.e(TAG, e);
			return null;
		}
	}
	
	public void parseDataFromApi(String response, boolean sortByAsc) {
		try {
			// Does nothing unless the server reports success and the response's actionType matches
			// the unread type.
			if (Utilities.isSuccessFromApi(response)) {
				JSONObject jsonObj = new JSONObject(response);
				JSONArray jsonArrayOrder = jsonObj.getJSONArray("actionDetail");
				// If totalUser is not a number, the exception ends the whole parse and the list is
				// left unchanged.
				mActionUserCount = Integer.parseInt(jsonObj.getString("totalUser"));
				if (jsonObj.getString("actionType").equalsIgnoreCase(Actions.getInstance().getUnread())) {
					if (!sortByAsc) {
						// In append mode the list is replaced, not extended. In insert mode it is
						// created only once and then kept.
						mArrayListAction = new ArrayList<>();
					} else {
						if (mArrayListAction == null) {
							mArrayListAction = new ArrayList<>();
						}
					}
					
					for (int index = 0; index < jsonArrayOrder.length(); index++) {
						JSONObject jsonObject = jsonArrayOrder.getJSONObject(index);
						ActionRead actionObj = new ActionRead();
						actionObj.setmId(jsonObject.getString("id"));
						actionObj.setmName(jsonObject.getString("name"));
						actionObj.setmImage(jsonObject.getString("image"));
						// Designation and store name are optional: if either is missing, the row
						// is still added with the fields read so far.
						try {
							actionObj.setmDesignation(jsonObject.getString("designation"));
							actionObj.setmStoreName(jsonObject.getString("storeName"));
						} catch (Exception e) {
							FileLog.e(TAG, e);
						}
						
						if (!sortByAsc) {
							mArrayListAction.add(actionObj);
						} else {
							// Each new row goes to the head, so a refresh puts newer ids first
							// even before the sort.
							mArrayListAction.add(0, actionObj);
						}
					}
					// Sorts the whole list by descending numeric id. Example: ids 12, 30, 7 become
					// 30, 12, 7.
					Collections.sort(mArrayListAction, new ActionReadSort());
					if (sortByAsc) {
						// The identify values -786 and 0 differ by mode, but passDataToFragment
						// does not read identify.
						passDataToFragment(-786, Actions.getInstance().getUnread(), null, false);
					} else {
						passDataToFragment(0, Actions.getInstance().getUnread(), null, false);
					}
				}
			}
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}
	
	@TargetApi(11)
	private void sendRecommendation(String recommendObjId) {
		// An empty id is ignored. When offline, the user gets a snack bar and no request is sent.
		if (!TextUtils.isEmpty(recommendObjId)) {
			// First we will check for availability of Internet.
			if (Utilities.isInternetConnected()) {
				if (AndroidUtilities.isAboveIceCreamSandWich()) {
					new AsyncSendRecommendationTask(recommendObjId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
				} else {
					new AsyncSendRecommendationTask(recommendObjId).execute();
				}
			} else {
				AndroidUtilities.showSnackBar(mParentActivity, getResources().getString(R.string.internet_unavailable));
			}
		}
	}

	public class AsyncSendRecommendationTask extends AsyncTask<Void, Void, Void> {
		private boolean isSuccess = true;
		private String mResponseFromApi, mErrorMessage = "";
		private MobcastProgressDialog mProgressDialog;
		private LoadToast mLoadToast;
		private String mUserId;
		
		public AsyncSendRecommendationTask(String userId) {
			this.mUserId = userId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The toast takes the app theme color and sits 220 px down from its default position.
			// success() or error() later closes it according to the outcome.
			mLoadToast = new LoadToast(mParentActivity);
			mLoadToast.setText(ApplicationLoader.getApplication().getResources().getString(R.string.loadingRecommendation));
            mLoadToast.setProgressColor(Color.WHITE);
			mLoadToast.setTextColor(Color.WHITE);
			mLoadToast.setBackgroundColor(ThemeUtils.getThemeColor(mParentActivity, whichTheme));
			mLoadToast.setTranslationY(220);
			mLoadToast.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				mResponseFromApi = apiSendRecommendation(mUserId);
				isSuccess = Utilities.isSuccessFromApi(mResponseFromApi);
			} catch (Exception e) {
				FileLog.e(TAG, e);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (mLoadToast != null) {
					mLoadToast.error();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// A successful call shows the server's success message through the one-argument
				// parseDataFromApi. A failed call shows the server's error message.
				if (isSuccess) {
					if (mLoadToast != null) {
						mLoadToast.success();
					}
					parseDataFromApi(mResponseFromApi);
				} else {
					mErrorMessage = Utilities.getErrorMessageFromApi(mResponseFromApi);
					if (mLoadToast != null) {
						mLoadToast.error();
					}
					AndroidUtilities.showSnackBar(mParentActivity, mErrorMessage);
				}
			} catch (Exception e) {
				FileLog.e(TAG, e);
            }
		}
	}
	
	private String apiSendRecommendation(String userId) {
		try {
			// The request is keyed by this fragment's action id and category plus the chosen row's
			// user id.
			JSONObject json = JSONRequestBuilder.getPostUnreadRecommendation(mId, mCategory, userId);
			String response = (String) RetroFitClient.apiRequest(new OkHttpClient(), 1, null, json, TAG, null, null);
			return response;
		} catch (Exception e) {
			FileLog.e(TAG, e);
			return null;
		}
	}
	
	private void parseDataFromApi(String response) {
		try {
			// A null or empty response shows nothing.
			if (!TextUtils.isEmpty(response)) {
				AndroidUtilities.showSnackBar(mParentActivity, Utilities.getSuccessMessageFromApi(response));
			}
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}
	
	/**
	 * Orders rows by numeric id, highest first. Placeholder rows with id "-1000" sort after every
	 * non-negative id.
	 */
	public class ActionReadSort implements Comparator<ActionRead> {

		/*
		 * Orders items by numeric id, highest id first.
		 */
		@Override
		public int compare(ActionRead o1, ActionRead o2) {
			int i = 0;
			try {
				int id1 = Integer.parseInt(o1.getmId());
				int id2 = Integer.parseInt(o2.getmId());
				if (id1 < id2) {
					i = 1;
				} else if (id1 > id2) {
					i = -1;
				}
			} catch (Exception e) {
				FileLog.e(TAG, e);
			}
			return i;
		}
	}
	
}
