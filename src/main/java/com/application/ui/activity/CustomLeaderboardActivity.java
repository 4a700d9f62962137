package com.application.ui.activity;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.application.beans.Actions;
import com.application.beans.Universal;
import com.application.ui.adapter.LeaderBoardRecyclerAdapter;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.UserReport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.mobcast.sudlife.R;

/**
 * A custom leaderboard broadcast: the user's own standing on top, then the column headings and
 * the board, one row per entry of its data list.
 *
 * Extras: "universal_object", the leaderboard broadcast (its title, DataList, SelfData and
 * HeaderTitle1..3), as the broadcast list opens it; "category", its module for the read report.
 */
public class CustomLeaderboardActivity extends SwipeBackBaseActivity {

    private static final String TAG = CustomLeaderboardActivity.class.getSimpleName();

    /**
     * The columns that LeaderBoardRecyclerAdapter reads from each row.
     */
    private static final String[] COLUMNS = {"_id", "name", "rank", "total_points", "store", "profile_picture_url"};

    private Universal mUniversal;

    private RecyclerView mSelfRecyclerView;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_leaderboard);
        setSecurity();
        getIntentData();
        initToolBarWithTitle(mUniversal.getTitle());
        initUi();
        UserReport.updateUserReportApi(mUniversal, getIntent().getStringExtra("category"), Actions.getInstance().getRead(), "");
    }

    private void getIntentData() {
        try {
            mUniversal = (Universal) getIntent().getSerializableExtra("universal_object");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        try {
            ((AppCompatTextView) findViewById(R.id.customLeaderboardHeader1Tv)).setText(mUniversal.getHeaderTitle1());
            ((AppCompatTextView) findViewById(R.id.customLeaderboardHeader2Tv)).setText(mUniversal.getHeaderTitle2());
            ((AppCompatTextView) findViewById(R.id.customLeaderboardHeader3Tv)).setText(mUniversal.getHeaderTitle3());

            mRecyclerView = (RecyclerView) findViewById(R.id.customLeaderboardRv);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            MatrixCursor boardCursor = new MatrixCursor(COLUMNS);
            JsonArray dataList = new JsonParser().parse(mUniversal.getDataList()).getAsJsonArray();
            for (int i = 0; i < dataList.size(); i++) {
                addRow(boardCursor, i, dataList.get(i).getAsJsonObject());
            }
            mRecyclerView.setAdapter(new LeaderBoardRecyclerAdapter(this, boardCursor, null));

            // The own row shows only when the server sent one.
            JsonObject selfData = new JsonParser().parse(mUniversal.getSelfData()).getAsJsonObject();
            if (selfData.size() > 0) {
                MatrixCursor selfCursor = new MatrixCursor(COLUMNS);
                addRow(selfCursor, 0, selfData);
                mSelfRecyclerView = (RecyclerView) findViewById(R.id.customLeaderboardSelfRv);
                mSelfRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                mSelfRecyclerView.setAdapter(new LeaderBoardRecyclerAdapter(this, selfCursor, null));
                mSelfRecyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Adds one leaderboard entry, keyed as JSONRequestBuilder.getJSONForLeaderBoardSelf writes an
     * entry: Title, Subtitle, Ranking, TotalPoints, EmployeeProfilePictureURL.
     */
    private void addRow(MatrixCursor cursor, int id, JsonObject entry) {
        cursor.addRow(new Object[]{id, readString(entry, "Title"), readString(entry, "Ranking"),
                readString(entry, "TotalPoints"), readString(entry, "Subtitle"), readString(entry, "EmployeeProfilePictureURL")});
    }

    /**
     * The value under the key as text; "" when it is missing or JSON null.
     */
    private static String readString(JsonObject jsonObject, String key) {
        if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsString();
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }
}
