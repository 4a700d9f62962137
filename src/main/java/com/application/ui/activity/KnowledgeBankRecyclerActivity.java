package com.application.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.application.beans.CompletionListener;
import com.application.beans.Search;
import com.application.beans.Universal;
import com.application.sqlite.ApiManager;
import com.application.sqlite.DBConstant;
import com.application.ui.adapter.SearchRecyclerAdapter;
import com.application.ui.view.HorizontalDividerItemDecoration;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Lists the knowledge bank entries of a module. Intent extras: "moduleId", "title" (the toolbar
 * title; the module's name when absent), and from the search "id" (a tag id) and "type" (an entry
 * type), which narrow the list to that tag and type. Opening fetches the module's items from the
 * API into the module's table. A tap opens the entry in KnowledgeBankDocumentActivity.
 */
public class KnowledgeBankRecyclerActivity extends SwipeBackBaseActivity {

    private static final String TAG = KnowledgeBankRecyclerActivity.class.getSimpleName();

    protected String mModuleId;
    protected String mTagId;
    protected String mType;

    protected ArrayList<Search> mArrayList = new ArrayList<>();
    private SearchRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_mobcast);
        setSecurity();
        getIntentData();
        initToolBarWithModuleTitle(mModuleId);
        initUi();
        showEntries();
        refreshFromApi();
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            mModuleId = intent.getStringExtra("moduleId");
            mTagId = intent.getStringExtra("id");
            mType = intent.getStringExtra("type");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        try {
            RecyclerView recyclerView = initRecyclerList();
            mAdapter = new SearchRecyclerAdapter(this, mArrayList);
            recyclerView.setAdapter(mAdapter);
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .color(Utilities.getDividerColor())
                    .sizeResId(R.dimen.fragment_recyclerview_divider_1)
                    .visibilityProvider(mAdapter)
                    .build());
            mAdapter.setOnItemClickListener(new SearchRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onEntryClick(mArrayList.get(position));
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }

    /**
     * Fetches the module's items from the API, which stores them in the module's table, then
     * shows the entries again.
     */
    private void refreshFromApi() {
        try {
            if (Utilities.isInternetConnected()) {
                ApiManager.getInstance().fetchDataFromApi(this, mModuleId, "", "0", "", "", false, "", "",
                        false, "", new CompletionListener() {
                            @Override
                            public void onCompleteAction(ArrayList<Universal> arrayList, int status, int variant, boolean flag) {
                                showEntries();
                            }
                        }, false);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Reads the entries again and shows them, or the empty state when there are none.
     */
    private void showEntries() {
        try {
            mArrayList.clear();
            mArrayList.addAll(queryEntries());
            mAdapter.notifyDataSetChanged();
            showRecyclerListOrEmpty(mArrayList.size() > 0);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The stored knowledge bank entries of mModuleId, narrowed to mTagId and mType when given,
     * newest first. Each row keeps the entry type in mBy and its tag id in mDesc.
     */
    protected ArrayList<Search> queryEntries() {
        ArrayList<Search> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            String selection = "_knowledge_bank_module_id=?";
            args.add(String.valueOf(mModuleId));
            if (!TextUtils.isEmpty(mTagId)) {
                selection += " AND _knowledge_bank_tag_id=?";
                args.add(mTagId);
            }
            if (!TextUtils.isEmpty(mType)) {
                selection += " AND _knowledge_bank_type=?";
                args.add(mType);
            }
            cursor = getContentResolver().query(DBConstant.Knowledge_Bank_Columns.CONTENT_URI, null, selection,
                    args.toArray(new String[args.size()]), "_knowledge_bank_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Search search = new Search();
                    search.setmItemType(1);
                    search.setBroadcastID(cursor.getString(cursor.getColumnIndex("_knowledge_bank_id")));
                    search.setmTitle(cursor.getString(cursor.getColumnIndex("_knowledge_bank_title")));
                    search.setmModule("KnowledgeBank");
                    search.setModuleID(cursor.getString(cursor.getColumnIndex("_knowledge_bank_module_id")));
                    search.setmBy(cursor.getString(cursor.getColumnIndex("_knowledge_bank_type")));
                    search.setmDesc(cursor.getString(cursor.getColumnIndex("_knowledge_bank_tag_id")));
                    search.setmTag(queryTagName(DBConstant.Knowledge_Bank_Tag_Columns.CONTENT_URI,
                            "_knowledge_bank_tag_id", "_knowledge_bank_tag_name", search.getmDesc()));
                    arrayList.add(search);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * The name stored for the tag id in the given tag table, or null when there is none.
     */
    protected String queryTagName(Uri uri, String idColumn, String nameColumn, String tagId) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, idColumn + "=?", new String[]{String.valueOf(tagId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(nameColumn));
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Opens the entry in KnowledgeBankDocumentActivity with its type, id and title.
     */
    protected void onEntryClick(Search search) {
        try {
            Intent intent = new Intent(this, KnowledgeBankDocumentActivity.class);
            intent.putExtra("type", search.getmBy());
            intent.putExtra("id", search.getBroadcastID());
            intent.putExtra("title", search.getmTitle());
            intent.putExtra("category", "knowledgebank");
            intent.putExtra("moduleId", search.getModuleID());
            startActivity(intent);
            AndroidUtilities.enterWindowAnimation(this);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
