package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.application.ui.adapter.ChartListAdapter;
import com.application.ui.charts.beans.Charts;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * A list of dashboards, by priority; a tap opens the dashboard (ContentDashboardActivity).
 *
 * Extras: "title", the toolbar's title, and "object", the ArrayList of Charts to list.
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
            ArrayList<Charts> charts = (ArrayList<Charts>) getIntent().getSerializableExtra("object");
            if (charts != null) {
                mAdapter.updateList(charts);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Opens the tapped dashboard, for its module and under its title.
     */
    public void redirectToNextScreen(Charts dashboard) {
        try {
            Intent intent = new Intent(this, ContentDashboardActivity.class);
            intent.putExtra("moduleId", dashboard.getModuleID());
            intent.putExtra("title", dashboard.getTitle());
            startActivity(intent);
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
