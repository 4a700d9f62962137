/*
 * Stores one unread broadcast directly through the content resolver and checks which linked ids
 * let a detail screen open. checkLinkedWithOther returns a DependentBroadcastID: getRead true lets
 * the screen open, while false holds it back, and the title then names the broadcast to read
 * first.
 */
package com.application.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.application.beans.DependentBroadcastID;
import com.application.sqlite.DBConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The linked-broadcast rule that the broadcast list rests on before it opens a detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseUtilsTest {

    @Test
    public void aLinkedBroadcastGatesOpeningUntilItIsRead() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(DBConstant.Broadcast_Columns._moduleid, "5");
        values.put(DBConstant.Broadcast_Columns._broadcastid, "1203");
        values.put(DBConstant.Broadcast_Columns._title, "Safety first");
        values.put(DBConstant.Broadcast_Columns._isread, "false");
        // Stored with _isread as the text "false", which must count as unread.
        resolver.insert(DBConstant.Broadcast_Columns.CONTENT_URI, values);

        // An empty id and an id without a dash both read as not gating.
        assertTrue(ParseUtils.checkLinkedWithOther(RuntimeEnvironment.getApplication(), "").getRead());
        assertTrue(ParseUtils.checkLinkedWithOther(RuntimeEnvironment.getApplication(), "51203").getRead());
        // A dashed id for broadcast 999 of module 5, which has no stored row, still gates.
        assertFalse(ParseUtils.checkLinkedWithOther(RuntimeEnvironment.getApplication(), "5-999").getRead());

        // Module 5 and broadcast 1203 match the stored row, so its title comes back with the
        // result.
        DependentBroadcastID linked = ParseUtils.checkLinkedWithOther(RuntimeEnvironment.getApplication(), "5-1203");
        assertFalse(linked.getRead());
        assertEquals("Safety first", linked.getTitle());

        values.put(DBConstant.Broadcast_Columns._isread, "1");
        // With no selection the update touches every row, and here there is only one; "1" counts
        // as read, so the gate opens.
        resolver.update(DBConstant.Broadcast_Columns.CONTENT_URI, values, null, null);
        assertTrue(ParseUtils.checkLinkedWithOther(RuntimeEnvironment.getApplication(), "5-1203").getRead());
    }
}
