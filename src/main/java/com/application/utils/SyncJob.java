/*
 * Background job that, when the job library runs it, starts OfflineSyncService using the job's own
 * context.
 */
package com.application.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.application.ui.service.OfflineSyncService;
import com.evernote.android.job.Job;

public class SyncJob extends Job {

    public static final String TAG = "SyncJob";
    private Context context;

    @Override
    @NonNull
    protected Result onRunJob(Params params) {
        startSyncService();
        // SUCCESS is returned even when starting the service threw, because startSyncService logs
        // and swallows that exception.
        return Result.SUCCESS;
    }

    private void startSyncService() {
        try {
            context = getContext();
            Intent service = new Intent(context, OfflineSyncService.class);
            context.startService(service);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
