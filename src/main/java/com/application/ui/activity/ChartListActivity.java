/*
 * Fetches the items of the dashboard module named by the "moduleId" extra, lists them as Charts in
 * a ChartListAdapter, and opens a chosen one in ContentDashboardActivity. onCreate sets the layout
 * and toolbar, then initUi builds the list and starts the request, whose answer fills the adapter.
 * redirectToNextScreen turns a Charts into the dashboard screen's extras, parsing its ChartData
 * JSON into a MgtDashContentConfig.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.application.beans.MgtDashContentConfig;
import com.application.beans.ResponseListener;
import com.application.sqlite.ApiManager;
import com.application.ui.adapter.ChartListAdapter;
import com.application.ui.charts.beans.Charts;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * A list of dashboards, by priority; a tap opens the dashboard (ContentDashboardActivity).
 *
 * Extras: "title", the toolbar's title, and "moduleId", the dashboard module whose items (its
 * broadcasts, fetched from the server) are listed as Charts.
 */
public class ChartListActivity extends BaseActivity {

    private static final String TAG = ChartListActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private ChartListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_list);
        setSecurity();
        initToolBarWithTitle(getIntent().getStringExtra("title"));
        initUi();
    }

    private void initUi() {
        try {
            mRecyclerView = (RecyclerView) findViewById(R.id.chartListRv);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new ChartListAdapter(this);
            mRecyclerView.setAdapter(mAdapter);
            // The adapter is assigned before the request starts because the success handler writes
            // straight into mAdapter.
            fetchCharts(getIntent().getStringExtra("moduleId"));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Fetches the module's items and lists each as a Charts; a failure shows the server's message.
     */
    private void fetchCharts(String moduleId) {
        // The path ends in the module id and then the stored user id; a missing "moduleId" extra
        // is concatenated as the text "null".
        String url = "https://app.example/api/broadcast/posts/" + moduleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
        ApiManager.getInstance().requestApiCall(this, 0, url, "", true, "", new ResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // Both callbacks hide the progress dialog first, so it closes on failure too, and
                // on success even when parsing below throws.
                Utilities.hideProgressDialog();
                try {
                    ArrayList<Charts> charts = new ArrayList<>();
                    // The answer must be a JSON object with a "data" array of objects; any
                    // malformed part throws before updateList, so one bad item leaves the list
                    // unchanged and is only logged.
                    for (JsonElement item : new JsonParser().parse(response).getAsJsonObject().getAsJsonArray("data")) {
                        Charts chart = new Charts();
                        chart.dataSetter(item.getAsJsonObject());
                        charts.add(chart);
                    }
                    mAdapter.updateList(charts);
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }

            @Override
            public void onFailureResponse(String response) {
                Utilities.hideProgressDialog();
                // Concatenating with "" makes the argument a String, so a null error message shows
                // as "null" instead of reaching makeText as null.
                Toast.makeText(ChartListActivity.this, "" + Utilities.getErrorMessageFromApi(response), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the tapped dashboard, for its module and under its title, set up by its ChartData
     * (the MgtDashContentConfig, in the same keys).
     */
    public void redirectToNextScreen(Charts dashboard) {
        try {
            Intent intent = new Intent(this, ContentDashboardActivity.class);
            intent.putExtra("moduleId", dashboard.getModuleID());
            intent.putExtra("title", dashboard.getTitle());
            // A null or empty ChartData gives a null config extra; malformed JSON throws here, is
            // logged, and no screen opens.
            intent.putExtra("DashContentConfig", new Gson().fromJson(dashboard.getChartData(), MgtDashContentConfig.class));
            startActivity(intent);
            // Paired with the exit animation that onBackPressed plays when this screen closes.
            AndroidUtilities.enterWindowAnimation(this);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }
}
