package com.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.application.utils.FileLog;

/**
 * Sets the sync alarm again after the device boots, since alarms don't outlive a reboot.
 * SyncAlarmReceiver enables this receiver when it sets the alarm and disables it when it cancels
 * the alarm.
 */
public class BootReceiver extends BroadcastReceiver {

    private static final String TAG = BootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                new SyncAlarmReceiver().setAlarm(context);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
