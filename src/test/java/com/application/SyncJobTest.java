/*
 * Follows one read report from offline storage to the server through the scheduled sync job. After
 * login the test finds the single "SyncJob" request and makes a report fail to send, so it stays
 * pending. It then restores the host, runs the job by hand and starts the service the job asks
 * for, because Robolectric records started services without running them.
 */
package com.application;

import android.app.Service;
import android.content.Intent;

import com.application.beans.Actions;
import com.application.ui.service.OfflineSyncService;
import com.application.utils.UserReport;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background sync: the home schedules the "SyncJob", and its run sends what was kept
 * offline.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    @Test
    public void afterTheLoginTheSyncJobIsScheduledAndItsRunSendsAReportKeptOffline() throws Exception {
        mApp.openModule(mApp.logIn(), "Announcements");
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("SyncJob");
        // Logging in and opening the home must leave exactly one request under this tag.
        assertEquals(1, jobs.size());

        String apiHost = System.getProperty("api.host");
        // With the host on port 1 of the loopback address the report can't reach the test server;
        // the wait below confirms it was kept as one pending row.
        System.setProperty("api.host", "http://127.0.0.1:1");
        UserReport.updateUserReportApi("5002", "1", "mobcast", Actions.getInstance().getRead(), "");
        StartAppTest.waitFor(() -> UserReportTest.pendingReports() == 1 ? Boolean.TRUE : null);
        // Restored before the job runs, so the sync itself can reach the server.
        System.setProperty("api.host", apiHost);

        Service platformService = Robolectric.buildService(PlatformJobService.class).create().get();
        // Built for the scheduled request's own job id, so the job the app scheduled is the one
        // that runs.
        JobProxy.Common proxy = new JobProxy.Common(platformService, new JobCat("SyncJobTest"), jobs.iterator().next().getJobId());
        assertEquals(Job.Result.SUCCESS, proxy.executeJobRequest(proxy.getPendingRequest(true, true), null));
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OfflineSyncService.class.getName(), sync.getComponent().getClassName());
        // The recorded intent is handed to a real service instance and started with start id 1, as
        // for a first start.
        Robolectric.buildService(OfflineSyncService.class, sync).create().startCommand(0, 1);

        mApp.waitForBroadcast("1", "5002", "IsRead", "true");
        // Once the server has the read, no pending report may be left.
        assertEquals(0, UserReportTest.pendingReports());
    }
}
