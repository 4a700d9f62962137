/*
 * A screen that lists the message entries of one action. The list is fetched from the server as
 * JSON pages and kept sorted with the highest numeric id first. The first load and each swipe
 * refresh request rows newer than the top id. Scrolling to the end appends a placeholder row and
 * requests rows older than the last real row. Each parsed response goes through
 * passDataToFragment, which builds or updates the adapter, shows the empty state when there is
 * nothing to show, and reports a count to the hosting activity.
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
import com.application.ui.activity.ActionAwardActivity;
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

public class ActionAMessageRecyclerViewFragment extends BaseFragment implements IFragmentCommunicator{


	private static final String TAG = "ActionAMessageRecyclerViewFragment";
	private Context mContext;
	/**
	 * Set from the host in onAttach and used to report the item or user count after each load.
	 */
	private IActivityCommunicator mActivityCommunicator;
	public static final String ARG_INITIAL_POSITION = "ARG_INITIAL_POSITION";
	private GridLayoutManager mGridLayoutManager;
	private ActionMessageRecyclerAdapter mAdapter;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Activity mParentActivity;
	private FrameLayout mEmptyFrameLayout;
	private ProgressWheel mProgressWheel;

	private AppCompatTextView mEmptyMessageTextView;
	private AppCompatButton mEmptyRefreshBtn;
	private boolean isGrid = false;
	/**
	 * Number of grid columns and also the number of placeholder rows a load-more adds; older-page
	 * requests read index size() - 2, which assumes exactly one placeholder.
	 */
	private int mGridColumn = 1;
	private String mCategory;
	private ArrayList<ActionMessage> mArrayListAction;

	/**
	 * Passed as the position when a refresh has been parsed, while a load-more passes 0.
	 */
	private static final int UPDATE_LIST = -786;
	private int whichTheme = 0;
	private AppCompatTextView mEmptyTitleTextView;
    private String mId;
	private int mActionUserCount=0;
	/**
	 * True while an older-page request is running, so further scroll events do not start another;
	 * onPostExecute clears it for load-more tasks.
	 */
	private boolean mLoadMore=false;
	int mTotalItemCount, mFirstVisibleItem,mVisibleItemCount;
	private ObservableRecyclerView mRecyclerView;
	/**
	 * Padding layout handed to the adapter as its first row, which is why click positions are
	 * shifted down by one.
	 */
	private View headerView;
	/**
	 * The host must be both an IActivityCommunicator and an ActionAwardActivity, or the casts
	 * throw; the fragment registers itself as the activity's fragment communicator here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity();
		mActivityCommunicator = (IActivityCommunicator) mContext;
		((ActionAwardActivity) mContext).mFragmentCommunicator = this;
	}

	/**
	 * Stores id and category both in fields and in the arguments bundle, so a fragment the system
	 * recreates from arguments still gets them back in onCreateView.
	 */
	public static ActionAMessageRecyclerViewFragment newInstance(String id, String category) {
		ActionAMessageRecyclerViewFragment f = new ActionAMessageRecyclerViewFragment();
		f.mId = id;
		f.mCategory = category;
		f.setArguments(actionArguments(id, category));
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_actiondetail, container, false);
		Bundle args = getArguments();
		// Only overwrites the fields when the bundle holds an "id" key; otherwise the values set
		// by newInstance stay.
		if (args != null && args.containsKey("id")) {
			mId = args.getString("id");
			mCategory = args.getString("category");
		}
		mParentActivity = getActivity();
		mRecyclerView = (ObservableRecyclerView) view.findViewById(R.id.scroll);
		headerView = LayoutInflater.from(mParentActivity).inflate(R.layout.padding, null);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		mEmptyFrameLayout = (FrameLayout) view.findViewById(R.id.fragmentMobcastEmptyLayout);
		mProgressWheel = (ProgressWheel) view.findViewById(R.id.fragmentActionDetailProgress);

		mEmptyTitleTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyTitleTv);
		mEmptyMessageTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyMessageTv);
		mEmptyRefreshBtn = (AppCompatButton) view.findViewById(R.id.layoutEmptyRefreshBtn);

		// With mGridColumn at 1 the grid behaves as a single-column list.
		mGridLayoutManager = new GridLayoutManager(mParentActivity, mGridColumn);
		mRecyclerView.setLayoutManager(mGridLayoutManager);

		whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();

		setSwipeRefreshLayoutCustomisation();
		setMaterialRippleView();
		// Starts the first fetch before any adapter exists; the adapter is built later, when
		// parseDataFromApi calls passDataToFragment.
		syncDataWithApi();
		return view;
	}
   /**
    * Listeners are attached on every resume; the adapter and scroll listeners are skipped while
    * mAdapter is still null and are attached again once the adapter is created.
    */
   @Override
	public void onResume() {
		super.onResume();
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
			// Refresh direction with a page size of 20; with an empty list the request uses "0" as
			// its reference id.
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
			public void onClick(View view) {
				// Same request as the first load, used from the empty-state button; the empty
				// layout is hidden straight away, before any result arrives.
				refreshFeedFromApi(true, true, 20, false);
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
		// The spinner starts at 100 px and ends at 180 px from the top, without scaling.
		mSwipeRefreshLayout.setProgressViewOffset(false, 100, 180);
	}

	private void setRecyclerScrollListener() {
		if (mAdapter != null) {
			mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);

					// The first child's top is negative once the list has scrolled, so
					// pull-to-refresh stays enabled only while the top row is fully in place.
					int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
					mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					mVisibleItemCount = mGridLayoutManager.getChildCount();
					mTotalItemCount = mGridLayoutManager.getItemCount();
					mFirstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
					if (!mLoadMore) {
						// Fires when the last visible position reaches the item count. For
						// example, 20 items, first visible 14 and 6 visible gives 20 >= 20, so an
						// older page is requested.
						if ((mVisibleItemCount
								+ mFirstVisibleItem) >= mTotalItemCount && Utilities.isInternetConnected()) {
							mLoadMore=true;
							refreshFeedFromApi(true,false,20,false);
						}
					}

				}
			});
		}
	}

	/**
	 * Replaces the list with the empty layout and its action-specific title and message.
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

	/**
	 * Swipe Refresh listener
	 */
	@SuppressLint("NewApi")
	private void setSwipeRefreshListener() {
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull only fetches when rows are already loaded and the device is online;
				// otherwise the spinner is stopped at once. The limit passed here is 0.
				if (mArrayListAction != null && mArrayListAction.size() > 0 && Utilities.isInternetConnected()) {
					refreshFeedFromApi(true,true,0,false);
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

	/**
	 * Does nothing when offline. Where isAboveIceCreamSandWich holds, the task runs on the shared
	 * thread pool so it does not wait behind other AsyncTasks on the serial executor.
	 */
	@SuppressLint("NewApi")
	private void refreshFeedFromApi(boolean isRefreshFeed, boolean isSortByAsc, int limit, boolean isAutoRefresh) {
		if (Utilities.isInternetConnected()) {
			if (AndroidUtilities.isAboveIceCreamSandWich()) {
				new AsyncRefreshTask(isRefreshFeed, isSortByAsc, limit, isAutoRefresh).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
			} else {
				new AsyncRefreshTask(isRefreshFeed, isSortByAsc, limit, isAutoRefresh).execute();
			}
		}
	}

	private void setRecyclerAdapter() {
		try {
			// No adapter is created for an empty or null list, so callers must handle that case
			// with setEmptyData.
			if (mArrayListAction != null && mArrayListAction.size() > 0) {
				mAdapter = new ActionMessageRecyclerAdapter(getActivity(), mArrayListAction,headerView);
				mRecyclerView.setVisibility(View.VISIBLE);
				mRecyclerView.setItemAnimator(new DefaultItemAnimator());
				mRecyclerView.setHasFixedSize(false);
				if (AndroidUtilities.isAboveIceCreamSandWich()) {
					// The real adapter is wrapped twice for the fade and scale entry effects, so
					// later change notifications go through mRecyclerView.getAdapter() to reach
					// the outer wrapper.
					AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mAdapter);
					ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
					mRecyclerView.setAdapter(scaleAdapter);
				} else {
					mRecyclerView.setAdapter(mAdapter);
				}

				// The adapter is also the divider's visibility provider, so it decides which rows
				// get a divider.
				mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
						.color(Utilities.getDividerColor())
						.sizeResId(R.dimen.fragment_recyclerview_chat_divider)
						.visibilityProvider(mAdapter)
						.build());

				// Only hosts that implement the scroll callbacks receive scroll events; the
				// initial position is applied after the next layout pass, when the rows have
				// sizes.
				if (mParentActivity instanceof ObservableScrollViewCallbacks) {
					/**
					 * get ARG_INITIAL_POSITION from bundle, scroll it to initial position.
					 */
					Bundle args = getArguments();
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
			}
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Only clicks on the row's image view do anything; other views in the row are ignored.
	 */
	private void setRecyclerAdapterListener() {

		if (mAdapter != null) {
			mAdapter.setOnItemClickListener(new ActionMessageRecyclerAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, int position) {
					// the adapter's first row is the header view
					position=position-1;
					if(view.getId()==R.id.itemRecyclerActionMessageIv){
						Intent i = new Intent(mParentActivity,ImageFullScreenActivity.class);
						i.putExtra("object", new String[]{mArrayListAction.get(position).getmImage()});
						i.putExtra("objectlink", new String[]{mArrayListAction.get(position).getmImage()});
						// A one-element image array is sent as both the image list and the link
						// list, so the viewer opens at index 0.
						i.putExtra("position", 0);
						startActivity(i);
						AndroidUtilities.enterWindowAnimation(getActivity());
					}


				}


			});
		}
	}


	/**
	 * Runs only when fromWhere matches the message action type. The result does not depend on
	 * position, fragmentTag or isRefresh, so the 0 and UPDATE_LIST callers take the same path.
	 */
	@Override
	public void passDataToFragment(int position, String fromWhere, String fragmentTag, boolean isRefresh) {
		try {
			if (fromWhere.equalsIgnoreCase(Actions.getInstance().getMessage())) {
				if (mArrayListAction != null && mArrayListAction.size() > 0) {
					mSwipeRefreshLayout.setEnabled(true);
					// The refresh spinner is shown during the one-second delay below and cleared
					// at the end of the posted runnable.
					mSwipeRefreshLayout.setRefreshing(true);

					AndroidUtilities.runOnUIThread(new Runnable() {

						@Override
						public void run() {
							if (mAdapter != null) {
								mProgressWheel.setVisibility(View.GONE);
								// An existing adapter receives the whole current list, and
								// notifying the outer wrapper redraws it.
								mAdapter.addActionMessageObjList(mArrayListAction);
								mRecyclerView.getAdapter().notifyDataSetChanged();

							} else {
								if (mArrayListAction != null && mArrayListAction.size() > 0) {
									mProgressWheel.setVisibility(View.GONE);

									// On the first successful load the adapter is created here,
									// and setUiListener attaches the click and scroll listeners
									// that onResume could not attach yet.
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
							// Reports the server's totalUser when it is non-zero and the loaded
							// row count otherwise. For example, totalUser 0 with 12 rows reports
							// 12.
							mActivityCommunicator.passDataToActivity(mActionUserCount==0?mArrayListAction.size():mActionUserCount,Actions.getInstance().getMessage());

						}
					}, 1000);
				} else {
					// No rows at all: the empty state is shown and the raw totalUser value is
					// reported without delay.
					mProgressWheel.setVisibility(View.GONE);
					setEmptyData();
					mActivityCommunicator.passDataToActivity(mActionUserCount, Actions.getInstance().getMessage());
				}
			}

		} catch (Exception e) {
			FileLog.e(TAG, e);
		}

	}


	/**
	 * Performs one fetch: UI preparation on the main thread, the network call in the background,
	 * then cleanup and parsing back on the main thread. isSortByAsc true means a refresh for newer
	 * rows; false means a load-more for older rows.
	 */
	public class AsyncRefreshTask extends AsyncTask<Void, Void, Void> {

		private boolean isRefreshFeed = true;
		private boolean isSuccess = true;
		private boolean isSortByAsc = false;
		private String mErrorMessage = "";
		private int limit;
		private String mResponseFromApi;
		private boolean isAutoRefresh = false;

		public AsyncRefreshTask(boolean isRefreshFeed, boolean isSortByAsc, int limit, boolean isAutoRefresh) {
			this.isRefreshFeed = isRefreshFeed;
			this.isSortByAsc = isSortByAsc;
			this.limit = limit;
			this.isAutoRefresh = isAutoRefresh;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The progress wheel is shown only before the first load, while there is no list yet.
			if(mArrayListAction==null)
			    mProgressWheel.setVisibility(View.VISIBLE);

			if (!isSortByAsc) {
				// placeholder rows shown while more items load
				for(int i=0;i<mGridColumn;i++)
				{
					ActionMessage fd=new ActionMessage();
					fd.setmId("-1000");
					mArrayListAction.add(fd);
				}

				// The placeholders must be in the list before doInBackground runs, because the
				// older-page request reads its reference id from index size() - 2.
				mRecyclerView.getAdapter().notifyDataSetChanged();
			}

		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// The request and the success check run off the main thread; the response is
				// parsed later in onPostExecute.
				mResponseFromApi = apiRefreshFeedMobcast(isSortByAsc,limit);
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

				// Clearing the flag here, before parsing, lets the next scroll to the end request
				// another page even when this one failed.
				if (!isSortByAsc) {
                    mLoadMore=false;
                    for(int i=0;i<mGridColumn;i++)
                    {
                        // Removes the rows that onPreExecute appended, found by their "-1000" id at
                        // the end, since a refresh may have changed the list in between.
                        if (!mArrayListAction.isEmpty() && "-1000".equals(mArrayListAction.get(mArrayListAction.size() - 1).getmId()))
                            mArrayListAction.remove(mArrayListAction.size()-1);
                    }

					mRecyclerView.getAdapter().notifyDataSetChanged();
				}

				if (isSuccess) {
					// The flag is inverted on purpose. A refresh (isSortByAsc true) creates the
					// list on the first load and otherwise adds to it. A load-more (false) keeps
					// the existing rows and adds the new ones.
					parseDataFromApi(mResponseFromApi, isSortByAsc ? false : true);
				} else {
					// Failures are reported only for refreshes, and the snackbar is skipped for
					// auto-refreshes; the empty state is used only when nothing was ever loaded.
					if (isSortByAsc) {
						if (!isAutoRefresh) {
							AndroidUtilities.showSnackBar(getActivity(), Utilities.getErrorMessageFromApi(mResponseFromApi));

						}
						if (mArrayListAction == null) {
							setEmptyData();
						}
					}
					// On success the wheel is hidden by passDataToFragment instead.
					if (mProgressWheel != null) {
						mProgressWheel.setVisibility(View.GONE);
					}
				}

				// Stops a swipe spinner that is still running, whatever the outcome.
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}

			} catch (Exception e) {
				FileLog.e(TAG, e);
			}
		}
	}


	/**
	 * Builds the JSON request and sends it through RetroFitClient with a new OkHttpClient per
	 * call; returns null when building or sending throws.
	 */
	public String apiRefreshFeedMobcast(boolean isSortByAsc, int limit) {
		try {
			JSONObject jsonObject;
			if (isSortByAsc) {
				// Because the list is sorted highest id first, index 0 holds the newest row, which
				// serves as the reference for fetching newer rows.
				jsonObject = JSONRequestBuilder.getPostFetchFeedActionDetail(isSortByAsc, limit, mArrayListAction == null || mArrayListAction.isEmpty() ? "0" : mArrayListAction.get(0).getmId(),mCategory,mId,Actions.getInstance().getMessage());
			} else {
				// With one placeholder at the end, size() - 2 is the last real row, the oldest
				// one. For example, 20 real rows plus 1 placeholder gives size 21, and index 19 is
				// read.
				jsonObject = JSONRequestBuilder.getPostFetchFeedActionDetail(isSortByAsc, limit, mArrayListAction.get(mArrayListAction.size() - 2).getmId(),mCategory,mId,Actions.getInstance().getMessage());
			}
			OkHttpClient httpClient=new OkHttpClient();
			return RetroFitClient.apiRequest(httpClient, 1, null, jsonObject,TAG,null,null);

		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
		return null;
	}


	/**
	 * Any missing key or bad number throws and is only logged, so rows added before the failure
	 * stay in the list and no update is passed on.
	 */
	public void parseDataFromApi(String responseFromApi, boolean isRefreshFeed) {
		try {
			if (Utilities.isSuccessFromApi(responseFromApi)) {
				JSONObject jsonObject = new JSONObject(responseFromApi);
				JSONArray feedArray = jsonObject.getJSONArray("actionDetail");
                                    // totalUser arrives as a string and is parsed to an int; a
                                    // non-numeric value ends parsing here.
                                    mActionUserCount=Integer.parseInt(jsonObject.getString("totalUser"));
                                    String actionType=jsonObject.getString("actionType");
				// Responses for any other action type are dropped without changing the list.
				if(actionType.equalsIgnoreCase(Actions.getInstance().getMessage())){
					if (!isRefreshFeed) {
						if(mArrayListAction==null)
							mArrayListAction = new ArrayList<>();
					}else{
						if(mArrayListAction==null)
							mArrayListAction = new ArrayList<>();
					}

					// Refresh rows are inserted at the front and load-more rows appended, but the
					// sort below sets the final order either way.
					for (int i = 0; i < feedArray.length(); i++) {
						JSONObject feedobj = feedArray.getJSONObject(i);
						ActionMessage fd=new ActionMessage();
						fd.setmId(feedobj.getString("id"));
						fd.setmName(feedobj.getString("name"));
						fd.setmImage(feedobj.getString("image"));
						fd.setmMessage(feedobj.getString("message"));

						if (!isRefreshFeed)
							mArrayListAction.add(fd);
						else
							mArrayListAction.add(0,fd);
					}
					// Higher numeric ids come first. The compare method returns 1 when the left
					// id is the smaller one, 0 when they are equal and -1 otherwise. Ids that do
					// not parse sort last.
					Collections.sort(mArrayListAction, new ActionMessageSort());
					// Both branches hand the updated list to passDataToFragment for display.
					if (!isRefreshFeed)
						passDataToFragment(0, Actions.getInstance().getMessage(), null, false);
					else
						passDataToFragment(UPDATE_LIST, Actions.getInstance().getMessage(), null, false);

				}

			}
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Comparator class to sort arraylist by id, highest first.
	 */
	public class ActionMessageSort implements Comparator<ActionMessage> {

		@Override
		public int compare(ActionMessage lhs, ActionMessage rhs) {
			int fAnnouncementMessageId = parseId(lhs);
			int sAnnouncementMessageId = parseId(rhs);
			// Explicit comparisons are used instead of subtracting the ids, because subtracting
			// Integer.MIN_VALUE would overflow. For example, 5 minus MIN_VALUE wraps around to a
			// negative number.
			if (fAnnouncementMessageId < sAnnouncementMessageId) {
				return 1;
			}
			return fAnnouncementMessageId == sAnnouncementMessageId ? 0 : -1;
		}

		/**
		 * Any failure, including a non-numeric or missing id, is logged and mapped to
		 * Integer.MIN_VALUE.
		 */
		private int parseId(ActionMessage message) {
			try {
				return Integer.parseInt(message.getmId());
			} catch (Exception e) {
				FileLog.e(TAG, e);
			}
			return Integer.MIN_VALUE;
		}
	}
}
