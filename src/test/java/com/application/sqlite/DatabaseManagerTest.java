/*
 * Exercises DatabaseManager's insert and fetch tasks against the ApplicationDB content provider,
 * registered under its authority. Each insert and fetch gives the task a Result listener, then
 * blocks in await and pumps the main looper until the listener is called, so every step finishes
 * before the next assertion. The tests cover upserts keyed by module and broadcast id, plain
 * inserts for other tables, the fetch's ordering and archive filter, and the fields each bean's
 * own save writes.
 */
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
import com.application.beans.CustomLeaderBoard;
import com.application.beans.Event;
import com.application.beans.Recruitment;
import com.application.beans.Todo;
import com.application.beans.Universal;
import com.application.product.ProductConfiguration;
import com.google.gson.JsonParser;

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
        // Registers the provider under the app's authority, so the activity's resolver, and
        // DatabaseManager through it, reach the real database.
        Robolectric.buildContentProvider(ApplicationDB.class).create(ProductConfiguration.ApplicationDB.AUTHORITY);
        // A started activity serves as the context the tasks are given.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mResolver = mActivity.getContentResolver();
    }

    @Test
    public void broadcastUpsertKeepsOneRowPerIdAndFetchSortsAndFiltersArchived() throws Exception
    {
        insert(DBConstant.Broadcast_Columns.CONTENT_URI, broadcast("10", "First", "1", "100", false));
        insert(DBConstant.Broadcast_Columns.CONTENT_URI, broadcast("11", "Second", "1", "200", false));
        // Only row 12 carries the archive flag; rows 10 and 11 are live.
        insert(DBConstant.Broadcast_Columns.CONTENT_URI, broadcast("12", "Old", "1", "300", true));

        // Same priority: newest first.
        List<Universal> live = fetch(false);
        // Row 12 is left out, so two of the three rows come back.
        assertEquals(2, live.size());
        // Timestamps 200 and 100 under the same priority "1" put 11 ahead of 10.
        assertEquals("11", live.get(0).getBroadcastID());
        assertEquals("10", live.get(1).getBroadcastID());

        // Same module and broadcast id: row 10 is updated in place and its priority now ranks it
        // first.
        insert(DBConstant.Broadcast_Columns.CONTENT_URI, broadcast("10", "First edited", "2", "100", false));
        // Still three rows: the second insert for 10 updated the existing row instead of adding
        // one.
        assertEquals(3, count(DBConstant.Broadcast_Columns.CONTENT_URI));

        live = fetch(false);
        assertEquals(2, live.size());
        // Priority "2" now outranks "1", so 10 comes first despite its older timestamp of 100.
        assertEquals("10", live.get(0).getBroadcastID());
        // The new title shows that the update replaced the stored values.
        assertEquals("First edited", live.get(0).getTitle());
        assertEquals("11", live.get(1).getBroadcastID());

        List<Universal> archived = fetch(true);
        assertEquals(1, archived.size());
        // The archived fetch returns only the flagged row.
        assertEquals("12", archived.get(0).getBroadcastID());
    }

    @Test
    public void unknownUriAlwaysInsertsAndModuleOnlyBroadcastNeverDoes() throws Exception
    {
        // Training is not one of the tables DatabaseManager looks up by key.
        ContentValues course = new ContentValues();
        course.put(DBConstant.Training_Columns._training_id, "7");
        // The same values are inserted twice.
        insert(DBConstant.Training_Columns.CONTENT_URI, course);
        insert(DBConstant.Training_Columns.CONTENT_URI, course);
        // Two rows with the same training id: with no key lookup for this table, there is no
        // upsert.
        assertEquals(2, count(DBConstant.Training_Columns.CONTENT_URI));

        // A broadcast entry with a module id alone only updates that module's rows.
        ContentValues moduleOnly = new ContentValues();
        moduleOnly.put(BaseColumnName.COLUMN_MODULEID, "1");
        moduleOnly.put(BaseColumnName.COLUMN_GROUPID, "4");
        insert(DBConstant.Broadcast_Columns.CONTENT_URI, moduleOnly);
        // No broadcast rows exist in this test, so the module-wide update matches none and nothing
        // is added.
        assertEquals(0, count(DBConstant.Broadcast_Columns.CONTENT_URI));
    }

    /**
     * What a type's screen shows is stored with the broadcast and read back, and a broadcast that
     * has no attempts reads back "0" attempts of limit "0".
     */
    @Test
    public void storedBroadcastsReadBackWhatTheirScreensShow() throws Exception
    {
        Event event = new Event();
        event.dataSetter(JsonParser.parseString("{ModuleID:'1',BroadcastID:'20',UnixTimestamp:'4',EndDate:'2024-06-14',EndTime:'17:30',Venue:'Hall'}").getAsJsonObject());
        // Each bean writes its own fields through saveValuesIntoDatabase rather than through
        // DatabaseManager; the fetch below reads them back.
        event.saveValuesIntoDatabase(mResolver);
        Recruitment recruitment = new Recruitment();
        recruitment.dataSetter(JsonParser.parseString("{ModuleID:'1',BroadcastID:'21',UnixTimestamp:'3',ContactName:'HR',ContactEmailAddress:'hr@example.com',PublicURL:'https://example.com/jobs'}").getAsJsonObject());
        recruitment.saveValuesIntoDatabase(mResolver);
        Todo todo = new Todo();
        todo.dataSetter(JsonParser.parseString("{ModuleID:'1',BroadcastID:'22',UnixTimestamp:'2',ApproverID:'102'}").getAsJsonObject());
        todo.saveValuesIntoDatabase(mResolver);
        CustomLeaderBoard board = new CustomLeaderBoard();
        board.dataSetter(JsonParser.parseString("{ModuleID:'1',BroadcastID:'23',UnixTimestamp:'1',DataList:[{Title:'A'}],SelfData:{Title:'B'},"
                + "HeaderTitle1:'Rank',HeaderTitle2:'Name',HeaderTitle3:'Points'}").getAsJsonObject());
        board.saveValuesIntoDatabase(mResolver);

        List<Universal> stored = fetch(false);
        // The fields are joined into one string, so a single failed assertion shows every value at
        // once.
        assertEquals("2024-06-14 17:30 Hall 0 0", stored.get(0).getEndDate() + " " + stored.get(0).getEndTime() + " " + stored.get(0).getVenue()
                + " " + stored.get(0).getAttemptCount() + " " + stored.get(0).getAttemptLimit());
        assertEquals("HR hr@example.com https://example.com/jobs", stored.get(1).getContactName() + " " + stored.get(1).getContactEmailAddress() + " " + stored.get(1).getPublicURL());
        assertEquals("102", stored.get(2).getApproverID());
        // The list and object come back as their compact JSON text.
        assertEquals("[{\"Title\":\"A\"}] {\"Title\":\"B\"} Rank Name Points", stored.get(3).getDataList() + " " + stored.get(3).getSelfData() + " "
                + stored.get(3).getHeaderTitle1() + " " + stored.get(3).getHeaderTitle2() + " " + stored.get(3).getHeaderTitle3());
    }

    /**
     * Live rows leave _isarchived unset, as fetched broadcasts do; only RemoteWipeUtil sets it.
     */
    private static ContentValues broadcast(String broadcastId, String title, String priority, String timestamp, boolean isArchived)
    {
        // Every row shares module "1", so a re-insert with the same broadcast id finds the
        // existing row.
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
        // Blocks until the task reports, so the row is stored before any count or fetch runs.
        DatabaseManager.getInstance().insertIntoDatabase(mActivity, mResolver, uri, values, false, "", result);
        result.await();
    }

    private List<Universal> fetch(boolean isArchivedList) throws InterruptedException
    {
        Result result = new Result();
        DatabaseManager.getInstance().fetchLoadedBroadcastList(mActivity, isArchivedList, "1", null, null, new String[0], null, null, false, null, result);
        result.await();
        // Returns the list the task reported; await has already failed the test if none came.
        return result.mList;
    }

    private int count(Uri uri)
    {
        // The query has no selection, so archived rows count too: the first test's three rows
        // include row 12.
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
        /**
         * Written by the listener call and read by await's loop; volatile makes the write visible
         * to the loop.
         */
        private volatile List<Universal> mList;

        @Override
        public void onCompleteAction(ArrayList<Universal> dataList, int isLastOrFirstData, int lastAddedId, boolean isToUpdate)
        {
            // Any list, empty or not, ends the wait; only null keeps it going.
            mList = dataList;
        }

        void await() throws InterruptedException
        {
            // Each round runs whatever is queued on the main looper, where onCompleteAction is
            // delivered, then sleeps 10 ms so the background work can progress.
            long deadline = System.currentTimeMillis() + 10000;
            while (mList == null && System.currentTimeMillis() < deadline)
            {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Fails with "task reported" if the ten seconds pass with no report.
            assertNotNull("task reported", mList);
        }
    }
}
