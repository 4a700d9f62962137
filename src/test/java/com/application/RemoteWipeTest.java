package com.application;

import android.database.Cursor;

import com.application.sqlite.DBConstant;
import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.SplashActivity;
import com.application.utils.ApplicationLoader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiServer;
import in.mobcast.sudlife.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remote wipe: once the server's data marks a broadcast deleted and an event cancelled, the
 * next modules reply tells the app, which drops the one and shows the other cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteWipeTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    @Rule
    public final TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void aBroadcastDeletedOnTheServerLeavesTheAppAndACancelledEventShowsCancelled() throws Exception {
        MotherActivity home = mApp.logIn();
        mApp.openModule(home, "Announcements");
        Thread.sleep(600); // the home takes taps at least 600 ms apart
        mApp.openModule(home, "Events");

        // Later the server's data marks "Office closed on Friday" deleted and the town hall
        // cancelled, and the user logs in again.
        JsonObject seed = JsonParser.parseString(Files.readString(new File(ApiServer.DEFAULT_SEED).toPath())).getAsJsonObject();
        for (JsonElement broadcast : seed.getAsJsonArray("broadcasts")) {
            String broadcastId = broadcast.getAsJsonObject().get("BroadcastID").getAsString();
            broadcast.getAsJsonObject().addProperty(broadcastId.equals("5101") ? "IsCancelled" : "IsDeleted", broadcastId.equals("5002") || broadcastId.equals("5101"));
        }
        File changedSeed = mFolder.newFile("seed.json");
        Files.writeString(changedSeed.toPath(), seed.toString());
        ApiServer changedServer = ApiServer.start(0, changedSeed);
        try {
            System.setProperty("api.host", "http://127.0.0.1:" + changedServer.getPort());
            ApplicationLoader.getInstance().getPreferences().resetSession();
            assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            home = mApp.logIn();

            StartAppTest.waitFor(() -> "1".equals(column("5101", "_iscancelled")) ? Boolean.TRUE : null);
            StartAppTest.waitFor(() -> column("5002", "_broadcastid") == null ? Boolean.TRUE : null);
            BroadcastRecyclerActivity events = mApp.openModule(home, "Events");
            StartAppTest.waitFor(() -> AppDriver.find(events.mBroadcastActRecycler, events.getString(R.string.cancelled)));
        } finally {
            changedServer.stop();
        }
    }

    /**
     * The column of the broadcast the app keeps, or null when it keeps none.
     */
    private static String column(String broadcastId, String column) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(DBConstant.Broadcast_Columns.CONTENT_URI,
                new String[]{column}, "_broadcastid=?", new String[]{broadcastId}, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
