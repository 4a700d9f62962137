/*
 * Names the columns shared by the content-provider tables. DatabaseManager uses these names for
 * selection strings and ContentValues keys. Extending BaseColumns brings in _ID and _COUNT, and
 * COLUMN_ID holds the same "_id" name. Columns with no constant here, such as "_fileid", "_taskid"
 * and "_entryid", appear as literals in DatabaseManager.
 */
package com.application.sqlite;

import android.provider.BaseColumns;

public interface BaseColumnName extends BaseColumns
{
    String COLUMN_ID = "_id";
    /**
     * The broadcast fetch compares this to 1 for archived lists and to 0 otherwise.
     */
    String COLUMN_ISARCHIVED = "_isarchived";

    /*Broadcast table*/
    String COLUMN_MODULEID = "_moduleid";
    /**
     * Paired with COLUMN_MODULEID, this finds existing broadcast and question rows; paired with
     * "_taskid", it finds task rows.
     */
    String COLUMN_BROADCASTID = "_broadcastid";
    String COLUMN_COURSEID = "_courseid";

    String COLUMN_TYPE = "_type";
    String COLUMN_TITLE = "_title";
    String COLUMN_DESCRIPTION = "_description";
    String COLUMN_THUMBPATH = "_thumbpath";
    String COLUMN_THUMBLINK = "_thumblink";
    String COLUMN_LINK = "_link";

    String COLUMN_EXPIRYDATE = "_expirydate";
    String COLUMN_EXPIRYTIME = "_expirytime";
    /**
     * Fetches sort on this descending after COLUMN_PRIORITY, and page backwards by selecting rows
     * below a given value.
     */
    String COLUMN_UNIXTIMESTAMP = "_unixtimestamp";
    String COLUMN_POINTS = "_points";

    String COLUMN_PRIORITY = "_priority";
    String COLUMN_UPDATEDON = "_updatedon";
    String COLUMN_SENTDATE = "_sentdate";
    String COLUMN_SENTTIME = "_senttime";


    String COLUMN_ISREAD = "_isread";
    String COLUMN_TIMELIMIT = "_timelimit";
    String COLUMN_TIMERPROGRESS = "_timeprogress";
    String COLUMN_ATTEMPTLIMIT = "_attemptlimit";
    String COLUMN_ATTEMPTCOUNT = "_attemptcount";
    String COLUMN_PASSINGPOINTS = "_passingpoints";
    String COLUMN_POINTSSCORED = "_pointsscored";
    /**
     * When present, this alone picks the existing question row to update.
     */
    String COLUMN_QUESTIONID = "_questionid";
    String COLUMN_LIKECOUNT = "_likecount";
    String COLUMN_SHARECOUNT = "_sharecount";
    String COLUMN_VIEWCOUNT = "_viewcount";
    String COLUMN_ISLIKE = "_islike";
    String COLUMN_ISSHARINGENABLED = "_issharingenabled";
    String COLUMN_ISCOMMENTENABLED = "_iscommentenabled";
    String COLUMN_ISDOWNLOADABLE = "_isdownloadable";

    String COLUMN_CONTESTDATE = "_contestdate";
    String COLUMN_ISEXPIRYDATESET = "_isexpirydateset";

    String COLUMN_SENTON = "_senton";
    String COLUMN_SUBTAGID = "_subtagid";
    /**
     * Fetches filter on this for live lists and on COLUMN_ARCHIVETAGID for archived ones, using an
     * IN list of the given tag ids.
     */
    String COLUMN_TAGID = "_tagid";
    String COLUMN_TAGNAME = "_tagname";
    String COLUMN_TAGS = "_tags";
    String COLUMN_ACTIONSETTINGS = "_actionsettings";
    String COLUMN_ACTIONURL = "_actionurl";
    String COLUMN_URLSETTINGS = "_urlsettings";
    String COLUMN_LIVESTREAMSETTINGS = "_livestreamsettings";
    String COLUMN_SHARING = "_sharing";
    String COLUMN_COMMENTSSETTINGS = "_commentssettings";
    String COLUMN_CONTENTEXPIRY = "_contentexpiry";
    String COLUMN_BY = "_by";

    String COLUMN_ISTARGETTEDNOTIFICATION = "_istargettednotification";


    /**
     * A non-empty group id filters fetches only when no tag ids are given.
     */
    String COLUMN_GROUPID = "_groupid";
    String COLUMN_GROUPTYPE = "_grouptype";
    String COLUMN_ARCHIVETAGID = "_archivetagid";
    String COLUMN_ARCHIVEDATE = "_archivedate";

    String COLUMN_LINKEDBROADCAST = "_linkedbroadcast";
    String COLUMN_LIMITEDSEATS = "_limitedseats";
    String COLUMN_HIDESTATSVIEW = "_hidestatsview";
    String COLUMN_CHOOSESECTION = "_choosesection";

}
