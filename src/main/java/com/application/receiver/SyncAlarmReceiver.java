/*
 * Schedules the app's periodic background sync in one of two ways: a periodic "SyncJob" through
 * the android-job JobRequest API, or AlarmManager alarms that broadcast back to this receiver. The
 * interval always comes from getSyncFrequency() in the loader's preferences and is treated as
 * minutes. The alarm methods enable BootReceiver, and cancelAlarm disables it again. mAlarmManager
 * and mPendingIntent are set only by setAlarm or setExactAlarm on this instance, so cancelAlarm
 * cancels an alarm only on the instance that set it.
 */
package com.application.receiver;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.evernote.android.job.JobRequest;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SyncAlarmReceiver extends WakefulBroadcastReceiver
{
    private static final String TAG = SyncAlarmReceiver.class.getSimpleName();
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    private Context mContext;

    /**
     * Broadcasts delivered by the alarms arrive here and are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
    }

    /**
     * The context is not used; scheduling goes through the job API, and any exception is dropped
     * silently.
     */
    public void setSyncAlarm(Context context)
    {
        try
        {
           scheduleJobSyncService();
        }
        catch (Exception ignored){}
    }

    public void setAlarm(Context context)
    {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, SyncAlarmReceiver.class); // Intent delivered back to this receiver
        // Request code 0 and the same explicit intent are used in setExactAlarm too, so both
        // methods get a matching PendingIntent and cancelAlarm's cancel covers either alarm.
        mPendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // First trigger about 5 minutes from now
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // The first trigger is now plus 300,000 ms, and the repeat interval is frequency*60*1000;
        // for example, a frequency of 15 gives 900,000 ms.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 1000 * 60 * 5, ApplicationLoader.getInstance().getPreferences().getSyncFrequency()*60*1000, mPendingIntent);

        // Enable {@code BootReceiver} to automatically restart the alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @TargetApi(19)
    public void setExactAlarm(Context context)
    {
        try
        {
            // When AndroidUtilities.isAboveKitKat() is false, nothing is scheduled and
            // BootReceiver is left as it is; setExact fires only once, so this alarm does not
            // repeat on its own.
            if (AndroidUtilities.isAboveKitKat())
            {
                mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                Intent intent = new Intent(context, SyncAlarmReceiver.class); // Intent delivered back to this receiver
                mPendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                // Fire once after one sync interval
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + ApplicationLoader.getInstance().getPreferences().getSyncFrequency()*60*1000, mPendingIntent);

                // Enable {@code BootReceiver} to automatically restart the alarm when the device is rebooted.
                ComponentName receiver = new ComponentName(context, BootReceiver.class);
                PackageManager pm = context.getPackageManager();

                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }
        catch (Exception e)
        {
            FileLog.e(TAG, e);
        }
    }

    /**
     * BootReceiver is disabled even when this instance never set an alarm.
     */
    public void cancelAlarm(Context context)
    {
        // If the alarm has been set, cancel it.
        if (mAlarmManager != null)
        {
            mAlarmManager.cancel(mPendingIntent);
        }

        // Disable {@code BootReceiver} so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public void scheduleJobSyncService()
    {
        try
        {
            // Without a loader instance there is no sync frequency to read, so nothing is
            // scheduled.
            if (ApplicationLoader.getInstance() == null) return;

            // setUpdateCurrent(true) replaces any pending job with the same tag, so repeated calls
            // keep a single periodic SyncJob; the 5-minute flex lets each run happen in the last 5
            // minutes of its interval.
            new JobRequest.Builder("SyncJob")
                    .setPeriodic(TimeUnit.MINUTES.toMillis(ApplicationLoader.getInstance().getPreferences().getSyncFrequency()), TimeUnit.MINUTES.toMillis(5))
                    .setRequiresCharging(false)
                    .setUpdateCurrent(true)
                    .build()
                    .schedule();
        }
        catch (Exception e)
        {
            FileLog.e(TAG,e);
        }
    }
}
