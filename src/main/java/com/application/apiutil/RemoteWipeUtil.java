/*
 * Applies server-sent removals to the locally stored broadcasts: marking rows cancelled, deleting
 * broadcast and notification rows, and marking rows archived once their archive date has arrived.
 * The list-based and date-based methods each start a new thread and return right away. The
 * single-notification delete runs on the caller's thread through the application's content
 * resolver. The methods share no state and need no call order.
 */
package com.application.apiutil;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.application.beans.BaseBroadcast;
import com.application.beans.FcmTuple;
import com.application.sqlite.DBConstant;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RemoteWipeUtil {

    /**
     * For each entry, the broadcast row with the matching module id and broadcast id gets the
     * cancelled flag. An exception on one entry skips all entries after it, because the catch is
     * outside the loop.
     */
    public static void processCancelEvent(final FragmentActivity mActivity, final JsonArray jsonArrayCancelledBroadcasts) {
        try {
            Thread bThread = new Thread() {
                public void run() {
                    super.run();
                    try {
                        final ContentResolver contentResolver = mActivity.getContentResolver();

                        // One ContentValues is reused for every update, since each update writes
                        // the same value.
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put("_iscancelled", "1");

                        for (int i = 0; i < jsonArrayCancelledBroadcasts.size(); i++) {
                            JsonObject jsonObject = jsonArrayCancelledBroadcasts.get(i).getAsJsonObject();
                            BaseBroadcast baseBroadcast = new BaseBroadcast();
                            baseBroadcast.dataSetter(jsonObject);

                            contentResolver.update(DBConstant.Broadcast_Columns.CONTENT_URI, contentValues, "_moduleid" + "=? AND " + "_broadcastid" + "=?",
                                    new String[]{baseBroadcast.getModuleID(), baseBroadcast.getBroadcastID()});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            bThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses each entry's module id and broadcast id, then deletes through the shared helper. As
     * with cancelling, one bad entry stops the rest.
     */
    public static void processDeletedContent(final FragmentActivity mActivity, final JsonArray jsonArrayDeletedBroadcasts) {
        try {
            Thread bThread = new Thread() {
                public void run() {
                    super.run();
                    try {
                        final ContentResolver contentResolver = mActivity.getContentResolver();
                        for (int i = 0; i < jsonArrayDeletedBroadcasts.size(); i++) {
                            JsonObject jsonObject = jsonArrayDeletedBroadcasts.get(i).getAsJsonObject();
                            BaseBroadcast baseBroadcast = new BaseBroadcast();
                            baseBroadcast.dataSetter(jsonObject);
                            remoteContentDelete(contentResolver, "FROM MODULE API", baseBroadcast.getModuleID(), baseBroadcast.getBroadcastID());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            bThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The broadcast id may hold a comma-separated list. Both tables are cleared with the same
     * selection arguments, and a null id throws inside the try and is only printed.
     */
    private static void remoteContentDelete(ContentResolver contentResolver, String TAG, String moduleId, String broadcastID) {
        try {
            FileLog.e("REMOTEWIPE", TAG + " :: " + moduleId + " :: " + broadcastID);
            // For "12, 15" with module "3", the split and trim give args ["3","12","15"] and
            // placeholders "?,?", so the filter becomes "_moduleid=? AND _broadcastid IN (?,?)".
            String[] broadcastIds = broadcastID.split(",");
            String[] selectionArgs = new String[broadcastIds.length + 1];
            selectionArgs[0] = moduleId;
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < broadcastIds.length; i++) {
                if (i > 0)
                    placeholders.append(",");
                placeholders.append("?");
                selectionArgs[i + 1] = broadcastIds[i].trim();
            }
            contentResolver.delete(DBConstant.Broadcast_Columns.CONTENT_URI, "_moduleid" + "=? AND " + "_broadcastid" + " IN (" + placeholders + ")", selectionArgs);
            // The notification table is filtered on its own column names but takes the same
            // argument array, so placeholder counts match.
            contentResolver.delete(DBConstant.Notification_Columns.CONTENT_URI, "_notification_module_id" + "=? AND " + "_notification_broadcast_id" + " IN (" + placeholders + ")", selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread and needs no activity, using the application's content resolver.
     */
    public static void processDeletedContent(FcmTuple fcmTuple) {
        try {
            ContentResolver contentResolver = ApplicationLoader.getApplication().getContentResolver();
            remoteContentDelete(contentResolver, "FROM NOTIFICATION", fcmTuple.getModuleID(), fcmTuple.getBroadcastID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the archived flag on every broadcast row whose archive date is non-empty and not later
     * than today.
     */
    public static void processArchivedContent(final Context applicationContext) {
        try {
            Thread bThread = new Thread() {
                public void run() {
                    super.run();
                    try {
                        // The date is compared as text, so the order holds only for stored values
                        // in the same zero-padded yyyy-MM-dd form.
                        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        final ContentResolver contentResolver = applicationContext.getContentResolver();
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put("_isarchived", "1");

                        // LENGTH() > 0 leaves out rows with an empty archive date; with a NULL
                        // date the test is not true in SQL, so those rows are left out too.
                        String where = "LENGTH(_archivedate) > 0 AND " + "_archivedate" + "<= '" + currentDate + "'";
                        contentResolver.update(DBConstant.Broadcast_Columns.CONTENT_URI, contentValues, where, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            bThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
