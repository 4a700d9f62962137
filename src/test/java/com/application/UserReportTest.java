/*
 * Checks that a read report that cannot be sent is kept as a pending row, and that a manual sync
 * sends it. pendingReports counts the rows whose _offline_sync_flag is "0"; SyncJobTest uses it as
 * well.
 */
package com.application;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.application.beans.Actions;
import com.application.sqlite.DBConstant;
import com.application.utils.UserReport;
import com.application.utils.Utilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offline rule that the read and like reports rest on: a report that can't reach the server
 * is kept, and the next sync sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReportTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    @Test
    public void aReportThatCannotReachTheServerIsKeptAndSentByTheNextSync() throws Exception {
        mApp.openModule(mApp.logIn(), "Announcements");
        String apiHost = System.getProperty("api.host");

        // With the host on port 1 of the loopback address the request can't reach the test server,
        // so the report must stay as one pending row.
        System.setProperty("api.host", "http://127.0.0.1:1");
        UserReport.updateUserReportApi("5002", "1", "mobcast", Actions.getInstance().getRead(), "");
        StartAppTest.waitFor(() -> pendingReports() == 1 ? Boolean.TRUE : null);

        System.setProperty("api.host", apiHost);
        // Runs after the host is restored, so this sync reaches the test server.
        Utilities.syncOfflineReport(false);

        // Checked straight after the call, so the sync must have sent the report and cleared its
        // flag by the time it returns.
        assertEquals(0, pendingReports());
        mApp.waitForBroadcast("1", "5002", "IsRead", "true");
    }

    static int pendingReports() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                DBConstant.Offline_Report_Columns.CONTENT_URI, null, "_offline_sync_flag=?", new String[]{"0"}, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
