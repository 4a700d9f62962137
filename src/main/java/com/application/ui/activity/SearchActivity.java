/*
 * Searches the targeted rows of the content provider for a typed term and lists the matches,
 * newest first. The search box's onSearch goes to searchQuery, which starts a SearchAsyncTask; its
 * worker thread runs queryDatabase, and onPostExecute refills the list on the main thread.
 * mArrayList is the one list shared by the adapter and the item-click handler, so a tapped
 * position always points at the row on screen. mSearchAsyncTask holds only the latest search;
 * starting a new one or destroying the screen cancels the running one.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.application.beans.Search;
import com.application.sqlite.DBConstant;
import com.application.ui.adapter.SearchRecyclerAdapter;
import com.application.ui.view.HorizontalDividerItemDecoration;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.SearchBox;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.AnalyticsTracker;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Searches the targeted content from TargetRecyclerActivity. Intent extras: "category" (the list's
 * category, handed on to the detail screen), "moduleFilter" (true limits the search to
 * "moduleId") and "moduleId". A tap opens the detail screen of the match's media type.
 */
public class SearchActivity extends SwipeBackBaseActivity {

    private static final String TAG = SearchActivity.class.getSimpleName();

    private String mCategory;
    private String mModuleId;
    /**
     * Set together with mModuleId; the query is limited to that module only when this is true and
     * the id is not empty.
     */
    private boolean isModuleFilter;

    private Toolbar mToolBar;
    private SearchBox mSearchBox;
    private ProgressWheel mSearchProgress;
    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyFrameLayout;
    private AppCompatTextView mEmptyMessageTextView;
    private AppCompatButton mEmptySearchButton;

    private SearchRecyclerAdapter mAdapter;
    /**
     * The adapter is given this same instance, so results must be swapped in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Search> mArrayList = new ArrayList<>();
    /**
     * The newest search only; onCancelled compares itself with this field to decide whether it may
     * hide the progress wheel.
     */
    private SearchAsyncTask mSearchAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mother);
        setSecurity();
        getIntentData();
        // initUi must run before setUiListener, which attaches listeners to the views found here.
        // If a view is missing, setUiListener's own catch logs the failure.
        initUi();
        setUiListener();
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            mCategory = intent.getStringExtra("category");
            mModuleId = intent.getStringExtra("moduleId");
            isModuleFilter = intent.getBooleanExtra("moduleFilter", false);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        try {
            mToolBar = (Toolbar) findViewById(R.id.toolbarLayout);
            mToolBar.setVisibility(View.GONE);
            mSearchBox = (SearchBox) findViewById(R.id.searchbox);
            // The wheel belongs to the search box, so search progress shows inside the box rather
            // than in the list.
            mSearchProgress = mSearchBox.getProgressWheel();
            mRecyclerView = (RecyclerView) findViewById(R.id.scroll);
            mEmptyFrameLayout = (FrameLayout) findViewById(R.id.searchEmptyLayout);
            mEmptyMessageTextView = (AppCompatTextView) findViewById(R.id.layoutEmptyMessageTv);
            mEmptySearchButton = (AppCompatButton) findViewById(R.id.layoutEmptyRefreshBtn);
            mRecyclerView.setLayoutManager(new WrapLinearLayoutManager(this));
            mAdapter = new SearchRecyclerAdapter(this, mArrayList);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .color(Utilities.getDividerColor())
                    .sizeResId(R.dimen.fragment_recyclerview_divider_1)
                    .visibilityProvider(mAdapter)
                    .build());
            mSearchBox.revealFromMenuItem(R.id.action_search, this);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setUiListener() {
        try {
            mSearchBox.setMenuListener(new SearchBox.MenuListener() {
                @Override
                public void onMenuClick() {
                    onBackPressed();
                }
            });
            mSearchBox.setSearchListener(new SearchBox.SearchListener() {
                @Override
                public void onSearchOpened() {
                }

                @Override
                public void onSearchClosed() {
                    // Closing the search box leaves the screen, just as the menu icon does.
                    onBackPressed();
                }

                @Override
                public void onSearchTermChanged() {
                }

                @Override
                public void onSearch(String searchTerm) {
                    searchQuery(searchTerm);
                }

                @Override
                public void onSearchCleared() {
                    // Clearing hides both the list and the empty message, so the screen is blank
                    // until the next search; mArrayList keeps the old matches.
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyFrameLayout.setVisibility(View.GONE);
                }
            });
            // The empty-state button clears the query, which hides the list and the message.
            mEmptySearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchBox.getSearchEditText().setText("");
                }
            });
            mAdapter.setOnItemClickListener(new SearchRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes mArrayList, the adapter's own data, so it matches the
                    // tapped row.
                    openSearchResult(mArrayList.get(position));
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.recordScreenView(AnalyticsTracker.ActivityName.SearchActivity, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }

    @Override
    protected void onDestroy() {
        // cancel(true) stops onPostExecute from running, so a search that finishes late never
        // touches the views of a destroyed screen.
        if (mSearchAsyncTask != null) {
            mSearchAsyncTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Starts a search for a term of two or more characters, cancelling one still running.
     */
    private void searchQuery(String searchTerm) {
        try {
            // Searches need at least two characters: "a" does nothing and "ab" searches.
            // TextUtils.isEmpty also turns away a null term.
            if (!TextUtils.isEmpty(searchTerm) && searchTerm.length() > 1) {
                mSearchProgress.setVisibility(View.VISIBLE);
                AndroidUtilities.hideKeyboard(mSearchBox.getSearchEditText());
                if (mSearchAsyncTask != null) {
                    // The old task is cancelled before the field is reassigned. Its onCancelled
                    // runs later on the main thread, sees the new task in the field and leaves the
                    // new wheel showing.
                    mSearchAsyncTask.cancel(true);
                }
                mSearchAsyncTask = new SearchAsyncTask(searchTerm);
                mSearchAsyncTask.execute();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Opens the detail screen of the match's media type with its id, its module id and the
     * category.
     */
    private void openSearchResult(Search search) {
        try {
            Intent intent = Utilities.getRedirectIntentOnType(this, search.getmType());
            // A media type with no detail screen gives no intent, so the tap does nothing.
            if (intent == null) {
                return;
            }
            intent.putExtra("category", mCategory);
            intent.putExtra("id", search.getBroadcastID());
            intent.putExtra("moduleId", search.getModuleID());
            startActivity(intent);
            AndroidUtilities.enterWindowAnimation(this);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The matches of the term in the targeted table, newest first; limited to mModuleId when the
     * module filter is on.
     */
    private ArrayList<Search> queryDatabase(String searchTerm) {
        ArrayList<Search> arrayList = new ArrayList<>();
        Cursor cursor = null;
        // The term is wrapped for a contains-match: "ab" becomes "%ab%" and matches "Labels". It
        // is passed as a bound argument, not joined into the SQL text.
        String like = "%" + searchTerm + "%";
        try {
            String selection = "(_target_title LIKE ? OR _target_by LIKE ? OR _target_desc LIKE ?)";
            String[] args = new String[]{like, like, like};
            if (isModuleFilter && !TextUtils.isEmpty(mModuleId)) {
                // The module clause is put first, so mModuleId must be the first element of args
                // to match the placeholder order.
                selection = "_target_module_id=? AND " + selection;
                args = new String[]{mModuleId, like, like, like};
            }
            // A null projection returns all columns; the columns used below are found by name.
            cursor = getContentResolver().query(DBConstant.Target_Columns.CONTENT_URI, null, selection, args, "_target_unix_timestamp DESC");
            // moveToFirst is false for an empty result, which leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Search search = new Search();
                    search.setmItemType(1);
                    search.setBroadcastID(cursor.getString(cursor.getColumnIndex("_target_id")));
                    search.setModuleID(cursor.getString(cursor.getColumnIndex("_target_module_id")));
                    search.setmTitle(cursor.getString(cursor.getColumnIndex("_target_title")));
                    search.setmType(Utilities.getMediaType(cursor.getString(cursor.getColumnIndex("_target_type"))));
                    search.setmModule("TargetedNotification");
                    arrayList.add(search);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On failure the rows collected so far, possibly none, are returned. The method never
            // returns null, so onPostExecute can call addAll safely.
            FileLog.e(TAG, e);
        } finally {
            // Closing the cursor in finally releases it on both success and failure.
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Runs the query off the main thread and shows the matches, or the empty state naming the
     * term.
     */
    private class SearchAsyncTask extends AsyncTask<Void, Void, ArrayList<Search>> {

        private String mSearchTerm;

        SearchAsyncTask(String searchTerm) {
            mSearchTerm = searchTerm;
        }

        @Override
        protected ArrayList<Search> doInBackground(Void... params) {
            // Runs on a worker thread and reads isModuleFilter and mModuleId, which are set once
            // in onCreate and not changed afterwards.
            return queryDatabase(mSearchTerm);
        }

        @Override
        protected void onPostExecute(ArrayList<Search> result) {
            super.onPostExecute(result);
            try {
                mSearchProgress.setVisibility(View.INVISIBLE);
                mArrayList.clear();
                // result is the list that queryDatabase built, never null, so addAll cannot fail
                // on it.
                mArrayList.addAll(result);
                mAdapter.notifyDataSetChanged();
                // A non-empty result shows the list. Zero matches show the empty frame with a
                // message that names the term and a button that clears the search.
                if (mArrayList.size() > 0) {
                    mEmptyFrameLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyMessageTextView.setText(getString(R.string.search_no_results, mSearchTerm));
                    mEmptySearchButton.setText(R.string.search_clear);
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyFrameLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A task replaced by a newer search does not hide the wheel, since the newer one is
            // still running. The wheel is hidden only when the current task is cancelled, as in
            // onDestroy.
            if (mSearchAsyncTask == this) {
                mSearchProgress.setVisibility(View.INVISIBLE);
            }
        }
    }
}
