package com.application.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.application.beans.CompletionListener;
import com.application.beans.Universal;
import com.application.product.ProductConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives DatabaseManager's own tasks through the real ApplicationDB provider.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest
{
    private Activity mActivity;
    private ContentResolver mResolver;

    @Before
    public void setUp()
    {
        Robolectric.buildContentProvider(ApplicationDB.class).create(ProductConfiguration.ApplicationDB.AUTHORITY);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mResolver = mActivity.getContentResolver();
    }

    @Test
    public void broadcastUpsertKeepsOneRowPerIdAndFetchSortsAndFiltersArchived() throws Exception
    {
        insert(DBConstant.Broadcast_Columns.CONTENT_URI, broadcast("10", "First", "1", "100", false));
        insert(DBConstant.Broadcast_Columns.CONTENT_URI, broadcast("11", "Second", "1", "200", false));
        insert(DBConstant.Broadcast_Columns.CONTENT_URI, broadcast("12", "Old", "1", "300", true));

        // Same priority: newest first.
        List<Universal> live = fetch(false);
        assertEquals(2, live.size());
        assertEquals("11", live.get(0).getBroadcastID());
        assertEquals("10", live.get(1).getBroadcastID());

        // Same module and broadcast id: row 10 is updated in place and its priority now ranks it
        // first.
        insert(DBConstant.Broadcast_Columns.CONTENT_URI, broadcast("10", "First edited", "2", "100", false));
        assertEquals(3, count(DBConstant.Broadcast_Columns.CONTENT_URI));

        live = fetch(false);
        assertEquals(2, live.size());
        assertEquals("10", live.get(0).getBroadcastID());
        assertEquals("First edited", live.get(0).getTitle());
        assertEquals("11", live.get(1).getBroadcastID());

        List<Universal> archived = fetch(true);
        assertEquals(1, archived.size());
        assertEquals("12", archived.get(0).getBroadcastID());
    }

    @Test
    public void unknownUriAlwaysInsertsAndModuleOnlyBroadcastNeverDoes() throws Exception
    {
        // Training is not one of the tables DatabaseManager looks up by key.
        ContentValues course = new ContentValues();
        course.put(DBConstant.Training_Columns._training_id, "7");
        insert(DBConstant.Training_Columns.CONTENT_URI, course);
        insert(DBConstant.Training_Columns.CONTENT_URI, course);
        assertEquals(2, count(DBConstant.Training_Columns.CONTENT_URI));

        // A broadcast entry with a module id alone only updates that module's rows.
        ContentValues moduleOnly = new ContentValues();
        moduleOnly.put(BaseColumnName.COLUMN_MODULEID, "1");
        moduleOnly.put(BaseColumnName.COLUMN_GROUPID, "4");
        insert(DBConstant.Broadcast_Columns.CONTENT_URI, moduleOnly);
        assertEquals(0, count(DBConstant.Broadcast_Columns.CONTENT_URI));
    }

    /**
     * Live rows leave _isarchived unset, as fetched broadcasts do; only RemoteWipeUtil sets it.
     */
    private static ContentValues broadcast(String broadcastId, String title, String priority, String timestamp, boolean isArchived)
    {
        ContentValues values = new ContentValues();
        values.put(BaseColumnName.COLUMN_MODULEID, "1");
        values.put(BaseColumnName.COLUMN_BROADCASTID, broadcastId);
        values.put(BaseColumnName.COLUMN_TITLE, title);
        values.put(BaseColumnName.COLUMN_PRIORITY, priority);
        values.put(BaseColumnName.COLUMN_UNIXTIMESTAMP, timestamp);
        if (isArchived)
        {
            values.put(BaseColumnName.COLUMN_ISARCHIVED, "1");
        }
        return values;
    }

    private void insert(Uri uri, ContentValues values) throws InterruptedException
    {
        Result result = new Result();
        DatabaseManager.getInstance().insertIntoDatabase(mActivity, mResolver, uri, values, false, "", result);
        result.await();
    }

    private List<Universal> fetch(boolean isArchivedList) throws InterruptedException
    {
        Result result = new Result();
        DatabaseManager.getInstance().fetchLoadedBroadcastList(mActivity, isArchivedList, "1", null, null, new String[0], null, null, false, null, result);
        result.await();
        return result.mList;
    }

    private int count(Uri uri)
    {
        Cursor cursor = mResolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Holds what the task reported. The task works on a background thread and reports on the
     * main looper, so await runs that looper until the report arrives.
     */
    private static class Result implements CompletionListener
    {
        private volatile List<Universal> mList;

        @Override
        public void onCompleteAction(ArrayList<Universal> dataList, int isLastOrFirstData, int lastAddedId, boolean isToUpdate)
        {
            mList = dataList;
        }

        void await() throws InterruptedException
        {
            long deadline = System.currentTimeMillis() + 10000;
            while (mList == null && System.currentTimeMillis() < deadline)
            {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("task reported", mList);
        }
    }
}
