/*
 * Shows the modules that belong to one group as a single-column list, reading both the group's own
 * row and its member rows from the module content provider. onCreate reads the intent extras and
 * builds the toolbar, then runs initViews, which calls loadGroupInfo before loadModules, so the
 * group's name, icon and broadcast tags are set before the list loads. loadModules fills the
 * shared modules list through populateModules and removeEmptyGroups. It then calls either
 * showModules, which attaches an adapter with a debounced click listener, or showWelcomeMessage,
 * which shows the empty layout. A click ends in onModuleClick, which starts the module's screen or
 * the Booklet app. Back, Up and the toolbar back button all finish the screen and, when it came
 * from a notification, open MotherActivity.
 */
package com.application.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;

import com.application.beans.AppProfileConfiguration;
import com.application.beans.LanguagesKeySet;
import com.application.beans.ModuleConfig;
import com.application.beans.UserProfile;
import com.application.sqlite.DBConstant;
import com.application.ui.adapter.ModuleRecyclerAdapter;
import com.application.ui.view.ObservableRecyclerView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.AnalyticsTracker;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Lists the modules of one group as read from DBConstant.Module_Columns.CONTENT_URI. The group is
 * identified by the "groupId" extra, and the grid has a single column.
 */
public class ModuleRecyclerActivity extends BaseActivity {
    public static final String TAG = ModuleRecyclerActivity.class.getSimpleName();
    public Toolbar toolbar;
    public ImageView backButton;
    public AppCompatTextView titleView;
    public Activity activity;
    /**
     * Rows of the current group in query order, without hidden rows and, after removeEmptyGroups,
     * without groups that have no members; adapter positions index this list directly in
     * onModuleClick.
     */
    public ArrayList<ModuleConfig> modules = new ArrayList<>();
    public Intent intent;
    public String groupId;
    public boolean loading = false;
    /**
     * broadcastTags holds the raw JSON text from the group's own row; the tags subclass parses it
     * in its loadModules.
     */
    public String title, clientName, groupType, iconUrl, iconPath, broadcastTags;

    public GridLayoutManager gridLayoutManager;
    /**
     * One span makes the grid a single column.
     */
    public int spanCount = 1;
    public ObservableRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public FrameLayout emptyLayout;
    public AppCompatTextView welcomeTitleView, welcomeDescView;
    public AppCompatButton refreshButton;
    public ImageView iconView;
    public ProgressWheel progressWheel;
    public AppCompatTextView clientNameView;
    /**
     * Set from the isFromNotification extra; each back path checks it to decide whether to open
     * MotherActivity.
     */
    public boolean fromNotification = false;
    public ModuleRecyclerAdapter adapter;
    public boolean online = false;
    /**
     * Kept as strings and only replaced when the matching extra is present in the intent.
     */
    public String filterEnabled = "false";
    public String tagListEnabled = "false";
    /**
     * Millisecond timestamps shared by the click debounce in setItemClickListener.
     */
    public long lastClickTime, previousClickTime;


    public void loadModules() {
        try {
            // Member rows are matched on the group id and sorted by priority, with module id
            // breaking ties.
            Cursor cursor = getContentResolver().query(DBConstant.Module_Columns.CONTENT_URI, null, "_module_group_id=?", new String[]{groupId}, "_module_priority ASC, _module_id ASC");

            if (cursor != null && cursor.getCount() > 0) {                                          //If records already exists
                populateModules(cursor);
                // Runs after populateModules because it prunes the list that call filled; pruning
                // can leave the list empty, hence the size check below.
                removeEmptyGroups();

                if (modules.size() > 0) {
                    showModules();
                } else {
                    showWelcomeMessage();
                }
            } else {

                // With no rows at all, the empty layout is shown and performClick then fires
                // whatever click handler the refresh button has.
                showWelcomeMessage();
                refreshButton.performClick();

            }

            if (cursor != null) cursor.close();

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    public final void removeEmptyGroups() {
        try {
            //Remove existing Empty Groups
            if (modules != null && modules.size() > 0) {
                for (int i = 0; i < modules.size(); i++) {
                    try {
                        if (modules.get(i).isGroup()) {
                            // Group entries carry ids of the form G-<group>; stripping the prefix
                            // gives the id their members are stored under, e.g. G-12 becomes 12.
                            String grpId = modules.get(i).getmModuleID().replace("G-", "");
                            Cursor c = getContentResolver().query(DBConstant.Module_Columns.CONTENT_URI, null, "_module_group_id=?", new String[]{grpId}, null);
                            if (c == null || c.getCount() <= 0) {
                                modules.remove(i);
                                // Stepping back keeps the element that shifted into slot i from
                                // being skipped: with [A, G-5, B] and G-5 empty, i goes from 1 to
                                // 0, the loop raises it to 1, and B is checked next.
                                i--;
                            }
                            if (c != null) c.close();
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * This method populates the modules array from db cursor
     *
     * @param cursor, A Cursor Object
     */
    public final void populateModules(Cursor cursor) {
        // Every call starts from an empty list, so a second call reloads the rows instead of
        // appending to them.
        try {
                /*
                 * Clearing existing Modules
                 * */
            if (modules != null && modules.size() > 0) {
                modules.clear();
            }

                /*
                 * Moving Cursor to First Index
                 * */
            if (cursor != null && cursor.getCount() > 0)
                cursor.moveToFirst();
            else return;

                /*
                 * Fetching Records from Cursor
                 * */
            do {
                // The do-while starts at the row moveToFirst selected, so the first row is read
                // before moveToNext advances.
                ModuleConfig module = new ModuleConfig();
                module.setmModuleID(cursor.getString(cursor.getColumnIndex("_module_id")));
                module.setmIconURL(cursor.getString(cursor.getColumnIndex("_module_icon_url")));
                module.setmIconPath(cursor.getString(cursor.getColumnIndex("_module_icon_path")));
                module.setmColor(cursor.getString(cursor.getColumnIndex("_module_color")));
                module.setmClientName(cursor.getString(cursor.getColumnIndex("_module_client_name")));
                module.setIsTagListEnabled(cursor.getString(cursor.getColumnIndex("_module_is_tag_list_enabled")));
                module.setmName(cursor.getString(cursor.getColumnIndex("_module_name")));
                module.setmPriority(cursor.getString(cursor.getColumnIndex("_module_priority")));
                module.setmGroupId(cursor.getString(cursor.getColumnIndex("_module_group_id")));
                module.setmGroupType(cursor.getString(cursor.getColumnIndex("_module_group_type")));
                module.setIsFilterEnabled(cursor.getString(cursor.getColumnIndex("_module_is_filter_enabled")));
                // Hidden rows are still read in full but are left out of the list at the end of
                // the loop.
                module.setIsHidden(cursor.getString(cursor.getColumnIndex("_module_is_hidden")));
                module.setBroadcastTags(cursor.getString(cursor.getColumnIndex("_module_broadcast_tags")));
                // A null or non-numeric unread value is logged and the module keeps its default count.
                try {
                    module.setmUnread(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_module_unread"))));
                } catch (NumberFormatException e) {
                    FileLog.e(TAG, e);
                }

                    // Every module gets the LIST UI type, whatever its row holds.
                    module.setmUiType("LIST");
                /*
                 * Adding Module to list
                 * */
                if (!module.getIsHidden()) { modules.add(module); }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }


    }

    public final void setupNavigation() {
        // The other version's left menu navigation has no counterpart in this one; the toolbar set
        // up in initToolbar is all the navigation this screen has.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_recycler);
        // The order matters: title must be read before initToolbar shows it, and backButton must
        // be found before setupBackButton uses it; one exception skips all remaining steps.
        try {
            setSecurity();
            readIntentExtras();                                                                     //Reading Intent Extras
            initToolbar();                                                                          //Initializing ToolBar
            initViews();                                                                            //Initializing Views
            setupNavigation();                                                                      //Initializing left Menu Navigation
            setupBackButton();                                                                      //Implementation of the Back button
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    /**
     * This methods reads the Intent Extras
     */
    public final void readIntentExtras() {
        intent = getIntent();
        // Without an intent or an extra, fields keep their defaults: both booleans false and both
        // flags "false".
        if (intent != null) {
            try {
                //Reading Extras
                groupId = intent.getStringExtra("groupId");
                title = intent.getStringExtra("title");
                fromNotification = intent.getBooleanExtra("isFromNotification", false);             //Reading Extra (isFromNotification)
                online = intent.getBooleanExtra("isOnline", false);
                if (intent.hasExtra("IsFilterEnabled")) filterEnabled = intent.getStringExtra("IsFilterEnabled");
                if (intent.hasExtra("IsTagListEnabled")) tagListEnabled = intent.getStringExtra("IsTagListEnabled");
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }

        }
    }

    /**
     * This method initializes the ToolBar
     */
    public final void initToolbar() {
        try {
            //Initializing ToolBar
            backButton = findViewById(R.id.app_left_menu);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            titleView = findViewById(R.id.title_text_view);
            // title comes from the title extra and may be null, which leaves the title empty.
            titleView.setText(title);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    /**
     * This method initializes the Views
     */
    public final void initViews() {
        try {
            activity = this;
            recyclerView = findViewById(R.id.recycler_view_modules);
            swipeRefresh = findViewById(R.id.swipe_refresh_layout);
            emptyLayout = findViewById(R.id.layout_empty_recyclerview);
            welcomeTitleView = findViewById(R.id.text_view_welcome_title);
            welcomeDescView = findViewById(R.id.text_view_welcome_desc);
            // The button text comes from the language key set, with the string resource as
            // fallback.
            refreshButton = findViewById(R.id.button_refresh);
            ((AppCompatButton) findViewById(R.id.button_refresh)).setText(LanguagesKeySet.getInstance().getApp_refresh_button(getResources().getString(R.string.app_refresh_button)));
            iconView = findViewById(R.id.img_client_logo);
            progressWheel = findViewById(R.id.progress_image_header);

            clientNameView = findViewById(R.id.txt_client_name);

            gridLayoutManager = new GridLayoutManager(activity, spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Pull-to-refresh is switched off, so the swipe gesture does nothing on this screen.
            swipeRefresh.setEnabled(false);
            // loadGroupInfo must run first: it sets broadcastTags, clientName and groupType, which
            // the tags subclass reads in its loadModules and onModuleClick.
            loadGroupInfo();
            loadModules();
        }catch (Exception e){
            FileLog.e(TAG, e);
        }
    }


    /**
     * This method handles the click on a module.
     * The Bookletguy module launches the Booklet app (or its store page), any other module is opened.
     *
     * @param position, An int, Module Position
     */
    public void onModuleClick(int position) {
        try {
            if (modules != null && modules.size() > 0) {
                // The broadcast module id preference is reset to -1 before any module is opened.
                ApplicationLoader.getInstance().getPreferences().setModuleIdBroadcast(-1);


                // position indexes modules directly, so it must come from an adapter built on this
                // same list.
                ModuleConfig moduleConfig = modules.get(position);
                // The name test ignores case, so bookletguy or BOOKLETGUY also take this path.
                if (moduleConfig.getmName().equalsIgnoreCase("Bookletguy")) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.booklet.app");
                    if (launchIntent != null) {

                        // Parses the stored app profile configuration JSON and takes its display
                        // fields, building one UserProfile per entry.
                        JsonArray displayFields = new AppProfileConfiguration(new JsonParser().parse(ApplicationLoader.getInstance().getPreferences().getAppProfileConfiguration()).getAsJsonObject()).getDisplayFields();// returns the entire array
                        ArrayList<UserProfile> displayUserProfileList = new ArrayList<>();
                        for (int x = 0; x < displayFields.size(); x++) {
                            JsonObject defaultConfigJson = displayFields.get(x).getAsJsonObject();
                            displayUserProfileList.add(new UserProfile(defaultConfigJson));
                        }

                        launchIntent.putExtra("login_type", "email");
                        // Relies on field order: the second display field is sent as the email and
                        // the first as the full name.
                        launchIntent.putExtra("email", displayUserProfileList.get(1).getValue());

                        launchIntent.putExtra("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                        launchIntent.putExtra("device_type", "A");
                        launchIntent.putExtra("fb_verify", "N");
                        // The name is split on spaces and only the first two words are sent: "Ada
                        // Lovelace" gives Ada and Lovelace, "Ada" gives Ada and an empty last
                        // name, and "A B C" gives A and B.
                        String[] nameParts = displayUserProfileList.get(0).getValue().split(" ");
                        launchIntent.putExtra("first_name", nameParts[0]);
                        launchIntent.putExtra("last_name", nameParts.length > 1 ? nameParts[1] : "");
                        launchIntent.putExtra("app_version", 453);
                        launchIntent.putExtra("player_id", "");
                        launchIntent.putExtra("referral_code", "");
                    } else {
                        try {
                            // A market: URI opens the store app; returning here skips the
                            // startActivity below, because launchIntent is still null on this
                            // path.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.booklet.app")));
                            return;
                        } catch (ActivityNotFoundException e) {
                            // Without a store app, this web store page is opened by the
                            // startActivity call that follows.
                            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.booklet.app"));
                        }
                    }
                    startActivity(launchIntent);

                } else {
                    // Other modules get their screen intent from Utilities; the title extra is the
                    // module's client name, not its name.
                    Intent moduleIntent = Utilities.getModuleIntentFromName(this, moduleConfig);
                    moduleIntent.putExtra("title", moduleConfig.getmClientName());
                    moduleIntent.putExtra("moduleId", moduleConfig.getmModuleID());
                    startActivity(moduleIntent);
                    AndroidUtilities.enterWindowAnimation(this);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Back closes this screen with the exit animation. When it was opened from a notification,
     * the home screen is started, carrying the isFromNotification extra.
     */
    public final void setupBackButton() {
        try {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    // Uses the activity field set in initViews, because this inside the listener
                    // refers to the listener object.
                    AndroidUtilities.exitWindowAnimation(activity);

                    if (fromNotification) {
                        Intent intent = new Intent(activity, MotherActivity.class);
                        intent.putExtra("isFromNotification", fromNotification);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    public void showWelcomeMessage() {
        try {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Title: the localized welcome text, followed by the client name of the Announcement
            // module.
            welcomeTitleView.setText(LanguagesKeySet.getInstance().getApp_welcome(getResources().getString(R.string.app_welcome)) + " " + Utilities.getModuleClientName("Announcement"));
            // Unlike the title, here the client name and the trailing sentence are part of the
            // argument given to getApp_welcome_desc, not appended to its result.
            welcomeDescView.setText(LanguagesKeySet.getInstance().getApp_welcome_desc(getResources().getString(R.string.app_welcome_desc) + " " + Utilities.getModuleClientName("Announcement") + ", it will show up here."));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    public void showModules() {
        try {
            if (modules != null && modules.size() > 0) {
                // A new adapter is built on every call, so the click listener must be attached
                // again below.
                adapter = new ModuleRecyclerAdapter(this, modules);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setHasFixedSize(false);
                // With nested scrolling off, the list does not pass scroll events to a scrolling
                // parent.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(adapter);
                setItemClickListener();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    public void setItemClickListener() {
        if (adapter != null) {
            adapter.setOnItemClickListener(new ModuleRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    try {
                        // Ignore clicks that come within 600 ms of the previous one
                        lastClickTime = System.currentTimeMillis();
                        // An ignored click does not move previousClickTime: with previous 700 and
                        // clicks at 1000 and 1350, the first gap is 300 and is dropped, and the
                        // second is measured from 700, giving 650, so it is accepted.
                        if (lastClickTime - previousClickTime < 600L)
                            return;
                        previousClickTime = lastClickTime;
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }

                    // Only clicks reported for a row's root layout open a module; clicks reported
                    // for other views are dropped.
                    if (v.getId() == R.id.itemRecyclerModuleRootLayout) {
                        onModuleClick(position);
                    }
                }
            });
        }
    }

    public final void loadGroupInfo() {
        try {
            // The group's own row has the id G- plus the group id, e.g. group 7 is stored as G-7.
            Cursor cursor = getContentResolver().query(DBConstant.Module_Columns.CONTENT_URI, null, "_module_id=?", new String[]{"G-" + groupId}, null);

            if (cursor != null && cursor.getCount() > 0) {                                          //If records already exists
                cursor.moveToFirst();
                clientName = cursor.getString(cursor.getColumnIndex("_module_client_name"));
                groupType = cursor.getString(cursor.getColumnIndex("_module_group_type"));
                iconUrl = cursor.getString(cursor.getColumnIndex("_module_icon_url"));
                iconPath = cursor.getString(cursor.getColumnIndex("_module_icon_path"));
                broadcastTags = cursor.getString(cursor.getColumnIndex("_module_broadcast_tags"));
            }

            // With no matching row, these fields keep their previous values, which are null on
            // first load.
            if (cursor != null) cursor.close();

            if (!TextUtils.isEmpty(clientName)) {
                clientNameView.setText(clientName);
            }

            // A cached icon file at iconPath is shown directly; otherwise the icon is downloaded
            // from iconUrl.
            if (Utilities.checkIfFileExists(iconPath)) {
                iconView.setImageURI(Uri.parse(iconPath));
            } else {
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        try {
                            // Each downloaded bitmap is written to iconPath, so a later load finds
                            // the file and skips the download.
                            Utilities.writeBitmapToSDCard(bitmap, iconPath);
                            iconView.setImageBitmap(bitmap);
                            progressWheel.setVisibility(View.GONE);
                            iconView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        progressWheel.setVisibility(View.GONE);
                        iconView.setVisibility(View.VISIBLE);
                        // On a failed download, the progress wheel is hidden and a question-mark
                        // drawable is shown in place of the logo.
                        iconView.setImageResource(R.drawable.ic_question_dark_thm);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        progressWheel.setVisibility(View.VISIBLE);
                        iconView.setVisibility(View.GONE);
                    }
                };
                Picasso.with(this).load(iconUrl).into(target);
                // Picasso holds Target objects only weakly; keeping the target as the view's tag
                // keeps it reachable until the load finishes.
                iconView.setTag(target);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // This matches the toolbar back button: a screen opened from a notification continues to
        // the home screen.
        super.onBackPressed();
        if (fromNotification) {
            Intent intent = new Intent(this, MotherActivity.class);
            intent.putExtra("isFromNotification", fromNotification);
            startActivity(intent);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Same steps as the toolbar back button; returning true marks the Up event as
                // handled.
                finish();
                AndroidUtilities.exitWindowAnimation(this);
                if (fromNotification) {
                    Intent intent = new Intent(this, MotherActivity.class);
                    intent.putExtra("isFromNotification", fromNotification);
                    startActivity(intent);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    /*
     * Receiving the response for the requested permission (if required)
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12 || requestCode == 13 || requestCode == 14 || requestCode == 15) {

            if (grantResults.length > 0) {                                                          //If atleast one Permission is granted
                int firstResult = grantResults[0];
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Records the screen view under the name Module List on every resume, including each
            // return from a module screen.
            AnalyticsTracker.recordScreenView("Module List", ModuleRecyclerActivity.this);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
