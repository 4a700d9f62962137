/*
 * Serves one SQLite database file through the ContentResolver, with a single TABLES array driving
 * both the schema and the routing. The static block registers each table name with URI_MATCHER
 * under its array index. DatabaseHelper.onCreate builds one CREATE TABLE statement per entry from
 * the same array, so a URI resolves exactly when its table exists in a fresh database. query,
 * insert, update and delete each turn the URI into a table name through getTableName before
 * touching SQLite, then run on the database that mDatabaseHelper opens on first use. Successful
 * writes call notifyChange on the incoming URI, and query registers its cursor on the URI it
 * received, which is how open lists learn of changes.
 */
package com.application.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.application.product.ProductConfiguration;
import com.application.utils.FileLog;

/**
 * The content provider of ProductConfiguration.ApplicationDB.AUTHORITY. The last path segment of
 * each DBConstant CONTENT_URI names its table. Selection, arguments and sort order go to SQLite as
 * given, so a sort order may end in a LIMIT clause. A URI that names no table throws
 * IllegalArgumentException. Every write notifies observers of the URI it was given.
 */
public class ApplicationDB extends ContentProvider
{
    /**
     * Tag passed to FileLog when SQLite refuses an insert.
     */
    private static final String TAG = ApplicationDB.class.getSimpleName();

    /**
     * Name of the file that SQLiteOpenHelper opens in the app's database directory; a different
     * name would open a new, empty file and leave the existing rows behind in the old one.
     */
    private static final String DATABASE_NAME = "ApplicationDB.db";
    /**
     * Passed to SQLiteOpenHelper, which stores it in the file. Raising it runs the empty onUpgrade
     * on installed databases, so a table or column added to TABLES would exist only on fresh
     * installs. Lowering it makes SQLiteOpenHelper call onDowngrade, which by default throws.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * BaseColumnName's columns, held by the broadcast table and the tables keyed like it.
     * _isarchived starts at 0, so a row is in the live lists until RemoteWipeUtil archives it.
     * The attempt limit and count start at "0", so a broadcast that has none reads back as numbers.
     */
    private static final String SHARED_COLUMNS =
            BaseColumnName.COLUMN_MODULEID + " TEXT, "
            + BaseColumnName.COLUMN_BROADCASTID + " INTEGER, "
            + BaseColumnName.COLUMN_COURSEID + " TEXT, "
            + BaseColumnName.COLUMN_TYPE + " TEXT, "
            + BaseColumnName.COLUMN_TITLE + " TEXT, "
            + BaseColumnName.COLUMN_DESCRIPTION + " TEXT, "
            + BaseColumnName.COLUMN_THUMBPATH + " TEXT, "
            + BaseColumnName.COLUMN_THUMBLINK + " TEXT, "
            + BaseColumnName.COLUMN_LINK + " TEXT, "
            + BaseColumnName.COLUMN_EXPIRYDATE + " TEXT, "
            + BaseColumnName.COLUMN_EXPIRYTIME + " TEXT, "
            + BaseColumnName.COLUMN_UNIXTIMESTAMP + " INTEGER, "
            + BaseColumnName.COLUMN_POINTS + " TEXT, "
            + BaseColumnName.COLUMN_PRIORITY + " INTEGER, "
            + BaseColumnName.COLUMN_UPDATEDON + " TEXT, "
            + BaseColumnName.COLUMN_SENTDATE + " TEXT, "
            + BaseColumnName.COLUMN_SENTTIME + " TEXT, "
            + BaseColumnName.COLUMN_ISREAD + " TEXT, "
            + BaseColumnName.COLUMN_TIMELIMIT + " TEXT, "
            + BaseColumnName.COLUMN_TIMERPROGRESS + " TEXT, "
            + BaseColumnName.COLUMN_ATTEMPTLIMIT + " TEXT DEFAULT '0', "
            + BaseColumnName.COLUMN_ATTEMPTCOUNT + " TEXT DEFAULT '0', "
            + BaseColumnName.COLUMN_PASSINGPOINTS + " TEXT, "
            + BaseColumnName.COLUMN_POINTSSCORED + " TEXT, "
            + BaseColumnName.COLUMN_QUESTIONID + " TEXT, "
            + BaseColumnName.COLUMN_LIKECOUNT + " TEXT, "
            + BaseColumnName.COLUMN_SHARECOUNT + " TEXT, "
            + BaseColumnName.COLUMN_VIEWCOUNT + " TEXT, "
            + BaseColumnName.COLUMN_ISLIKE + " TEXT, "
            + BaseColumnName.COLUMN_ISSHARINGENABLED + " TEXT, "
            + BaseColumnName.COLUMN_ISCOMMENTENABLED + " TEXT, "
            + BaseColumnName.COLUMN_ISDOWNLOADABLE + " TEXT, "
            + BaseColumnName.COLUMN_CONTESTDATE + " TEXT, "
            + BaseColumnName.COLUMN_ISEXPIRYDATESET + " TEXT, "
            + BaseColumnName.COLUMN_SENTON + " TEXT, "
            + BaseColumnName.COLUMN_SUBTAGID + " TEXT, "
            + BaseColumnName.COLUMN_TAGID + " TEXT, "
            + BaseColumnName.COLUMN_TAGNAME + " TEXT, "
            + BaseColumnName.COLUMN_TAGS + " TEXT, "
            + BaseColumnName.COLUMN_ACTIONSETTINGS + " TEXT, "
            + BaseColumnName.COLUMN_ACTIONURL + " TEXT, "
            + BaseColumnName.COLUMN_URLSETTINGS + " TEXT, "
            + BaseColumnName.COLUMN_LIVESTREAMSETTINGS + " TEXT, "
            + BaseColumnName.COLUMN_SHARING + " TEXT, "
            + BaseColumnName.COLUMN_COMMENTSSETTINGS + " TEXT, "
            + BaseColumnName.COLUMN_CONTENTEXPIRY + " INTEGER, "
            + BaseColumnName.COLUMN_BY + " TEXT, "
            + BaseColumnName.COLUMN_ISTARGETTEDNOTIFICATION + " TEXT, "
            + BaseColumnName.COLUMN_GROUPID + " TEXT, "
            + BaseColumnName.COLUMN_GROUPTYPE + " TEXT, "
            + BaseColumnName.COLUMN_ARCHIVETAGID + " TEXT, "
            + BaseColumnName.COLUMN_ARCHIVEDATE + " TEXT, "
            + BaseColumnName.COLUMN_LINKEDBROADCAST + " TEXT, "
            + BaseColumnName.COLUMN_LIMITEDSEATS + " TEXT, "
            + BaseColumnName.COLUMN_HIDESTATSVIEW + " TEXT, "
            + BaseColumnName.COLUMN_CHOOSESECTION + " TEXT, "
            + BaseColumnName.COLUMN_ISARCHIVED + " INTEGER DEFAULT 0";

    /**
     * Each entry is a table name, which is also its URI path, and its columns after _id. The
     * index of an entry is its UriMatcher code. Ids, timestamps, priorities and millisecond
     * values are INTEGER so that they sort and compare as numbers.
     */
    private static final String[][] TABLES = {
            {"broadcast", SHARED_COLUMNS + ", _isapproved TEXT, _isviewed TEXT, _awardreceivername TEXT, "
                    + "_totalgoing TEXT, _congratulatedcount TEXT, _wishcount TEXT, _iscancelled TEXT, "
                    + "_totalbroadcastcomments TEXT, _recentcomment TEXT, _iscongratulated TEXT, _ismessaged TEXT, "
                    + "_startdate TEXT, _starttime TEXT, _isgoing TEXT, _listtype TEXT, _contentaccess TEXT, "
                    + "_enddate TEXT, _endtime TEXT, _venue TEXT, _contactname TEXT, _contactemailaddress TEXT, "
                    + "_publicurl TEXT, _approverid TEXT, _datalist TEXT, _selfdata TEXT, _headertitle1 TEXT, "
                    + "_headertitle2 TEXT, _headertitle3 TEXT"},
            {"questions", SHARED_COLUMNS + ", _questiontype TEXT, _element TEXT, _minvalue TEXT, _maxvalue TEXT, "
                    + "_answers TEXT, _fileinfo TEXT"},
            {"task", SHARED_COLUMNS + ", _taskid TEXT, _isapproved TEXT, _iscompleted TEXT, _issubmitted TEXT"},
            {"file", SHARED_COLUMNS + ", _fileid TEXT, _size TEXT, _duration TEXT, _pagecount TEXT"},
            {"banner", SHARED_COLUMNS + ", _entryid INTEGER"},
            {"comment", "entryid TEXT, moduleid TEXT, broadcastid TEXT, employeeid TEXT, comment TEXT, "
                    + "createdat TEXT, employeename TEXT, employeeprofilepictureurl TEXT"},
            {"module", "_module_id TEXT, _module_name TEXT, _module_client_name TEXT, _module_icon_color TEXT, "
                    + "_module_icon_path TEXT, _module_icon_url TEXT, _module_icon_name TEXT, _module_color TEXT, "
                    + "_module_priority INTEGER, _module_group_id TEXT, _module_group_type TEXT, _module_is_group TEXT, "
                    + "_module_is_hidden TEXT, _module_unread TEXT, _module_tag_template_type TEXT, "
                    + "_module_is_tag_list_enabled TEXT, _module_is_filter_enabled TEXT, _module_broadcast_tags TEXT"},
            {"json", "_tag TEXT, _json TEXT, _timeStamp INTEGER"},
            {"notification", "_notification_id TEXT, _notification_employee_id TEXT, _notification_title TEXT, "
                    + "_notification_message TEXT, _notification_broadcast_id TEXT, _notification_module_id TEXT, "
                    + "_notification_module_name TEXT, _notification_module_clientname TEXT, "
                    + "_notification_display_module_name TEXT, _notification_display_tag_ierarchy TEXT, "
                    + "_notification_type TEXT, _notification_is_read TEXT, _notification_timestamp TEXT, "
                    + "_notification_timestamp_ INTEGER"},
            {"celebration", "broadcast_id TEXT, employee_name TEXT, employee_channel TEXT, employee_location TEXT, "
                    + "employee_celebration_date TEXT, profile_picture_url TEXT, celebration_subtitle TEXT, "
                    + "celebration_type INTEGER, is_wished INTEGER, is_messaged INTEGER"},
            {"offline_report", "_offline_module_id TEXT, _offline_broadcast_id TEXT, _offline_action_id TEXT, "
                    + "_offline_api_type TEXT, _offline_action_value TEXT, _offline_timestamp INTEGER, "
                    + "_offline_sync_flag TEXT"},
            {"mobcast", "_mobcast_id INTEGER, _mobcast_title TEXT, _mobcast_by TEXT, _mobcast_desc TEXT, "
                    + "_mobcast_view_count TEXT, _mobcast_seen_no TEXT, _mobcast_date TEXT, _mobcast_time TEXT, "
                    + "_mobcast_date_formatted INTEGER, _mobcast_type TEXT, _mobcast_is_read TEXT, _mobcast_is_like TEXT, "
                    + "_mobcast_is_sharing TEXT, _mobcast_is_downloadable TEXT, _mobcast_is_comment TEXT, "
                    + "_mobcast_link TEXT, _mobcast_link_name TEXT, _mobcast_unix_timestamp INTEGER, "
                    + "_mobcast_module_id TEXT, _mobcast_tag_id TEXT, _mobcast_time_formatted INTEGER, "
                    + "_mobcast_total_bc TEXT, _mobcast_total_comment TEXT, _mobcast_total_commenter TEXT, "
                    + "_mobcast_total_comm_pic TEXT"},
            {"mobcast_feedback", "_mobcast_feedback_id TEXT, _mobcast_feedback_queid TEXT, _mobcast_feedback_type TEXT, "
                    + "_mobcast_feedback_question TEXT, _mobcast_feedback_attempt TEXT, _mobcast_feedback_option_1 TEXT, "
                    + "_mobcast_feedback_option_2 TEXT, _mobcast_feedback_option_3 TEXT, _mobcast_feedback_option_4 TEXT, "
                    + "_mobcast_feedback_option_5 TEXT, _mobcast_feedback_option_6 TEXT, _mobcast_feedback_option_7 TEXT, "
                    + "_mobcast_feedback_module_id TEXT, _mobcast_correct_option TEXT, "
                    + "_mobcast_quiz_question_points TEXT, _mobcast_quiz_duration TEXT"},
            {"mobcast_file", "_mobcast_id TEXT, _mobcast_file_id TEXT, _mobcast_file_link TEXT, _mobcast_file_path TEXT, "
                    + "_mobcast_file_size TEXT, _mobcast_file_duration TEXT, _mobcast_file_pages TEXT, "
                    + "_mobcast_file_name TEXT, _mobcast_file_thumbnail_link TEXT, _mobcast_file_thumbnail_path TEXT, "
                    + "_mobcast_file_is_default TEXT, _mobcast_file_module_id TEXT"},
            {"mobcast_tag", "_mobcast_tag_module_id TEXT, _mobcast_tag_id TEXT, _mobcast_tag_name TEXT, "
                    + "_mobcast_tag_parent_id TEXT, _mobcast_tag_priority INTEGER"},
            {"target", "_target_id INTEGER, _target_title TEXT, _target_by TEXT, _target_desc TEXT, "
                    + "_target_view_count TEXT, _target_seen_no TEXT, _target_date TEXT, _target_time TEXT, "
                    + "_target_date_formatted INTEGER, _target_type TEXT, _target_is_read TEXT, _target_is_like TEXT, "
                    + "_target_is_sharing TEXT, _target_is_downloadable TEXT, _target_link TEXT, "
                    + "_target_unix_timestamp INTEGER, _target_module_id TEXT, _target_tag_id TEXT, "
                    + "_target_expiry_date TEXT, _target_expiry_time TEXT, _target_time_formatted INTEGER, "
                    + "_mobcast_link TEXT, _mobcast_link_name TEXT"},
            {"target_file", "_target_id TEXT, _target_file_id TEXT, _target_file_link TEXT, _target_file_path TEXT, "
                    + "_target_file_size TEXT, _target_file_duration TEXT, _target_file_pages TEXT, "
                    + "_target_file_lang TEXT, _target_file_name TEXT, _target_file_thumbnail_link TEXT, "
                    + "_target_file_thumbnail_path TEXT, _target_file_is_default TEXT, _target_file_module_id TEXT"},
            {"training", "_training_id INTEGER, _training_title TEXT, _training_by TEXT, _training_desc TEXT, "
                    + "_training_view_count TEXT, _training_seen_no TEXT, _training_date TEXT, _training_time TEXT, "
                    + "_training_date_formatted INTEGER, _training_type TEXT, _training_attempt_limit TEXT, "
                    + "_training_attempt_count TEXT, _training_is_read TEXT, _training_is_like TEXT, "
                    + "_training_is_sharing TEXT, _training_is_downloadable TEXT, _training_unix_timestamp INTEGER, "
                    + "_training_module_id TEXT, _training_tag_id TEXT, _training_time_formatted INTEGER, "
                    + "_mobcast_link TEXT, _mobcast_link_name TEXT"},
            {"training_file", "_training_id TEXT, _training_file_id TEXT, _training_file_link TEXT, "
                    + "_training_file_type TEXT, _training_file_size TEXT, _training_file_path TEXT, "
                    + "_training_file_duration TEXT, _training_file_pages TEXT, _training_file_name TEXT, "
                    + "_training_file_thumbnail_link TEXT, _training_file_thumbnail_path TEXT, "
                    + "_training_file_is_default TEXT, _training_file_is_read TEXT, _training_file_module_id TEXT"},
            {"training_option", "_training_id TEXT, _training_option_id TEXT, _training_option_queid TEXT, "
                    + "_training_option_unique_queid TEXT, _training_type TEXT, _training_option_option TEXT, "
                    + "_training_option_module_id TEXT"},
            {"training_quiz", "_training_quiz_id TEXT, _training_quiz_queid TEXT, _training_quiz_unique_queid TEXT, "
                    + "_training_type TEXT, _training_quiz_title TEXT, _training_quiz_question TEXT, "
                    + "_training_quiz_attempt TEXT, _training_quiz_attempt_count TEXT, _training_quiz_order_id TEXT, "
                    + "_training_quiz_passing_points TEXT, _training_quiz_question_points TEXT, "
                    + "_training_quiz_module_id TEXT, _training_quiz_score TEXT, _training_quiz_score_percent TEXT, "
                    + "_training_quiz_duration TEXT, _training_quiz_time_used TEXT, _training_quiz_type_id TEXT, "
                    + "_training_quiz_type_name TEXT, _training_quiz_type_element TEXT, _training_quiz_answer TEXT, "
                    + "_training_quiz_course_id TEXT, _training_quiz_course_tag_id TEXT, "
                    + "_training_quiz_course_tag_name TEXT, _training_min TEXT, _training_max TEXT, "
                    + "_training_correct_option TEXT, _training_is_optional TEXT"},
            {"quiz_media", "_module_id TEXT, _assessment_id TEXT, _broadcast_id TEXT, _question_id TEXT, _file_id TEXT, "
                    + "_name TEXT, _type TEXT, _size TEXT, _duration TEXT, _page_count TEXT, _language TEXT, "
                    + "_remote_url TEXT, _thumbnail_url TEXT, _is_viewed TEXT"},
            {"feedback_media", "_module_id TEXT, _feedback_id TEXT, _broadcast_id TEXT, _question_id TEXT, _file_id TEXT, "
                    + "_name TEXT, _type TEXT, _size TEXT, _duration TEXT, _page_count TEXT, _language TEXT, "
                    + "_remote_url TEXT, _thumbnail_url TEXT, _is_viewed TEXT"},
            {"assessment", "_assessment_id INTEGER, _assessment_title TEXT, _assessment_by TEXT, _assessment_desc TEXT, "
                    + "_assessment_view_count TEXT, _assessment_attempt_count TEXT, _assessment_seen_no TEXT, "
                    + "_assessment_date TEXT, _assessment_time TEXT, _assessment_date_formatted INTEGER, "
                    + "_assessment_type TEXT, _assessment_is_read TEXT, _assessment_is_like TEXT, "
                    + "_assessment_is_sharing TEXT, _assessment_unix_timestamp INTEGER, _assessment_show_spinner TEXT, "
                    + "_assessment_module_id TEXT, _assessment_tag_id TEXT, _mobcast_link TEXT, _mobcast_link_name TEXT"},
            {"event", "_event_id INTEGER, _event_title TEXT, _event_by TEXT, _event_desc TEXT, _event_going_no TEXT, "
                    + "_event_like_no TEXT, _event_read_no TEXT, _event_invited_no TEXT, _event_received_date TEXT, "
                    + "_event_received_time TEXT, _event_received_date_formatted INTEGER, _event_is_read TEXT, "
                    + "_event_is_like TEXT, _event_sharing TEXT, _event_module_id TEXT, _event_tag_id TEXT, "
                    + "_event_is_join TEXT, _event_start_date TEXT, _event_end_date TEXT, _event_start_time TEXT, "
                    + "_event_end_time TEXT, _event_venue TEXT, _event_unix_timestamp INTEGER, "
                    + "_event_is_cancelled INTEGER, _event_expiry_date_formatted INTEGER, _event_trainer_name TEXT, "
                    + "_event_file_link TEXT, _event_file_path TEXT, _event_file_size TEXT, _event_cal_id TEXT"},
            {"conference", "_conference_id INTEGER, _conference_title TEXT, _conference_by TEXT, _conference_desc TEXT, "
                    + "_conference_going_no TEXT, _conference_like_no TEXT, _conference_read_no TEXT, "
                    + "_conference_invited_no TEXT, _conference_received_date TEXT, _conference_received_time TEXT, "
                    + "_conference_received_date_formatted INTEGER, _conference_is_read TEXT, _conference_is_like TEXT, "
                    + "_conference_sharing TEXT, _conference_module_id TEXT, _conference_tag_id TEXT, "
                    + "_conference_is_join TEXT, _conference_start_date TEXT, _conference_end_date TEXT, "
                    + "_conference_start_time TEXT, _conference_end_time TEXT, _conference_venue TEXT, "
                    + "_conference_unix_timestamp INTEGER, _conference_is_cancelled INTEGER, "
                    + "_conference_expiry_date_formatted INTEGER, _conference_file_link TEXT, "
                    + "_conference_file_path TEXT, _conference_file_size TEXT"},
            {"recruitment", "_recruitment_module_id TEXT, _recruitment_unix_timestamp INTEGER, "
                    + "_recruitment_time_formatted INTEGER, _recruitment_is_sharing_enable TEXT, "
                    + "_recruitment_link TEXT, _recruitment_link_name TEXT"},
            {"sales_assist", "_sales_assist_id INTEGER, _sales_assist_title TEXT, _sales_assist_desc TEXT, "
                    + "_sales_assist_module_id TEXT, _sales_assist_tag_id TEXT"},
            {"sales_assist_tag", "_sales_assist_tag_id TEXT, _sales_assist_tag_name TEXT"},
            {"knowledge_bank", "_knowledge_bank_id INTEGER, _knowledge_bank_title TEXT, _knowledge_bank_type TEXT, "
                    + "_knowledge_bank_keywords TEXT, _knowledge_bank_module_id TEXT, _knowledge_bank_tag_id TEXT"},
            {"knowledge_bank_tag", "_knowledge_bank_tag_id TEXT, _knowledge_bank_tag_name TEXT"},
            {"email_declaration", "_email_declaration_id INTEGER, _email_declaration_title TEXT, "
                    + "_email_declaration_desc TEXT, _email_declaration_type TEXT, _email_declaration_module_id TEXT, "
                    + "_email_declaration_tag_id TEXT"},
            {"email_declaration_tag", "_email_declaration_tag_id TEXT, _email_declaration_tag_name TEXT"}
    };

    /**
     * Anything never registered matches NO_MATCH (-1). Only the bare table path is added, so the
     * task URI matches, but the task URI with /7 appended, the form that insert returns, does not.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Runs once when the class loads. Java requires TABLES to be declared before this block reads
     * it by simple name, and it runs static initializers in that textual order, so the array is
     * filled before the loop reads it.
     */
    static
    {
        // The loop index becomes the match code. For example, the task URI matches 2 because
        // "task" is TABLES[2][0]. Reordering entries renumbers the codes, but nothing breaks,
        // because getTableName reads the same array.
        for (int i = 0; i < TABLES.length; i++)
        {
            URI_MATCHER.addURI(ProductConfiguration.ApplicationDB.AUTHORITY, TABLES[i][0], i);
        }
    }

    /**
     * Created in onCreate and shared by every call. SQLiteOpenHelper opens the file on the first
     * getReadableDatabase or getWritableDatabase call and then keeps returning that same open
     * database.
     */
    private DatabaseHelper mDatabaseHelper;

    /**
     * Android calls this on the main thread while the app process starts. Only the helper object
     * is built here, so no disk work happens until the first query or write.
     */
    @Override
    public boolean onCreate()
    {
        mDatabaseHelper = new DatabaseHelper(getContext());
        // true reports that the provider loaded. The database itself can still fail to open later,
        // and that error surfaces in the first call that needs it.
        return true;
    }

    /**
     * The cursor is registered for changes at uri, so a CursorLoader reloads after a write there.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // The table lookup runs first, so an unknown URI throws before any database is opened.
        // GROUP BY and HAVING are passed as null, and a null projection returns every column, _ID
        // included. Selection arguments are bound as strings; against an INTEGER column SQLite
        // converts "7" to 7 before comparing, while against a TEXT column the comparison stays
        // textual.
        Cursor cursor = mDatabaseHelper.getReadableDatabase().query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Without this registration the cursor would not react to the notifyChange calls made by
        // insert, update and delete.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        // The caller owns the returned cursor and has to close it.
        return cursor;
    }

    /**
     * Returns uri with the new row's _id appended, or null when SQLite refuses the row (for
     * example a column the table does not have).
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // With a null column hack, an empty ContentValues produces an INSERT with no columns,
        // which SQLite rejects. SQLiteDatabase.insert catches that SQLException, logs it and
        // returns -1 rather than throwing.
        long rowId = mDatabaseHelper.getWritableDatabase().insert(getTableName(uri), null, values);
        // -1 is the failure value. A stored row id is at least 1 because _ID is an AUTOINCREMENT
        // primary key.
        if (rowId < 0)
        {
            // Only the URI is logged, not the values, so the log does not show which column or
            // value SQLite refused.
            FileLog.e(TAG, "Row not inserted into " + uri);
            // Observers are not notified for a refused row.
            return null;
        }
        // Notifying the exact URI that was written reaches the cursors that query registered on
        // that same table URI.
        getContext().getContentResolver().notifyChange(uri, null);
        // Row id 42 on the broadcast URI gives that URI with /42 appended. getTableName does not
        // match this form, so callers keep using the plain table URI for later calls.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // Returns the number of rows changed. A null selection updates every row of the table, and
        // an empty ContentValues makes SQLiteDatabase.update throw IllegalArgumentException.
        int count = mDatabaseHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
        // When the selection matched nothing, observers are left alone, so a no-op update does not
        // make a CursorLoader reload.
        if (count > 0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * A null selection deletes every row of the table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // The same notification rule as update applies: rows must actually be removed before
        // observers are told.
        int count = mDatabaseHelper.getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
        if (count > 0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * No caller asks for MIME types.
     */
    @Override
    public String getType(Uri uri)
    {
        // Because this returns null for every URI, ContentResolver.getType reports no MIME type
        // for any of these tables.
        return null;
    }

    /**
     * Every CRUD method calls this before opening the database. Across processes, the
     * IllegalArgumentException still reaches the caller, since ContentProvider passes that
     * exception type back through the ContentResolver.
     */
    private static String getTableName(Uri uri)
    {
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH)
        {
            // The message carries the whole URI, so a mistyped path or authority shows up in the
            // stack trace.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // match is always a valid index here, because the only codes URI_MATCHER holds are the
        // loop indices 0 to TABLES.length - 1 added in the static block.
        return TABLES[match][0];
    }

    /**
     * Being a static nested class, it holds no reference to the provider. It reads only the static
     * TABLES, DATABASE_NAME and DATABASE_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            // A null CursorFactory gives SQLite's default cursors.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * SQLiteOpenHelper calls this only when the file has no schema version yet, and it wraps
         * the call in its own transaction. If one CREATE TABLE fails, none of the tables are kept
         * and the next open runs onCreate again.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Tables are created in TABLES order. No statement refers to another table, so SQLite
            // does not depend on that order.
            for (String[] table : TABLES)
            {
                // For the task entry this builds CREATE TABLE task (the _ID column as INTEGER
                // PRIMARY KEY AUTOINCREMENT, the shared columns, _taskid TEXT, and the rest).
                // AUTOINCREMENT keeps SQLite from reusing the _ID of a deleted row. A column name
                // listed twice in one entry makes SQLite reject the statement, so a table-only
                // column must not repeat a SHARED_COLUMNS name.
                db.execSQL("CREATE TABLE " + table[0] + " (" + BaseColumnName._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + table[1] + ")");
            }
        }

        /**
         * Version 1 is the only schema, so there is nothing to upgrade.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }
}
