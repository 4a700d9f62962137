/*
 * Shows a manager the users behind one dashboard item. The users either arrive ready-made from the
 * caller or are fetched from the server for whichever status tab is selected. onCreate reads the
 * intent extras, binds views, adds tabs only when dashData is present, and then builds the
 * adapter. Each tab selection stores the tab's tag in actionName, switches the remind button on or
 * off, and refetches. Fetched rows replace the contents of userList, which the adapter shows and
 * from which the remind-all request takes its employee IDs.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.application.beans.LanguagesKeySet;
import com.application.beans.MgrDashData;
import com.application.beans.MgtDashUserList;
import com.application.beans.ResponseListener;
import com.application.sqlite.ApiManager;
import com.application.ui.adapter.UserListAdapter;
import com.application.ui.materialdialog.MaterialDialog;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ManagerDashboardUserListActivity extends BaseActivity {
    public static final String LOG_TAG = "ManagerDashboardUserListActivity";
    public TabLayout tabLayout;
    /**
     * Static, so every instance of this screen shares one reference; a newer instance's
     * setupAdapter overwrites it, which is why onDestroy checks ownership before clearing it.
     */
    public static UserListAdapter userAdapter;
    public RecyclerView recyclerView;
    public AppCompatTextView remindButton;
    public ImageView backButton;

    public MgrDashData dashData;
    /**
     * Filled either from the "TagID" extra or by populateUserList. The same instance is handed to
     * the adapter and read by the remind flow.
     */
    public ArrayList<MgtDashUserList> userList = new ArrayList<>();
    /**
     * Matches the tag of the first tab and goes into both the request body and the last URL
     * segment of fetchEmployeeActivity.
     */
    public String actionName = "Read";
    /**
     * Team and designation stay empty strings when their extras are absent, and are sent that way
     * in the fetch body.
     */
    public String team = "";
    public String designation = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_dashboard_user_list_layout);

        // Must run before initViews, because the title and the choice of tabs depend on dashData.
        readIntentExtras();
        initViews();
        // Tabs are added before the adapter's first fetch, which uses the initial actionName of
        // "Read", the same value the first tab carries. A screen opened with its users in hand
        // (no dashData) has nothing to fetch and no tabs.
        if (dashData != null)
            setupTabs();
        initLayoutManager();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Release the shared adapter only if it still belongs to this screen.
        if (userAdapter == recyclerView.getAdapter())
            userAdapter = null;
        super.onDestroy();
    }

    /**
     * Each extra is optional; a missing key leaves the field's default in place.
     */
    public final void readIntentExtras() {
        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            if (receivedIntent.hasExtra("object"))
                dashData = receivedIntent.getParcelableExtra("object");

            if (receivedIntent.hasExtra("Team"))
                team = receivedIntent.getStringExtra("Team");

            if (receivedIntent.hasExtra("Designation"))
                designation = receivedIntent.getStringExtra("Designation");

            // The users of a content dashboard circle (ContentDashboardGraphAdapter)
            if (receivedIntent.hasExtra("TagID"))
                userList = (ArrayList<MgtDashUserList>) receivedIntent.getSerializableExtra("TagID");
        }
    }

    public final void initViews() {
        TextView title = findViewById(R.id.text_heading_toolbar);
        // With no dashData the toolbar title is left empty.
        title.setText(dashData != null ? dashData.getmTitle() : "");
        remindButton = findViewById(R.id.remind_button);
        // A blank label with no click listener keeps the button inert until the Pending tab is
        // chosen.
        remindButton.setText(" ");
        Utilities.applyBoldFont(remindButton);
        backButton = findViewById(R.id.image_back_arrow_toolbar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.top_tabs);
        recyclerView = findViewById(R.id.recycler_view);
    }

    /**
     * Adds a Completed tab tagged "Read", an In progress tab tagged "InProgress" only for Course
     * modules, and a Pending tab tagged "Pending". A Course module therefore gets three tabs and
     * any other module gets two. Any exception is logged and ends tab setup at that point.
     */
    public final void setupTabs() {
        try {
            String completedStr = LanguagesKeySet.getInstance().getApp_completed(ManagerDashboardUserListActivity.this.getString(R.string.app_completed));
            String pendingStr = LanguagesKeySet.getInstance().getApp_pending(ManagerDashboardUserListActivity.this.getString(R.string.app_pending));
            String inProgressStr = LanguagesKeySet.getInstance().getApp_in_progress(ManagerDashboardUserListActivity.this.getString(R.string.app_in_progress));

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(completedStr);
            tab.setTag("Read");
            tabLayout.addTab(tab);

            // Check condition for module Type is Course then we will
            // show inProgress tab else not
            if(dashData.getmModuleName().equalsIgnoreCase("Course")){
                tab = tabLayout.newTab();
                tab.setText(inProgressStr);
                tab.setTag("InProgress");
                tabLayout.addTab(tab);
            }

            tab = tabLayout.newTab();
            tab.setText(pendingStr);
            tab.setTag("Pending");
            tabLayout.addTab(tab);

            // The listener is attached after the tabs are added, so selecting the first tab while
            // it is added fires nothing. This matters because the RecyclerView has no adapter yet
            // at that point. The first fetch comes from setupAdapter instead.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Looks the selected tab up again by its position in this screen's TabLayout.
                    TabLayout.Tab tab1 = ManagerDashboardUserListActivity.this.tabLayout.getTabAt
                            (tab.getPosition());

                    // The tab tag holds the action name sent to the server
                    if (tab1 != null)
                        ManagerDashboardUserListActivity.this.actionName =
                                tab1.getTag()+"";

                    // Only the Pending tab gives the remind button a label and a click action.
                    if (ManagerDashboardUserListActivity.this.actionName.
                            equalsIgnoreCase("pending")) {

                        String strRemind = LanguagesKeySet.getInstance().
                                getApp_remind_all(ManagerDashboardUserListActivity.
                                        this.getString(R.string.app_remind_all));

                        ManagerDashboardUserListActivity.this.remindButton.
                                setText(strRemind);

                        ManagerDashboardUserListActivity.this.remindButton.
                                setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String strRemindAlertText = LanguagesKeySet.getInstance().getApp_remind_alert_text_all(ManagerDashboardUserListActivity.this.getString(R.string.app_remind_alert_text_all));
                                String strYes = LanguagesKeySet.getInstance().getApp_alert_yes(ManagerDashboardUserListActivity.this.getString(R.string.app_alert_yes));
                                String strNo = LanguagesKeySet.getInstance().getApp_alert_no(ManagerDashboardUserListActivity.this.getString(R.string.app_alert_no));

                                // The size is checked at click time, so a Pending list that came
                                // back empty shows a toast instead of the confirmation dialog.
                                if (ManagerDashboardUserListActivity.this.userList.size() < 1) {
                                    Toast.makeText(ManagerDashboardUserListActivity.this, "No record found!", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                new MaterialDialog.Builder(ManagerDashboardUserListActivity.this)
                                        .title(strRemindAlertText)
                                        .positiveText(strYes)
                                        .negativeText(strNo).callback(new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onNeutral(MaterialDialog dialog) {
                                                super.onNeutral(dialog);
                                            }

                                            @Override
                                            public void onNegative(MaterialDialog dialog) {
                                                super.onNegative(dialog);
                                            }

                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                super.onPositive(dialog);
                                                // An empty ID string makes sendRemainderNotification
                                                // remind every user currently listed.
                                                ManagerDashboardUserListActivity.this.sendRemainderNotification("");
                                            }
                                        }).show();
                            }
                        });
                    }else {
                        // Any other tab blanks the label and drops the listener, so tapping the
                        // button does nothing.
                        ManagerDashboardUserListActivity.this.remindButton.setText(" ");
                        ManagerDashboardUserListActivity.this.remindButton.setOnClickListener(null);
                    }

                    // Every selection refetches. A reselection does not, because onTabReselected
                    // is empty.
                    ManagerDashboardUserListActivity.this.fetchEmployeeActivity();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });
        }catch (Exception e){
            FileLog.e(LOG_TAG, e);
        }
    }

    public final void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    public final void initData() {
        setupAdapter();
    }

    /**
     * The adapter starts with an empty list and is filled either immediately or once the fetch
     * returns.
     */
    public void setupAdapter() {
        userAdapter = new UserListAdapter(this, new ArrayList<MgtDashUserList>());
        recyclerView.setAdapter(userAdapter);
        // Users handed in by the caller are listed as they came; otherwise they are fetched.
        if (dashData == null)
            userAdapter.updateList(userList);
        else
            fetchEmployeeActivity();
    }

    /**
     * Needs a non-null dashData. The request goes out with request code 0 and a JSON body. Module,
     * broadcast, user and action are also placed in the URL path; for example module 5, broadcast
     * 9, user 12 and the Pending tab give ".../employee-activity/5/9/12/Pending".
     */
    public final void fetchEmployeeActivity() {
        JsonObject jsonObject = new JsonObject();
        // If adding a property throws, the error is logged and the request still goes out with
        // whatever properties were already set.
        try {
            jsonObject.addProperty("ModuleID", dashData.getmModuleID());
            jsonObject.addProperty("BroadcastID", dashData.getmBroadcastID());
            jsonObject.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
            jsonObject.addProperty("ActionName", actionName);
            jsonObject.addProperty("Team", team);
            jsonObject.addProperty("Designation", designation);
        } catch (Exception e) {
            FileLog.e(LOG_TAG, e);
        }

        String url = "https://app.example/api/managerdashboard/employee-activity/" + dashData.getmModuleID() +
                "/" + dashData.getmBroadcastID() +
                "/" + ApplicationLoader.getInstance().getPreferences().getUserId() +
                "/" + actionName;

        ApiManager.getInstance().requestApiCall(this, 0,
                url,
                jsonObject.toString(),
                true,
                "Loading...",
                new ResponseListener() {
                    @Override
                    public void onFailureResponse(String response) {
                        Utilities.hideProgressDialog();
                        String message = Utilities.getErrorMessageFromApi(response);
                        Toast.makeText(ManagerDashboardUserListActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        // On failure an empty array is passed along, so rows from the previously
                        // selected tab do not stay on screen.
                        populateUserList(new JsonArray());
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        Utilities.hideProgressDialog();
                        JsonArray data = new JsonArray();
                        // Only a "data" member that is present, not JSON null and an array is
                        // used; {"data":null}, {"data":{}} or no data member all leave the list
                        // empty.
                        JsonObject managerObj = new JsonParser().parse(response).getAsJsonObject();

                        if (managerObj.has("data")) {
                            if (!managerObj.get("data").isJsonNull()) {
                                if (managerObj.get("data").isJsonArray())
                                    data = managerObj.get("data").getAsJsonArray();
                            }
                        }
                        populateUserList(data);
                    }
                });
    }

    /**
     * Clears and refills the same userList instance instead of replacing it, then hands it to
     * whatever adapter the RecyclerView holds. Each array element must be a JSON object, or
     * getAsJsonObject throws.
     */
    public final void populateUserList(JsonArray array) {
        userList.clear();
        for (int i = 0; i < array.size(); i++) {
            MgtDashUserList userListModel = new MgtDashUserList();
            userListModel.dataSetter(array.get(i).getAsJsonObject());
            userList.add(userListModel);
        }
        ((UserListAdapter) recyclerView.getAdapter()).updateList(userList);
    }

    // An empty employeeIDs string sends the reminder to every user in the list
    public void sendRemainderNotification(String employeeIDs) {
        // This guard applies only to the send-to-all case; explicit IDs are sent even when the
        // list is empty.
        if (TextUtils.isEmpty(employeeIDs) && userList.size() < 1) {
            Toast.makeText(this, "No record found!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The JSON is assembled as text, and the IDs are written without quotes. For example user
        // 12, module 5, broadcast 9 and IDs "101,102" give
        // {"EmployeeID":12,"ModuleID":5,"BroadcastID":9,"EmployeeIDs":[101,102]}.
        StringBuilder jsonBuilder = new StringBuilder("{");
        jsonBuilder.append("\"EmployeeID\":")
                .append(ApplicationLoader.getInstance().getPreferences().getUserId() + ",");
        jsonBuilder.append("\"ModuleID\":")
                .append(dashData.getmModuleID() + ",");
        jsonBuilder.append("\"BroadcastID\":")
                .append(dashData.getmBroadcastID() + ",");

        if (TextUtils.isEmpty(employeeIDs)) {
            ArrayList<String> empIds = new ArrayList<>();
            for (int i = 0; i < userList.size(); i++) {
                empIds.add(userList.get(i).getEmployeeID());
            }
            // Joins the listed users' IDs with commas; three users 7, 8 and 9 give "7,8,9".
            employeeIDs = StringUtils.join(empIds.toArray(), ",");
        }

        jsonBuilder.append("\"EmployeeIDs\":")
                .append("[" + employeeIDs + "]}");

        try {
            // Parsing the assembled text makes malformed JSON throw here. The exception is logged
            // by the catch below, and no request is sent.
            JSONObject jsonObject = new JSONObject(jsonBuilder.toString());
            // Uses request code 1, where the employee list fetch uses 0.
            ApiManager.getInstance().requestApiCall(this, 1,
                    "https://app.example/api/notifications/send-remainder",
                    jsonObject.toString(),
                    true,
                    "Loading...",
                    new ResponseListener() {
                        @Override
                        public void onFailureResponse(String response) {
                            Utilities.hideProgressDialog();
                            String message = Utilities.getErrorMessageFromApi(response);
                            // Failures are shown in a dialog, while a success message is shown
                            // only as a toast.
                            AndroidUtilities.showMaterialDialog(ManagerDashboardUserListActivity.this, message);

                        }

                        @Override
                        public void onSuccessResponse(String response) {
                            Utilities.hideProgressDialog();
                            String message = "" + Utilities.getSuccessMessageFromApi(response);
                            Toast.makeText(ManagerDashboardUserListActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            FileLog.e(LOG_TAG, e);
        }
    }
}
