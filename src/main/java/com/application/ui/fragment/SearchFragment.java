/*
 * Lets the user type a search term and lists matching rows from the local content providers:
 * broadcasts, knowledge bank entries (by keywords, then by title), sales assist items and email
 * declarations. A search box is revealed shortly after the view is created, and pressing the
 * keyboard's search action calls searchQuery. searchQuery needs at least two characters and starts
 * a SearchAsyncTask, cancelling any earlier unfinished one. The task fills mArrayListFilter on a
 * worker thread and copies it. On the main thread the copy becomes mArrayList, which either feeds
 * a fresh SearchRecyclerAdapter or leads to the empty layout. Tapping a row turns it into an
 * Intent with module-specific extras and passes it to Utilities.processBroadcastOpeningLogic.
 */
package com.application.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.beans.MixPanel;
import com.application.beans.QuizQuestion;
import com.application.beans.Search;
import com.application.beans.Universal;
import com.application.sqlite.DBConstant;
import com.application.ui.activity.EmailDeclarationRecyclerActivity;
import com.application.ui.activity.KnowledgeBankDocumentActivity;
import com.application.ui.activity.KnowledgeBankRecyclerActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.SalesAssistDetailActivity;
import com.application.ui.activity.SearchActivity;
import com.application.ui.adapter.SearchRecyclerAdapter;
import com.application.ui.view.HorizontalDividerItemDecoration;
import com.application.ui.view.ProgressWheel;
import com.application.ui.view.SearchBox;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.AnalyticsTracker;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Every field is used on the main thread except mArrayListFilter, mModuleId and isModuleFilter.
 * The query helpers read or fill these from the search task's worker thread.
 */
public class SearchFragment extends BaseFragment implements IFragmentCommunicator {

    /**
     * Set to the host activity in onAttach and again in initUi. It is used to build the layout
     * manager, adapter, divider and intents.
     */
    private Context mContext;
    private IActivityCommunicator mActivityCommunicator;
    private String mCategory;
    private static final String TAG = SearchActivity.class.getSimpleName();

    private SearchBox mGooglePlaySearchBox;
    private AppCompatEditText mGooglePlaySearchEditText;
    private ImageView mGooglePlaySearchBoxClear;
    private ProgressWheel mGooglePlaySearchProgress;
    private Toolbar mToolBar;

    /**
     * A new SearchRecyclerAdapter over mArrayList is installed after each search that returns
     * rows, and the item click listener is attached to whichever adapter is current.
     */
    private SearchRecyclerAdapter mAdapter;
    /**
     * Built once, together with the first adapter, and then kept, so later searches do not add a
     * second divider decoration to the RecyclerView.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    private Intent mIntent;

    private String mSearchTerm;

    private WrapLinearLayoutManager mLinearLayoutManager;
    /**
     * Holds the most recently started search. searchQuery cancels it if unfinished before
     * replacing it, onDestroy cancels it, and onCancelled compares itself against it to tell
     * whether a newer search has taken over.
     */
    private SearchAsyncTask mSearchAsyncTask;

    /**
     * mArrayListFilter collects rows during a search, while mArrayList is what the adapter and the
     * click handler read. After a search completes, mArrayList holds a copy of the collected rows.
     */
    private ArrayList<Search> mArrayList = new ArrayList<>();
    private ArrayList<Search> mArrayListFilter = new ArrayList<>();

    /**
     * When non-empty, each query adds a module-id equality test so only rows of that module match.
     * When null or empty, the queries cover every module.
     */
    private String mModuleId;
    private boolean isMobcast = false;
    private boolean isRecruitment = false;
    private boolean isAssessment = false;
    private boolean isTraining = false;
    private boolean isAward = false;
    private boolean isTarget = false;
    private boolean isEvent = false;
    private boolean isConference = false;
    private boolean isFeedback = false;
    private boolean isKYC = false;
    private boolean isSalesAssist = false;
    private boolean isEmailDeclaration = false;
    /**
     * Gates all four query groups in doInBackground. With it false, the task still clears the
     * collected rows and ends with an empty result, which shows the empty layout.
     */
    private boolean isModuleFilter = true;

    /**
     * UI
     */
    private RecyclerView mRecyclerView;
    private FrameLayout mProgressFrameLayout;
    private AppCompatTextView mProgressSearchTextView;
    private FrameLayout mEmptyFrameLayout;
    private AppCompatTextView mEmptyMessageTextView;
    private AppCompatTextView mEmptyTitleTextView;
    private AppCompatButton mEmptySearchButton;

    /**
     * The host must be a MotherActivity that also implements IActivityCommunicator. Otherwise one
     * of the casts below throws ClassCastException, and because no try block surrounds them,
     * attaching fails.
     */
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        mContext = getActivity();
        mActivityCommunicator = (IActivityCommunicator) mContext;
        // setting incoming fragment communicator object to this object
        ((MotherActivity) mContext).mFragmentCommunicator = this;
    }

    /**
     * Each init step catches its own exceptions, and the outer try stops the remaining steps if
     * one escapes. initUi must run before setUiListener, because the empty-layout button that
     * receives a click listener is looked up there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View mView = inflater.inflate(R.layout.activity_search_mother, container, false);

        try {
            setSecurity();
            initToolBar(mView);
            initUi(mView);
            // openGooglePlaySearch only runs 500 ms later, so until then the edit text, progress
            // wheel and clear-button fields are still null. Handlers that touch them in that
            // window throw and only log.
            runGooglePlaySearch();
            setUiListener();

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

        return mView;

    }

    /**
     * The toolbar gets a title, colour and back icon but is left GONE. openGooglePlaySearch hides
     * it again, and the search listeners only change its title.
     */
    private void initToolBar(View view) {
        try {
            mToolBar = (Toolbar) view.findViewById(R.id.toolbarLayout);
            mToolBar.setTitle("Search");
            mToolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_textcolor));
            mToolBar.setNavigationIcon(R.drawable.ic_back_shadow);
            mToolBar.setVisibility(View.GONE);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Applies the screenshot policy stored in the preferences.
     */
    protected void setSecurity() {
        try {
            // Any failure reading the preference is logged and leaves the window flags as they
            // were.
            setSecurity(ApplicationLoader.getInstance().getPreferences().isDevScreenSchotEnableMode());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * With the developer screenshot mode on, FLAG_SECURE is cleared so screenshots work. Otherwise
     * it is set, and the system then blocks screenshots of the window and treats its content as
     * secure. Devices below SDK 14 keep whatever flags they already had.
     */
    public void setSecurity(boolean isDevScreenshotEnableMode) {

        try {
            if (Build.VERSION.SDK_INT >= 14) {
                if (isDevScreenshotEnableMode) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Hides the soft keyboard whenever the fragment leaves the foreground, for example
            // when a tapped result opens another screen.
            AndroidUtilities.hideKeyboard(mGooglePlaySearchEditText);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Records a "Search" screen view on every resume, including returns from an opened
            // result.
            AnalyticsTracker.recordScreenView("Search", getActivity());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
    }

    /**
     * The action_search item reopens the search box by running the same setup as the delayed first
     * opening. Other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_search) {
            openGooglePlaySearch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void runGooglePlaySearch() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                openGooglePlaySearch();
            }
        }, 500);
    }

    /**
     * Looks up every view the search flow uses. The result list gets a WrapLinearLayoutManager
     * here but no adapter until a search returns rows.
     */
    private void initUi(View view) {
        try {
            mGooglePlaySearchBox = (SearchBox) view.findViewById(R.id.searchbox);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.scroll);
            mEmptyFrameLayout = (FrameLayout) view.findViewById(R.id.searchEmptyLayout);
            mEmptyTitleTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyTitleTv);
            mEmptyMessageTextView = (AppCompatTextView) view.findViewById(R.id.layoutEmptyMessageTv);
            mEmptySearchButton = (AppCompatButton) view.findViewById(R.id.layoutEmptyRefreshBtn);
            mProgressSearchTextView = (AppCompatTextView) view.findViewById(R.id.searchProgressLayoutTv);
            mProgressFrameLayout = (FrameLayout) view.findViewById(R.id.searchProgressLayout);

            mContext = getActivity();
            mLinearLayoutManager = new WrapLinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setUiListener() {
        setMaterialRippleView();
        setOnClickListener();
    }

    private void setMaterialRippleView() {
        try {
            setMaterialRippleOnView(mEmptySearchButton);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * setEmptyData relabels this button CLEAR. Clicking it hides the wheel and the list through
     * searchQuery(""), then empties the text. Emptying the text fires the TextWatcher, which calls
     * searchQuery("") a second time. Last, it hides the keyboard and both the list and the empty
     * layout, leaving a blank screen.
     */
    private void setOnClickListener() {
        mEmptySearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchQuery("");
                    mGooglePlaySearchEditText.setText("");
                    AndroidUtilities.hideKeyboard(v);
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyFrameLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * Reveals the search box and wires up its listeners. The progress wheel, edit text and
     * clear-button fields are assigned only here, and searchQuery, onPause and the click handlers
     * all depend on them.
     */
    public void openGooglePlaySearch() {
        try {
            mToolBar.setTitle("");
            mToolBar.setVisibility(View.GONE);
            mGooglePlaySearchBox.revealFromMenuItem(R.id.action_search, getActivity());
            mGooglePlaySearchBox.enableVoiceRecognition(getActivity());
            mGooglePlaySearchProgress = mGooglePlaySearchBox.getProgressWheel();
            mGooglePlaySearchEditText = mGooglePlaySearchBox.getSearchEditText();
            mGooglePlaySearchBoxClear = mGooglePlaySearchBox.getClearButton();

            mGooglePlaySearchBox.setMenuListener(new SearchBox.MenuListener() {
                @Override
                public void onMenuClick() {
                }
            });

            mGooglePlaySearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        AndroidUtilities.hideKeyboard(v);
                        return true;
                    }
                    return false;
                }
            });

            mGooglePlaySearchBox.setSearchListener(new SearchBox.SearchListener() {
                @Override
                public void onSearchClosed() {
                    closeGooglePlaySearch();
                }

                @Override
                public void onSearchTermChanged() {

                }

                // Only updates the hidden toolbar's title and shows the progress wheel. The search
                // itself is started from the keyboard search action further down.
                @Override
                public void onSearch(String searchTerm) {
                    try {
                        mToolBar.setTitle(searchTerm);
                        mGooglePlaySearchProgress.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }

                @Override
                public void onSearchCleared() {
                    mGooglePlaySearchProgress.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onSearchOpened() {

                }
            });

            // Only the change to empty text triggers a call. searchQuery with an empty term hides
            // the progress wheel and the results list. Typing non-empty text starts nothing,
            // because a search waits for the keyboard's search action.
            mGooglePlaySearchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (TextUtils.isEmpty(s)) {
                        searchQuery(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The clear button doubles as the microphone. With text present, it empties the field
            // and hides the results. With an empty field, it hands over to the search box's
            // micClick.
            mGooglePlaySearchBoxClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    try {
                        if (mGooglePlaySearchEditText.getEditableText().toString().length() > 0) {
                            mGooglePlaySearchEditText.setText("");
                            resetAdapterWithArrayList();
                        } else {
                            mGooglePlaySearchBox.micClick();
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });

            // Pressing the keyboard search key passes the current text to searchQuery and consumes
            // the action by returning true. Any other action returns false, so the default
            // handling runs.
            mGooglePlaySearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        try {
                            searchQuery(mGooglePlaySearchEditText.getText().toString());
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Hides the box with its circular animation. The toolbar title is cleared only when nothing
     * remains typed, so a finished search keeps its term as the title.
     */
    protected void closeGooglePlaySearch() {
        mGooglePlaySearchBox.hideCircularly(getActivity());
        if (mGooglePlaySearchBox.getSearchText().isEmpty()) {
            mToolBar.setTitle("");
        }
    }

    /**
     * A one-character term is treated like an empty one. For "a", the wheel and the list are
     * hidden. For "ab", a new SearchAsyncTask starts. Null and empty both take the last branch,
     * since TextUtils.isEmpty covers both.
     */
    @SuppressLint("DefaultLocale")
    private void searchQuery(String searchTerm) {

        try {
            if (!TextUtils.isEmpty(searchTerm)) {
                if (searchTerm.length() > 1) {
                    mSearchTerm = searchTerm;
                    // The wheel shows at once. The task's onPostExecute hides it, or onCancelled
                    // does when no newer search has replaced that task.
                    mGooglePlaySearchProgress.setVisibility(View.VISIBLE);
                    // Rows of the previous search are dropped by the new task, on its worker
                    // thread, before it starts appending.

                    // Searching if previous Asynctask is present in the memory and is not finished
                    if (mSearchAsyncTask != null && mSearchAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {

                        // Cancelling already running Async Task
                        mSearchAsyncTask.cancel(true);
                    }

                    // A fresh task object is needed each time because an AsyncTask can be executed
                    // only once. The field is replaced right after the cancel, and that is what
                    // lets the old task's onCancelled see it is no longer current.
                    mSearchAsyncTask = new SearchAsyncTask(searchTerm);
                    mSearchAsyncTask.execute();

                } else {
                    mGooglePlaySearchProgress.setVisibility(View.INVISIBLE);
                    resetAdapterWithArrayList();
                }
            } else {
                mGooglePlaySearchProgress.setVisibility(View.INVISIBLE);
                resetAdapterWithArrayList();
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onDestroy() {

        // Cancelling before super.onDestroy makes a still-running task call onCancelled instead of
        // onPostExecute, so it does not fill the views of a destroyed fragment.
        try {
            // Searching if previous Asynctask is present in the memory and is not finished
            if (mSearchAsyncTask != null && mSearchAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {

                // Cancelling already running Async Task
                mSearchAsyncTask.cancel(true);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

        super.onDestroy();
    }

    // Search Broadcasts
    private void filterListBroadcast(String searchTerm) {
        // These helpers run on the search task's worker thread. If the fragment has been detached,
        // getActivity() returns null, and the query throws and is only logged.
        try {

            Cursor mCursor;

            // The term is matched as a substring: "ab" becomes "%ab%" against title, author, award
            // receiver name or description. It is passed as selection arguments rather than joined
            // into the SQL. Rows come ordered by module id, newest timestamp first within each
            // module.
            if (!TextUtils.isEmpty(mModuleId)) {

                mCursor = getActivity().getContentResolver().query(DBConstant.Broadcast_Columns.CONTENT_URI, null,
                        "_moduleid=? AND (_title LIKE ? OR _by LIKE ? OR _awardreceivername LIKE ? OR _description LIKE ?)",
                        new String[]{mModuleId, "%" + searchTerm + "%", "%" + searchTerm + "%", "%" + searchTerm + "%", "%" + searchTerm + "%"},
                        "_moduleid ASC, _unixtimestamp DESC");

            } else {
                mCursor = getActivity().getContentResolver().query(DBConstant.Broadcast_Columns.CONTENT_URI, null,
                        "_title LIKE ? OR _by LIKE ? OR _awardreceivername LIKE ? OR _description LIKE ?",
                        new String[]{"%" + searchTerm + "%", "%" + searchTerm + "%", "%" + searchTerm + "%", "%" + searchTerm + "%"},
                        "_moduleid ASC, _unixtimestamp DESC");
            }

            // Universal.retrieveFromDatabase turns the whole cursor into objects. Each object
            // becomes a Search row whose media type and category are derived from the Universal's
            // type and module id. The row keeps the Universal for the click handler and the
            // opening logic.
            if (mCursor != null && mCursor.getCount() > 0) {
                ArrayList<Universal> mUniversalsArrayList = Universal.retrieveFromDatabase(mCursor);

                for (int i = 0; i < mUniversalsArrayList.size(); i++) {
                    Universal mUniversalObject = mUniversalsArrayList.get(i);
                    Search mSearchObject = new Search();
                    mSearchObject.setmItemType(1);
                    mSearchObject.setModuleID(mUniversalObject.getModuleID());
                    mSearchObject.setBroadcastID(mUniversalObject.getBroadcastID());
                    mSearchObject.setmTitle(mUniversalObject.getTitle());
                    mSearchObject.setmType(Utilities.getMediaType(mUniversalObject.getType()));
                    mSearchObject.setmModule(Utilities.getCategoryFromModule(mUniversalObject.getModuleID()));
                    mSearchObject.setmUniversal(mUniversalObject);
                    mArrayListFilter.add(mSearchObject);
                }
            }

            if (mCursor != null) {
                mCursor.close();
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    // Search sales assist
    private void filterListSalesAssist(String searchTerm) {
        // Matches title or description, newest sales assist id first. For each hit, a second query
        // finds its tag row by _sales_assist_tag_id, and the tag name becomes the row's tag. The
        // click handler sends that tag as the title of SalesAssistDetailActivity. These rows carry
        // the module "ProductPortfolio".
        try {

            Cursor mCursorTemp = null;
            Cursor mCursor;

            if (!TextUtils.isEmpty(mModuleId)) {
                mCursor = getActivity().getContentResolver().query(DBConstant.Sales_Assist_Columns.CONTENT_URI, null,
                        "_sales_assist_module_id=? AND (_sales_assist_title LIKE ? OR _sales_assist_desc LIKE ?)",
                        new String[]{mModuleId, "%" + searchTerm + "%", "%" + searchTerm + "%"}, "_sales_assist_id DESC");
            } else {
                mCursor = getActivity().getContentResolver().query(DBConstant.Sales_Assist_Columns.CONTENT_URI, null,
                        "_sales_assist_title LIKE ? OR _sales_assist_desc LIKE ?",
                        new String[]{"%" + searchTerm + "%", "%" + searchTerm + "%"}, "_sales_assist_id DESC");
            }

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                do {
                    Search mSearchObject = new Search();
                    mSearchObject.setmItemType(1);
                    mSearchObject.setBroadcastID(mCursor.getString(mCursor.getColumnIndex("_sales_assist_id")));
                    mSearchObject.setmTitle(mCursor.getString(mCursor.getColumnIndex("_sales_assist_title")));
                    mSearchObject.setmModule("ProductPortfolio");
                    mSearchObject.setModuleID(mCursor.getString(mCursor.getColumnIndex("_sales_assist_module_id")));
                    // One tag lookup runs per matched row, so ten hits cost ten extra queries. A
                    // missing tag leaves the row's tag unset, but the row is still added.
                    mCursorTemp = getActivity().getContentResolver().query(DBConstant.Sales_Assist_Tag_Columns.CONTENT_URI, null,
                            "_sales_assist_tag_id=?",
                            new String[]{mCursor.getString(mCursor.getColumnIndex("_sales_assist_tag_id"))}, null);
                    if (mCursorTemp != null && mCursorTemp.getCount() > 0) {
                        mCursorTemp.moveToFirst();
                        mSearchObject.setmTag(mCursorTemp.getString(mCursorTemp.getColumnIndex("_sales_assist_tag_name")));
                    }
                    if (mCursorTemp != null) {
                        mCursorTemp.close();
                    }
                    mArrayListFilter.add(mSearchObject);
                } while (mCursor.moveToNext());
            }

            if (mCursor != null) {
                mCursor.close();
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    // Search knowledge bank keyword
    private void filterListKnowledgeBankKeyWord(String searchTerm) {
        // Collects entries whose keywords contain the term, then calls filterListKnowledgeBank for
        // title hits, so keyword matches come before title matches. An exception in the keyword
        // part also skips the title search, since both sit in one try block. The entry type goes
        // into mBy and the tag id into mDesc.
        try {

            Cursor mCursorTemp = null;
            Cursor mCursor;

            if (!TextUtils.isEmpty(mModuleId)) {
                mCursor = getActivity().getContentResolver().query(DBConstant.Knowledge_Bank_Columns.CONTENT_URI, null,
                        "_knowledge_bank_module_id=? AND (_knowledge_bank_keywords LIKE ?)",
                        new String[]{mModuleId, "%" + searchTerm + "%"}, "_knowledge_bank_id DESC");
            } else {
                mCursor = getActivity().getContentResolver().query(DBConstant.Knowledge_Bank_Columns.CONTENT_URI, null,
                        "_knowledge_bank_keywords LIKE ?",
                        new String[]{"%" + searchTerm + "%"}, "_knowledge_bank_id DESC");
            }

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                do {
                    Search mSearchObject = new Search();
                    mSearchObject.setmItemType(1);
                    mSearchObject.setBroadcastID(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_id")));
                    mSearchObject.setmTitle(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_title")));
                    mSearchObject.setmModule("KnowledgeBank");
                    mSearchObject.setModuleID(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_module_id")));
                    mSearchObject.setmBy(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_type")));
                    mSearchObject.setmDesc(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_tag_id")));
                    // Same per-row tag lookup as the sales assist search, against the knowledge
                    // bank tag table. A missing tag leaves the tag unset.
                    mCursorTemp = getActivity().getContentResolver().query(DBConstant.Knowledge_Bank_Tag_Columns.CONTENT_URI, null,
                            "_knowledge_bank_tag_id=?",
                            new String[]{mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_tag_id"))}, null);
                    if (mCursorTemp != null && mCursorTemp.getCount() > 0) {
                        mCursorTemp.moveToFirst();
                        mSearchObject.setmTag(mCursorTemp.getString(mCursorTemp.getColumnIndex("_knowledge_bank_tag_name")));
                    }
                    if (mCursorTemp != null) {
                        mCursorTemp.close();
                    }
                    mArrayListFilter.add(mSearchObject);
                } while (mCursor.moveToNext());
            }

            if (mCursor != null) {
                mCursor.close();
            }

            filterListKnowledgeBank(searchTerm);

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    // Search knowledge bank
    private void filterListKnowledgeBank(String searchTerm) {
        // Builds rows exactly as the keyword search does, but with a title-only LIKE. Only the
        // final add differs: it is guarded by isAlreadyAdded.
        try {

            Cursor mCursorTemp = null;
            Cursor mCursor;

            if (!TextUtils.isEmpty(mModuleId)) {
                mCursor = getActivity().getContentResolver().query(DBConstant.Knowledge_Bank_Columns.CONTENT_URI, null,
                        "_knowledge_bank_module_id=? AND (_knowledge_bank_title LIKE ?)",
                        new String[]{mModuleId, "%" + searchTerm + "%"}, "_knowledge_bank_id DESC");
            } else {
                mCursor = getActivity().getContentResolver().query(DBConstant.Knowledge_Bank_Columns.CONTENT_URI, null,
                        "_knowledge_bank_title LIKE ?",
                        new String[]{"%" + searchTerm + "%"}, "_knowledge_bank_id DESC");
            }

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                do {
                    Search mSearchObject = new Search();
                    mSearchObject.setmItemType(1);
                    mSearchObject.setBroadcastID(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_id")));
                    mSearchObject.setmTitle(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_title")));
                    mSearchObject.setmModule("KnowledgeBank");
                    mSearchObject.setModuleID(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_module_id")));
                    mSearchObject.setmBy(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_type")));
                    mSearchObject.setmDesc(mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_tag_id")));
                    mCursorTemp = getActivity().getContentResolver().query(DBConstant.Knowledge_Bank_Tag_Columns.CONTENT_URI, null,
                            "_knowledge_bank_tag_id=?",
                            new String[]{mCursor.getString(mCursor.getColumnIndex("_knowledge_bank_tag_id"))}, null);
                    if (mCursorTemp != null && mCursorTemp.getCount() > 0) {
                        mCursorTemp.moveToFirst();
                        mSearchObject.setmTag(mCursorTemp.getString(mCursorTemp.getColumnIndex("_knowledge_bank_tag_name")));
                    }
                    if (mCursorTemp != null) {
                        mCursorTemp.close();
                    }
                    // A title hit is skipped when its id is already among the collected rows. An
                    // entry matching both keywords and title therefore appears once, at its
                    // keyword position. The check covers only knowledge bank rows collected so
                    // far.
                    if (!isAlreadyAdded(mSearchObject.getBroadcastID())) {
                        mArrayListFilter.add(mSearchObject);
                    }
                } while (mCursor.moveToNext());
            }

            if (mCursor != null) {
                mCursor.close();
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Scans the collected rows linearly, so each title hit costs a pass over everything gathered
     * so far. A match needs the module "KnowledgeBank" and an id equal ignoring case. A null id in
     * a collected row makes the comparison throw, which is logged and reported as not found.
     */
    private boolean isAlreadyAdded(String broadcastId) {
        try {
            if (mArrayListFilter != null && mArrayListFilter.size() > 0) {
                for (int i = 0; i < mArrayListFilter.size(); i++) {
                    if ("KnowledgeBank".equals(mArrayListFilter.get(i).getmModule())
                            && mArrayListFilter.get(i).getBroadcastID().equalsIgnoreCase(broadcastId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return false;
    }

    // Search email declaration
    private void filterListEmailDeclaration(String searchTerm) {
        // Matches title or description, newest declaration id first, with module "DocumentsBank".
        // The row's id field comes from the tag id column, not the declaration id, so the click
        // handler's "id" extra carries the tag id. The tag name, looked up as for sales assist,
        // becomes the title for EmailDeclarationRecyclerActivity.
        try {

            Cursor mCursorTemp = null;
            Cursor mCursor;

            if (!TextUtils.isEmpty(mModuleId)) {
                mCursor = getActivity().getContentResolver().query(DBConstant.Email_Declaration_Columns.CONTENT_URI, null,
                        "_email_declaration_module_id=? AND (_email_declaration_title LIKE ? OR _email_declaration_desc LIKE ?)",
                        new String[]{mModuleId, "%" + searchTerm + "%", "%" + searchTerm + "%"}, "_email_declaration_id DESC");
            } else {
                mCursor = getActivity().getContentResolver().query(DBConstant.Email_Declaration_Columns.CONTENT_URI, null,
                        "_email_declaration_title LIKE ? OR _email_declaration_desc LIKE ?",
                        new String[]{"%" + searchTerm + "%", "%" + searchTerm + "%"}, "_email_declaration_id DESC");
            }

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    Search mSearchObject = new Search();
                    mSearchObject.setmItemType(1);
                    mSearchObject.setBroadcastID(mCursor.getString(mCursor.getColumnIndex("_email_declaration_tag_id")));
                    mSearchObject.setmTitle(mCursor.getString(mCursor.getColumnIndex("_email_declaration_title")));
                    mSearchObject.setmModule("DocumentsBank");
                    mSearchObject.setModuleID(mCursor.getString(mCursor.getColumnIndex("_email_declaration_module_id")));
                    mSearchObject.setmBy(mCursor.getString(mCursor.getColumnIndex("_email_declaration_type")));
                    mCursorTemp = getActivity().getContentResolver().query(DBConstant.Email_Declaration_Tag_Columns.CONTENT_URI, null,
                            "_email_declaration_tag_id=?",
                            new String[]{mCursor.getString(mCursor.getColumnIndex("_email_declaration_tag_id"))}, null);
                    if (mCursorTemp != null && mCursorTemp.getCount() > 0) {
                        mCursorTemp.moveToFirst();
                        mSearchObject.setmTag(mCursorTemp.getString(mCursorTemp.getColumnIndex("_email_declaration_tag_name")));
                    }
                    if (mCursorTemp != null) {
                        mCursorTemp.close();
                    }
                    mArrayListFilter.add(mSearchObject);
                } while (mCursor.moveToNext());
            }

            if (mCursor != null) {
                mCursor.close();
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Called from onPostExecute only when mArrayList has rows. A new adapter is created over the
     * current list for every search and installed with a default item animator. The divider is
     * added only the first time, and the click listener is then attached to the new adapter.
     */
    private void setRecyclerSearchAdapter() {
        try {
            if (mArrayList != null && mArrayList.size() > 0) {
                mAdapter = null;
                if (mAdapter == null) {
                    mAdapter = new SearchRecyclerAdapter(mContext, mArrayList);

                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mRecyclerView.setHasFixedSize(false);
                    mRecyclerView.setAdapter(mAdapter);

                    if (mItemDecoration == null) {
                        mItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                                .color(Utilities.getDividerColor())
                                .sizeResId(R.dimen.fragment_recyclerview_divider_1)
                                .visibilityProvider(mAdapter)
                                .build();

                        mRecyclerView.addItemDecoration(mItemDecoration);
                    }

                } else {
                    mAdapter.updateSearchObjList(mArrayList);
                    updateRecyclerViewAdapter(-1, true);
                }

                setRecyclerSearchAdapterListener();

            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The listener reads mArrayList at the tapped position. This works because the adapter was
     * built from that same list object.
     */
    private void setRecyclerSearchAdapterListener() {
        try {
            if (mAdapter != null) {
                mAdapter.setOnItemClickListener(new SearchRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            Intent intent = null;
                            // The tapped child view picks the target: the image area redirects by
                            // media type, the text area by module. A text tap on a row whose
                            // module is none of the three below leaves intent null and opens
                            // nothing.
                            switch (view.getId()) {
                                case R.id.itemRecyclerSearchImageLayout:
                                    intent = Utilities.getRedirectIntentOnType(getActivity(), mArrayList.get(position).getmType());
                                    break;
                                case R.id.itemRecyclerSearchTextLayout:

                                    if (mArrayList.get(position).getmModule().equalsIgnoreCase("ProductPortfolio")) {
                                        intent = new Intent(mContext, SalesAssistDetailActivity.class);
                                        intent.putExtra("title", mArrayList.get(position).getmTag());
                                    } else if (mArrayList.get(position).getmModule().equalsIgnoreCase("KnowledgeBank")) {
                                        intent = getKnowledgeBankIntent(position);
                                    } else if (mArrayList.get(position).getmModule().equalsIgnoreCase("DocumentsBank")) {
                                        intent = new Intent(mContext, EmailDeclarationRecyclerActivity.class);
                                        intent.putExtra("title", mArrayList.get(position).getmTag());
                                    }

                                    break;
                            }

                            // The row id goes in as "id" first. The module is then translated into
                            // the string sent as "category", so "Course" becomes "training" and
                            // "Survey" becomes "feedback_module". Any module not listed passes
                            // through unchanged.
                            if (intent != null) {

                                intent.putExtra("id", mArrayList.get(position).getBroadcastID());
                                String module = mArrayList.get(position).getmModule();
                                if (module.equalsIgnoreCase("Announcement") ||
                                        module.equalsIgnoreCase("OnboardingBroadcast")) {
                                    module = "mobcast";
                                } else if (module.equalsIgnoreCase("TargetedNotification")) {
                                    module = "TargetedNotification";
                                } else if (module.equalsIgnoreCase("Course")) {
                                    module = "training";
                                } else if (module.equalsIgnoreCase("Award")) {
                                    module = "award";
                                } else if (module.equalsIgnoreCase("Event")) {
                                    module = "event";
                                } else if (module.equalsIgnoreCase("KnowledgeBank")) {
                                    module = "knowledgebank";
                                    // For knowledge bank entries whose type is not "documents",
                                    // the generic id above has overwritten the tag id that
                                    // getKnowledgeBankIntent chose, and this restores it. Document
                                    // entries keep their own entry id.
                                    if (!mArrayList.get(position).getmBy().equalsIgnoreCase("documents")) {
                                        intent.putExtra("id", mArrayList.get(position).getmDesc());
                                    }
                                } else if (module.equalsIgnoreCase("ProductPortfolio")) {
                                    module = "salesAssist";
                                } else if (module.equalsIgnoreCase("Survey")) {
                                    module = "feedback_module";
                                } else if (module.equalsIgnoreCase("Recruitment")) {
                                    module = "Recruitment";
                                } else if (module.equalsIgnoreCase("QuestionBank")) {
                                    // Question bank rows open at the first question of the
                                    // Universal's question list. That question's id replaces the
                                    // row id, the whole list goes along as "course", and the row's
                                    // module id is sent as the parent. An empty list makes get(0)
                                    // throw, which is logged and opens nothing.
                                    ArrayList<QuizQuestion> mArrayListQuizQuestion = mArrayList.get(position).getmUniversal().getmArrayListQuestions();
                                    intent.putExtra("id", mArrayListQuizQuestion.get(0).getBroadcastID());
                                    intent.putParcelableArrayListExtra("course", mArrayListQuizQuestion);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("parentBroadcastId", mArrayList.get(position).getModuleID());
                                    module = "QuestionBank";
                                }
                                intent.putExtra("category", module);
                                intent.putExtra("moduleId", mArrayList.get(position).getModuleID());
                                intent.putExtra("universal_object", mArrayList.get(position).getmUniversal());

                                // The intent is not started here. It goes, together with the row's
                                // Universal, to Utilities.processBroadcastOpeningLogic, and only
                                // then is the keyboard hidden.
                                Utilities.processBroadcastOpeningLogic(getActivity(), intent,
                                        mArrayList.get(position).getmUniversal(),
                                        4);
                                AndroidUtilities.hideKeyboard(mGooglePlaySearchEditText);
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
     * A type of "documents" (any case) opens KnowledgeBankDocumentActivity with the entry id. Any
     * other type opens KnowledgeBankRecyclerActivity with the tag id held in mDesc. If building
     * either throws, for example on a null type, the fallback opens the list screen with the tag
     * name as title and no id.
     */
    private Intent getKnowledgeBankIntent(int position) {
        Intent intent = null;
        try {
            if (mArrayList.get(position).getmBy().equalsIgnoreCase("documents")) {
                intent = new Intent(mContext, KnowledgeBankDocumentActivity.class);
                intent.putExtra("type", mArrayList.get(position).getmBy());
                intent.putExtra("id", mArrayList.get(position).getBroadcastID());
                intent.putExtra("title", mArrayList.get(position).getmTitle());
            } else {
                intent = new Intent(mContext, KnowledgeBankRecyclerActivity.class);
                intent.putExtra("type", mArrayList.get(position).getmBy());
                intent.putExtra("id", mArrayList.get(position).getmDesc());
                intent.putExtra("title", mArrayList.get(position).getmTitle());
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        if (intent == null) {
            intent = new Intent(mContext, KnowledgeBankRecyclerActivity.class);
            intent.putExtra("type", mArrayList.get(position).getmBy());
            intent.putExtra("title", mArrayList.get(position).getmTag());
        }
        return intent;
    }

    /**
     * Posts the notification to a Handler on the calling thread's looper, so it runs after the
     * current message. (pos, true) refreshes one item, and (-1, true) refreshes all items. (pos,
     * false) removes the item only when pos is above 0, and (-1, false) refreshes all items if
     * there are any. For example, (3, false) removes item 3 and (0, false) does nothing.
     */
    private void updateRecyclerViewAdapter(final int mPosition, final boolean isToChangeOrRemove) {
        try {

            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (mPosition != -1 && isToChangeOrRemove) {

                            if (mRecyclerView.getAdapter().getItemCount() >= mPosition) {
                                mRecyclerView.getAdapter().notifyItemChanged(mPosition);
                            }

                        } else if (mPosition == -1 && isToChangeOrRemove) {

                            mRecyclerView.getAdapter().notifyItemRangeChanged(0, mAdapter.getItemCount());

                        } else if (mPosition != -1 && !isToChangeOrRemove) {

                            if (mRecyclerView.getAdapter().getItemCount() >= mPosition) {
                                if (mPosition > 0) {
                                    mRecyclerView.getAdapter().notifyItemRemoved(mPosition);
                                }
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
     * Runs the search queries off the main thread and shows the results.
     */
    public class SearchAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * The term as typed. It is lowercased for each query and for the analytics event, but the
         * no-results message shows it unchanged.
         */
        private String mSearchQuery;
        /**
         * Starts empty. A task whose collection throws before the copy therefore still gives
         * onPostExecute an empty list, and the empty layout appears.
         */
        private ArrayList<Search> mResultList = new ArrayList<>();

        public SearchAsyncTask(String searchQuery) {
            mSearchQuery = searchQuery;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The lock is held for the whole collection, so two tasks never interleave rows: a
                // cancelled task still querying finishes before the next may clear the list.
                // Cancellation is checked only once, before any query, so a task cancelled mid-way
                // still runs all of its queries.
                synchronized (mArrayListFilter) {
                mArrayListFilter.clear();
                if (!isCancelled()) {
                    if (isModuleFilter) {
                        // The order of these calls fixes the result order: broadcasts, then
                        // knowledge bank keyword and title hits, then sales assist, then email
                        // declarations.
                        filterListBroadcast(mSearchQuery.toLowerCase());
                        filterListKnowledgeBankKeyWord(mSearchQuery.toLowerCase());
                        filterListSalesAssist(mSearchQuery.toLowerCase());
                        filterListEmailDeclaration(mSearchQuery.toLowerCase());
                    }
                }

                // The collected rows are copied so the adapter's list is never changed by a later
                // search; the copy is handed to mArrayList on the main thread.
                mResultList = new ArrayList<>(mArrayListFilter);
                }

                // Logs the lowercased term as a "Search"/"Global" action whenever the MixPanel
                // instance exists, even when nothing matched. This happens outside the lock.
                if (MixPanel.getInstance() != null) {
                    MixPanel.getInstance().actionPerformed(
                            "Search",
                            "Global",
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            mSearchQuery.toLowerCase()
                    );
                }

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                // mArrayList now refers to this task's own copy, which the adapter built next and
                // the click handler share. Later searches fill only mArrayListFilter.
                mArrayList = mResultList;
                if (mArrayList != null && mArrayList.size() > 0) {

                    mEmptyFrameLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    setRecyclerSearchAdapter();
                } else {
                    setEmptyData(mSearchQuery);
                }

                mGooglePlaySearchProgress.setVisibility(View.INVISIBLE);

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }

        /**
         * A cancelled task only hides the progress wheel, unless a newer search has started. Rows
         * it may already have appended are not displayed by it.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            try {
                // If a new term is searched while this task runs, the field is replaced right
                // after the cancel, so this task is no longer current and leaves the wheel visible
                // for the new search. After onDestroy, the field still points here, so the wheel
                // is hidden.
                if (mSearchAsyncTask == this) {
                    mGooglePlaySearchProgress.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }

    /**
     * Only hides the list. mArrayList and the adapter keep the previous results until the next
     * search that finds rows replaces them, and the empty layout is left as it was.
     */
    private void resetAdapterWithArrayList() {
        try {
            mRecyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * A query containing the literal "-100000000" gets a generic message that does not repeat the
     * query. Any other non-empty query, such as "xyz", shows "No results found for xyz". An empty
     * query leaves the previous message text in place.
     */
    private void setEmptyData(String query) {
        try {

            if (!TextUtils.isEmpty(query) && query.contains("-100000000")) {
                mEmptyMessageTextView.setText("No results found!");
            } else if (!TextUtils.isEmpty(query)) {
                mEmptyMessageTextView.setText("No results found for " + query);
            }

            mRecyclerView.setVisibility(View.GONE);
            mEmptyFrameLayout.setVisibility(View.VISIBLE);
            mEmptySearchButton.setText("CLEAR");

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Entry point for the host activity through the communicator registered in onAttach. The body
     * is empty, so calls have no effect here.
     */
    @Override
    public void passDataToFragment(int requestCode, String param1, String param2, boolean param3) {

    }
}
