/*
 * Posts one system notification per broadcast through a shared instance. Each call makes sure the
 * notification channel exists, packs the broadcast's ids into an Intent that opens SplashActivity,
 * wraps it in a PendingIntent keyed by the broadcast id, and posts the result under that same id.
 * Any failure is logged rather than thrown.
 */
package com.application.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.application.ui.activity.SplashActivity;

import in.mobcast.sudlife.R;

/**
 * Shows the app's system notifications for broadcasts that arrive in the background.
 */
public class NotificationsController {

    private static final String TAG = NotificationsController.class.getSimpleName();
    private static final String CHANNEL_ID = "broadcasts";

    private static NotificationsController mInstance;

    public static NotificationsController getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationsController();
        }
        return mInstance;
    }

    /**
     * Shows the broadcast's notification, replacing the one already shown for the same broadcast
     * id. Tapping it opens the app. The module id, module name, push id and preview image are
     * carried in the Intent as "moduleId", "moduleName", "pushId" and "previewImage".
     */
    public void showOrUpdateNotification(int broadcastId, int moduleId, String moduleName, int pushId,
                                         String title, String description, String previewImage) {
        try {
            Context context = ApplicationLoader.getApplication();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Oreo on, where a notification posted to an unregistered
            // channel is not shown; registering an existing channel id again leaves it as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent intent = new Intent(context, SplashActivity.class);
            // The broadcast and module ids go in as strings but pushId goes in as an int, so the
            // receiving screen must read each extra with the matching getter.
            intent.putExtra("id", String.valueOf(broadcastId));
            intent.putExtra("moduleId", String.valueOf(moduleId));
            intent.putExtra("moduleName", moduleName);
            intent.putExtra("pushId", pushId);
            intent.putExtra("previewImage", previewImage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Intents that differ only in extras count as the same PendingIntent, so the broadcast
            // id as request code keeps one per broadcast, and FLAG_UPDATE_CURRENT gives a repeated
            // id the newest extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, broadcastId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_mobcast_text_focused)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            // setAutoCancel above removes the notification once the user taps it.
            manager.notify(broadcastId, builder.build());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
