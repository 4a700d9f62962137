/*
 * Builds one level of the library from the tag tree stored in preferences and fills the tiles with
 * products read from the database. loadTags finds the level with findTagArray, turns its JSON tags
 * into Tag beans, queries the broadcasts of those tag ids and attaches the first match to each tag
 * before the adapter shows them. The top level also starts an API refresh whose callback runs
 * loadTags again. The public methods carry out the tile actions: opening the next screen,
 * recording a tap, explaining a locked product and requesting access.
 */
package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.application.beans.CompletionListener;
import com.application.beans.MixPanel;
import com.application.beans.ResponseListener;
import com.application.beans.Tag;
import com.application.beans.Universal;
import com.application.sqlite.ApiManager;
import com.application.sqlite.BaseColumnName;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DatabaseManager;
import com.application.ui.adapter.ProductLibraryAdapter;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows one level of the product library's tag tree as tiles. Intent extras: "moduleId",
 * "title" (the toolbar title) and "parentTagId" (the tag whose children to show; absent for the
 * top level). The tree comes from the library's stored meta; a tile whose tag has a product
 * carries that broadcast and is gated by its access state. A tile opens its product's documents
 * or the next level of tags.
 */
public class ProductLibraryActivity extends SwipeBackBaseActivity {

    private static final String TAG = ProductLibraryActivity.class.getSimpleName();

    private String mModuleId;
    /**
     * Null or empty means the top level of the tree; any other value is the TagID whose Children
     * form this level.
     */
    private String mParentTagId;

    private ProductLibraryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_mobcast);
        setSecurity();
        // Must run before the toolbar and loadTags, which both read mModuleId.
        getIntentData();
        initToolBarWithModuleTitle(mModuleId);
        // The adapter must exist before loadTags, because showTags hands the list to it.
        initUi();
        loadTags();
        // The top level refreshes the library from the API and then shows it again.
        if (TextUtils.isEmpty(mParentTagId)) {
            refreshFromApi();
        }
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            mModuleId = intent.getStringExtra("moduleId");
            // Absent for the top level, so null; TextUtils.isEmpty treats null as empty.
            mParentTagId = intent.getStringExtra("parentTagId");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        try {
            mAdapter = new ProductLibraryAdapter(this);
            initRecyclerList().setAdapter(mAdapter);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }

    private void refreshFromApi() {
        try {
            // Offline there is no refresh, and the level stays as read from the stored meta.
            if (Utilities.isInternetConnected()) {
                ApiManager.getInstance().fetchDataFromApi(this, mModuleId, "", "0", "", "", false, "", "",
                        false, "", new CompletionListener() {
                            @Override
                            public void onCompleteAction(ArrayList<Universal> arrayList, int status, int variant, boolean flag) {
                                // Runs whatever the status, so the tiles are read again from the
                                // stored meta after each fetch.
                                loadTags();
                            }
                        }, false);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Reads this level's tags from the stored meta, then their products from the database, and
     * shows them.
     */
    private void loadTags() {
        try {
            final ArrayList<Tag> tags = new ArrayList<>();
            // Ids of tags with a non-empty Children array; this decides which tiles are last
            // elements.
            final ArrayList<String> tagIdsWithChildren = new ArrayList<>();
            // Invalid stored JSON throws here and is only logged, so showTags is not called and
            // the list is left as it was. A missing "Tags" array gives null, which ends as an
            // empty level.
            JSONArray tagArray = findTagArray(new JSONObject(ApplicationLoader.getInstance().getPreferences().getMetaProductLibrary()).optJSONArray("Tags"), mParentTagId);
            // The null check keeps the loop safe when findTagArray found no level.
            for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
                JSONObject tagObject = tagArray.getJSONObject(i);
                Tag tag = new Tag();
                // get throws on a missing TagID and aborts the whole level. Concatenation turns a
                // numeric id such as 12 into "12", the form findTagArray and the broadcast match
                // compare.
                tag.setmTagId("" + tagObject.get("TagID"));
                tag.setmTagName(tagObject.optString("TagName"));
                tag.setmPriority(tagObject.optString("Priority", "0"));
                tag.setmBackgroundColor(tagObject.optString("BackgroundColor"));
                // The icon is a nested object holding its own id, name and remote URL.
                JSONObject iconObject = tagObject.optJSONObject("IconID");
                if (iconObject != null) {
                    tag.setmIconID("" + iconObject.opt("IconID"));
                    tag.setmIconName(iconObject.optString("IconName"));
                    tag.setmIconUrl(iconObject.optString("IconRemoteURL"));
                }
                JSONArray children = tagObject.optJSONArray("Children");
                if (children != null && children.length() > 0) {
                    tagIdsWithChildren.add(tag.getmTagId());
                }
                tags.add(tag);
            }
            // An empty level skips the database query and shows the empty state at once.
            if (tags.isEmpty()) {
                showTags(tags);
                return;
            }
            String[] tagIds = new String[tags.size()];
            for (int i = 0; i < tags.size(); i++) {
                tagIds[i] = tags.get(i).getmTagId();
            }
            // One query for every broadcast of this module tagged with any of the level's tag ids.
            DatabaseManager.getInstance().fetchLoadedBroadcastList(this, false, mModuleId, null, null, tagIds, null, null,
                    false, "", new CompletionListener() {
                        @Override
                        public void onCompleteAction(ArrayList<Universal> arrayList, int status, int variant, boolean flag) {
                            for (Tag tag : tags) {
                                for (Universal universal : arrayList) {
                                    // The first broadcast whose TagID matches wins, and break
                                    // stops the search. A tag with no match keeps no Universal.
                                    if (tag.getmTagId().equals(universal.getTagID())) {
                                        tag.setUniversal(universal);
                                        break;
                                    }
                                }
                                // A tile is last only with neither product nor children. For
                                // example, a tag with no matching broadcast and "Children": []
                                // gives true, while a tag with children gives false.
                                tag.setLastElement(tag.getUniversal() == null && !tagIdsWithChildren.contains(tag.getmTagId()));
                            }
                            showTags(tags);
                        }
                    });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * The tags under the parent tag id, searched through every level of the tree; the top-level
     * array for an empty parent id, null when the parent is not found.
     */
    private JSONArray findTagArray(JSONArray tagArray, String parentTagId) {
        // Depth-first search in array order. For example, with Tags [{TagID:1, Children:[{TagID:5,
        // Children:[…]}]}] and parent "5", tag 1 does not match, so the search recurses into its
        // Children and returns tag 5's Children.
        if (tagArray == null || TextUtils.isEmpty(parentTagId)) {
            return tagArray;
        }
        for (int i = 0; i < tagArray.length(); i++) {
            JSONObject tagObject = tagArray.optJSONObject(i);
            if (tagObject == null) {
                continue;
            }
            if (parentTagId.equals("" + tagObject.opt("TagID"))) {
                // A matching tag without Children returns null here, so the search moves on and
                // may end with null, which becomes an empty level.
                return tagObject.optJSONArray("Children");
            }
            // A null Children array returns null from the first check, so a leaf ends its branch.
            JSONArray found = findTagArray(tagObject.optJSONArray("Children"), parentTagId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void showTags(ArrayList<Tag> tags) {
        try {
            mAdapter.updateList(tags);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        // Outside the try, so the list or empty view is still switched when the adapter update
        // fails.
        showRecyclerListOrEmpty(tags.size() > 0);
    }

    /**
     * Opens the tag's product documents when the tag has a product, else the next level of tags
     * under it.
     */
    public void redirectToNextScreen(Tag tag) {
        try {
            Intent intent;
            // A product tile passes its broadcast along, so the documents screen can skip the
            // database read.
            if (tag.getUniversal() != null) {
                intent = new Intent(this, ProductLibraryDocumentsActivity.class);
                intent.putExtra("id", tag.getUniversal().getBroadcastID());
                intent.putExtra("universal_object", tag.getUniversal());
            } else {
                intent = new Intent(this, ProductLibraryActivity.class);
                // The next level is this same screen, keyed only by the tapped tag's id.
                intent.putExtra("parentTagId", tag.getmTagId());
            }
            // Both targets take the module id for their toolbar and the tag name as their title.
            intent.putExtra("moduleId", mModuleId);
            intent.putExtra("title", tag.getmTagName());
            startActivity(intent);
            AndroidUtilities.enterWindowAnimation(this);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Shows the product's description in a dialog.
     */
    public void openProductDialog(String description) {
        AndroidUtilities.showMaterialDialog(this, description);
    }

    /**
     * Records a tap on a tile as an analytics event.
     */
    public void reportTagClick(String tagId, String tagName) {
        // Without a MixPanel instance the tap goes unrecorded.
        if (MixPanel.getInstance() != null) {
            MixPanel.getInstance().actionPerformed("Tag Clicked", null, tagId, tagName, null, null, null, null, null, null,
                    null, null, null, Utilities.getModuleClientName(mModuleId), null);
        }
    }

    /**
     * Tells the user that the product stays locked until access is granted.
     */
    public void showAccessDenied() {
        AndroidUtilities.showSnackBar(this, getString(R.string.product_library_access_denied));
    }

    /**
     * Sends the user's request for access to the product. On success the request is stored as
     * pending ("0"); on failure the tiles are read again, which drops the pending state the
     * adapter showed.
     */
    public void requestContentAPI(final Universal universal) {
        try {
            if (!Utilities.isInternetConnected()) {
                AndroidUtilities.showSnackBar(this, getString(R.string.internet_unavailable));
                // Offline counts as a failure: reading the tiles again drops the pending state the
                // adapter showed.
                loadTags();
                return;
            }
            JSONObject payload = new JSONObject();
            // The request names the user, the module and the broadcast asked for.
            payload.put("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            payload.put("ModuleID", universal.getModuleID());
            payload.put("BroadcastID", universal.getBroadcastID());
            ApiManager.getInstance().requestApiCall(this, 1, "https://api.example/api/productlibrary/request-access", payload.toString(),
                    true, getString(R.string.loadingRequest), new ResponseListener() {
                        @Override
                        public void onSuccessResponse(String response) {
                            try {
                                ContentValues values = new ContentValues();
                                values.put(DBConstant.Broadcast_Columns._isapproved, "0");
                                // Only that module's broadcast row is marked. The tiles are not
                                // read again on success, so the pending state the adapter shows
                                // stays as it is.
                                getContentResolver().update(DBConstant.Broadcast_Columns.CONTENT_URI, values,
                                        BaseColumnName.COLUMN_MODULEID + "=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=?",
                                        new String[]{universal.getModuleID(), universal.getBroadcastID()});
                                AndroidUtilities.showSnackBar(ProductLibraryActivity.this, Utilities.getSuccessMessageFromApi(response));
                            } catch (Exception e) {
                                FileLog.e(TAG, e);
                            }
                        }

                        @Override
                        public void onFailureResponse(String response) {
                            AndroidUtilities.showSnackBar(ProductLibraryActivity.this, Utilities.getErrorMessageFromApi(response));
                            // Reading the tiles again restores the stored access state.
                            loadTags();
                        }
                    });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
