/*
 * Shows a group's broadcast tags instead of its module rows, reusing the parent's screen, views
 * and click handling. loadModules parses the broadcastTags JSON, which loadGroupInfo set earlier
 * in initViews, into the tags list through parseTags. showModules then puts a
 * ModuleRecyclerTagsAdapter on the list. A tap reaches onModuleClick, which opens
 * BroadcastRecyclerActivity for the chosen tag.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.view.View;

import android.support.v7.widget.DefaultItemAnimator;

import com.application.beans.Tag;
import com.application.ui.adapter.ModuleRecyclerTagsAdapter;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleRecyclerTagsActivity extends ModuleRecyclerActivity {
    public static String TAG2 = ModuleRecyclerTagsActivity.class.getSimpleName();
    /**
     * Parsed tags in JSON order; adapter positions index this list in onModuleClick.
     */
    public ArrayList<Tag> tags = new ArrayList<>();

    @Override
    public void loadModules() {
        try {
            JSONArray jsonArray = new JSONArray();
            try {
                // Null or malformed JSON leaves the empty array, which leads to the welcome
                // message and a refresh click.
                if (broadcastTags != null) jsonArray = new JSONArray(broadcastTags);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonArray.length() > 0) {
                parseTags(jsonArray);
                if (tags.size() > 0) {
                    showModules();
                } else {
                    showWelcomeMessage();
                }
            } else {

                showWelcomeMessage();
                refreshButton.performClick();

            }


        } catch (Exception e) {
            FileLog.e(TAG2, e.toString());
        }

    }

    @Override
    public void onModuleClick(int position) {

        try {
            if (tags != null && tags.size() > 0) {
                ApplicationLoader.getInstance().getPreferences().setModuleIdBroadcast(-1);

                Intent recyclerIntent = new Intent(this, BroadcastRecyclerActivity.class);

                recyclerIntent.putExtra("category", title);
                // The group id is sent both as groupId and as moduleId.
                recyclerIntent.putExtra("groupId", groupId);
                recyclerIntent.putExtra("groupType", groupType);
                recyclerIntent.putExtra("moduleId", groupId);
                recyclerIntent.putExtra("isOnline", online);



                recyclerIntent.putExtra("isFromNotification", fromNotification);
                // TagID and title identify the tapped tag, while category carries this screen's
                // own title.
                recyclerIntent.putExtra("TagID", tags.get(position).getmTagId());
                recyclerIntent.putExtra("title", tags.get(position).getmTagName());

                startActivity(recyclerIntent);
                AndroidUtilities.enterWindowAnimation(this);
            }
        } catch (Exception e) {
            FileLog.e(TAG2, e.toString());
        }

    }

    @Override
    public void showModules() {
        // Any adapter set by the parent is replaced below. ModuleRecyclerTagsAdapter fits the
        // ModuleRecyclerAdapter field, so setItemClickListener works unchanged.
        super.showModules();
        // In this class modules is never filled, so the parent call above attaches no adapter of
        // its own.
        try {
            if (tags != null && tags.size() > 0) {
                adapter = new ModuleRecyclerTagsAdapter(this, tags);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setHasFixedSize(false);
                recyclerView.setAdapter(adapter);
                setItemClickListener();
            }
        } catch (Exception e) {
            FileLog.e(TAG2, e);
        }
    }

    public final void parseTags(JSONArray jsonArray) {
        try {
            // Clearing first makes a repeated call replace the tags instead of adding to them.
            tags.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                Tag tag = new Tag();
                tag.setmTagName(jsonObject.getString("TagName"));
                // TagID becomes text whatever its JSON type, e.g. 42 becomes "42".
                tag.setmTagId("" + jsonObject.get("TagID"));

                // The IconID object is optional: if it or one of its fields is missing, the tag is
                // still added, with only the icon fields set before the failure.
                try{
                    JSONObject objIcon = jsonObject.getJSONObject("IconID");
                    tag.setmIconID(""+objIcon.get("IconID"));
                    tag.setmIconName(""+objIcon.get("IconName"));
                    tag.setmIconUrl(""+objIcon.get("IconRemoteURL"));
                    tag.setmIconPath(Utilities.getFilePath(0,true,Utilities.getFileName(tag.getmIconUrl())));
                }catch (Exception e){
                    e.printStackTrace();
                }
                tags.add(tag);
            }
        } catch (Exception e) {
            // A missing TagName or TagID, or an entry that is not an object, ends parsing here;
            // tags added before it are kept.
            FileLog.e(TAG2, e);
        }
    }
}
