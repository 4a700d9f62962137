package com.application.ui.service;

import android.app.IntentService;
import android.content.Intent;

import com.application.utils.FileLog;
import com.application.utils.Utilities;

/**
 * Started by SyncJob: sends what was kept while offline (Utilities.syncOfflineReport: the offline
 * report rows and the requests kept by Utilities.addJSONToOfflineSync), on the service's own
 * thread, then stops.
 */
public class OfflineSyncService extends IntentService {

    private static final String TAG = OfflineSyncService.class.getSimpleName();

    public OfflineSyncService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Utilities.syncOfflineReport(false);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
