/*
 * Gives callers of ApplicationDB the content URI of each table, plus constants for many of its
 * column names, so that selections, projections and ContentValues keys are spelled in one place.
 * Nothing here creates or checks a table. The path after the authority has to equal an entry name
 * in ApplicationDB.TABLES for getTableName to resolve it. Each column string has to equal a column
 * in that table's schema for SQLite to accept it. Interfaces that extend BaseColumnName also
 * inherit its COLUMN_* constants, the same ones SHARED_COLUMNS builds the broadcast-style tables
 * from.
 */
package com.application.sqlite;

import android.net.Uri;

import com.application.product.ProductConfiguration;

/**
 * Content URIs and column names of the tables that ApplicationDB serves under
 * ProductConfiguration.ApplicationDB.AUTHORITY. Each column constant holds its own name as its
 * value. The URI's last path segment is the table name.
 */
public class DBConstant
{
    /**
     * Broadcast rows of every module, keyed by _moduleid and _broadcastid for update-or-insert.
     */
    public interface Broadcast_Columns extends BaseColumnName
    {
        /**
         * The path "broadcast" is the first TABLES entry in ApplicationDB, so this URI resolves to
         * match code 0. The authority must be the same string the provider registered, or every
         * call throws IllegalArgumentException.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/broadcast");

        /**
         * These are aliases of BaseColumnName constants rather than literals, so they hold
         * whatever strings SHARED_COLUMNS used to create the columns and stay in step with the
         * schema if BaseColumnName changes. Through the inherited interface, _moduleid and
         * COLUMN_MODULEID name the same column.
         */
        String _moduleid = COLUMN_MODULEID;
        /**
         * This column is declared INTEGER in SHARED_COLUMNS. A selection on it with the argument
         * "105" therefore matches a row holding 105, because SQLite applies numeric affinity to
         * the bound string before comparing.
         */
        String _broadcastid = COLUMN_BROADCASTID;
        String _groupid = COLUMN_GROUPID;
        String _grouptype = COLUMN_GROUPTYPE;
        /**
         * The tag column is TEXT, so ordering by it is lexical and "10" sorts before "9".
         */
        String _tagid = COLUMN_TAGID;
        String _title = COLUMN_TITLE;
        String _type = COLUMN_TYPE;
        /**
         * The read flag is TEXT, so comparisons against it are string comparisons: a stored "1"
         * does not equal an argument written "01".
         */
        String _isread = COLUMN_ISREAD;
        String _linkedbroadcast = COLUMN_LINKEDBROADCAST;
        /**
         * Written as a literal because this column is not in SHARED_COLUMNS. Only the broadcast
         * and task tables add it, so a selection naming it on the questions, file or banner URI
         * makes SQLite report no such column.
         */
        String _isapproved = "_isapproved";
    }

    /**
     * Question rows, keyed by _questionid, or by module, broadcast and _questiontype.
     */
    public interface Questions_Columns extends BaseColumnName
    {
        /**
         * Question rows are built from SHARED_COLUMNS too, so the inherited BaseColumnName
         * constants name real columns here. The question-only columns, such as _questiontype, are
         * all TEXT.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/questions");
    }

    /**
     * To-do task rows, keyed by _taskid and _broadcastid.
     */
    public interface Task_Columns extends BaseColumnName
    {
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/task");

        /**
         * Only the task table has this column; a selection naming it on any other URI fails in
         * SQLite.
         */
        String _taskid = "_taskid";
        /**
         * Holds the same string as Broadcast_Columns._isapproved, and both tables declare the
         * column TEXT, so one selection on it works against either table.
         */
        String _isapproved = "_isapproved";
        String _iscompleted = "_iscompleted";
        String _issubmitted = "_issubmitted";
    }

    /**
     * File rows, keyed by _fileid.
     */
    public interface File_Columns extends BaseColumnName
    {
        /**
         * The file-only columns _fileid, _size, _duration and _pagecount are TEXT, so sizes and
         * durations order as strings: "900" sorts after "1200".
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/file");
    }

    /**
     * Banner rows, keyed by _entryid and shown in _priority order.
     */
    public interface Banner_Columns extends BaseColumnName
    {
        /**
         * Here _entryid is INTEGER, and the shared priority column is INTEGER too, so ordering by
         * priority puts 2 before 10.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/banner");
    }

    /**
     * Comment rows, keyed by entryid. Its columns carry no leading underscore.
     */
    public interface Comment_Columns
    {
        /**
         * The comment table does not include SHARED_COLUMNS, which is why this interface does not
         * extend BaseColumnName. Only _ID and the eight plain columns of its TABLES entry exist,
         * all TEXT, so createdat orders as text.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/comment");
    }

    /**
     * Modules and module groups of the home screen, with _module_* columns.
     */
    public interface Module_Columns
    {
        /**
         * _module_priority is the only INTEGER column of the module table, so ordering by it is
         * numeric. Flags such as _module_is_hidden are TEXT and compare as strings.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/module");
    }

    /**
     * Cached server replies, one row per _tag.
     */
    public interface Json_Columns
    {
        /**
         * _timeStamp is INTEGER. The schema sets no UNIQUE constraint on _tag, so inserting for a
         * tag that already has a row adds a second row rather than replacing the first.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/json");
    }

    public interface Notification_Columns
    {
        /**
         * The notification table keeps two timestamps. _notification_timestamp is TEXT and sorts
         * "1000" before "999"; _notification_timestamp_ is INTEGER and sorts 999 before 1000.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/notification");
    }

    /**
     * Birthday and other celebration rows. Its columns carry no leading underscore.
     */
    public interface Celebration_Columns
    {
        /**
         * celebration_type, is_wished and is_messaged are INTEGER, so a selection on is_wished
         * with the argument "1" matches a stored 1.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/celebration");
    }

    /**
     * Report actions kept until they are synced, with _offline_sync_flag "0" while pending.
     */
    public interface Offline_Report_Columns
    {
        /**
         * _offline_sync_flag is TEXT, so the pending flag is matched as a string.
         * _offline_timestamp is INTEGER, so pending actions order numerically by time.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/offline_report");
    }

    public interface Mobcast_Columns
    {
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/mobcast");

        /**
         * _mobcast_id is INTEGER in the mobcast table but TEXT in mobcast_file, where
         * Mobcast_File_Columns uses the same string. A string argument such as "12" finds rows in
         * both tables: SQLite converts it to 12 for the INTEGER column and compares it as text in
         * the other.
         */
        String _mobcast_id = "_mobcast_id";
        String _mobcast_title = "_mobcast_title";
        String _mobcast_by = "_mobcast_by";
        String _mobcast_desc = "_mobcast_desc";
        /**
         * The counts in this table are TEXT, so ordering by them is lexical: "100" sorts before
         * "99".
         */
        String _mobcast_view_count = "_mobcast_view_count";
        String _mobcast_seen_no = "_mobcast_seen_no";
        String _mobcast_date = "_mobcast_date";
        String _mobcast_time = "_mobcast_time";
        /**
         * Of the date fields, only this one is INTEGER; _mobcast_date and _mobcast_time are TEXT.
         * Sort on this column to get chronological order from numbers.
         */
        String _mobcast_date_formatted = "_mobcast_date_formatted";
        String _mobcast_type = "_mobcast_type";
        String _mobcast_is_read = "_mobcast_is_read";
        String _mobcast_is_like = "_mobcast_is_like";
        String _mobcast_is_sharing = "_mobcast_is_sharing";
        String _mobcast_is_downloadable = "_mobcast_is_downloadable";
        String _mobcast_is_comment = "_mobcast_is_comment";
        String _mobcast_link = "_mobcast_link";
        String _mobcast_link_name = "_mobcast_link_name";
        /**
         * INTEGER, so comparisons with a time passed as a string argument are numeric.
         */
        String _mobcast_unix_timestamp = "_mobcast_unix_timestamp";
        String _mobcast_module_id = "_mobcast_module_id";
        String _mobcast_tag_id = "_mobcast_tag_id";
        /**
         * Expiry in milliseconds; rows below the current time are purged.
         */
        String _mobcast_time_formatted = "_mobcast_time_formatted";
        String _mobcast_total_bc = "_mobcast_total_bc";
        String _mobcast_total_comment = "_mobcast_total_comment";
        String _mobcast_total_commenter = "_mobcast_total_commenter";
        String _mobcast_total_comm_pic = "_mobcast_total_comm_pic";
    }

    /**
     * Feedback and quiz questions of mobcast items.
     */
    public interface Mobcast_Feedback_Columns
    {
        /**
         * Each question row carries up to seven options in the fixed TEXT columns
         * _mobcast_feedback_option_1 to _7. A question with fewer options leaves the rest unset,
         * and they read back as null.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/mobcast_feedback");

        String _mobcast_feedback_id = "_mobcast_feedback_id";
        String _mobcast_feedback_queid = "_mobcast_feedback_queid";
        String _mobcast_feedback_type = "_mobcast_feedback_type";
        String _mobcast_feedback_question = "_mobcast_feedback_question";
        String _mobcast_feedback_attempt = "_mobcast_feedback_attempt";
        String _mobcast_feedback_option_1 = "_mobcast_feedback_option_1";
        String _mobcast_feedback_option_2 = "_mobcast_feedback_option_2";
        String _mobcast_feedback_option_3 = "_mobcast_feedback_option_3";
        String _mobcast_feedback_option_4 = "_mobcast_feedback_option_4";
        String _mobcast_feedback_option_5 = "_mobcast_feedback_option_5";
        String _mobcast_feedback_option_6 = "_mobcast_feedback_option_6";
        String _mobcast_feedback_option_7 = "_mobcast_feedback_option_7";
        String _mobcast_feedback_module_id = "_mobcast_feedback_module_id";
        /**
         * TEXT like the option columns, so comparing an answer with it is a string comparison.
         */
        String _mobcast_correct_option = "_mobcast_correct_option";
        String _mobcast_quiz_question_points = "_mobcast_quiz_question_points";
        String _mobcast_quiz_duration = "_mobcast_quiz_duration";
    }

    public interface Mobcast_File_Columns
    {
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/mobcast_file");

        String _mobcast_id = "_mobcast_id";
        String _mobcast_file_id = "_mobcast_file_id";
        String _mobcast_file_link = "_mobcast_file_link";
        String _mobcast_file_path = "_mobcast_file_path";
        String _mobcast_file_size = "_mobcast_file_size";
        String _mobcast_file_duration = "_mobcast_file_duration";
        String _mobcast_file_pages = "_mobcast_file_pages";
        String _mobcast_file_name = "_mobcast_file_name";
        String _mobcast_file_thumbnail_link = "_mobcast_file_thumbnail_link";
        String _mobcast_file_thumbnail_path = "_mobcast_file_thumbnail_path";
        /**
         * TEXT, so the default flag is matched as a string value.
         */
        String _mobcast_file_is_default = "_mobcast_file_is_default";
        String _mobcast_file_module_id = "_mobcast_file_module_id";
    }

    /**
     * Tag tree of a module; top-level tags have parent id "0".
     */
    public interface Mobcast_Tag_Columns
    {
        /**
         * _mobcast_tag_priority is INTEGER, so tags order numerically. The id and parent id
         * columns are TEXT, so a child is found by matching its parent id string to the parent's
         * tag id string.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/mobcast_tag");

        String _mobcast_tag_module_id = "_mobcast_tag_module_id";
        String _mobcast_tag_id = "_mobcast_tag_id";
        String _mobcast_tag_name = "_mobcast_tag_name";
        String _mobcast_tag_parent_id = "_mobcast_tag_parent_id";
        String _mobcast_tag_priority = "_mobcast_tag_priority";
    }

    public interface Target_Columns
    {
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/target");

        /**
         * INTEGER in the target table but TEXT in target_file, where Target_File_Columns uses the
         * same string. SQLite applies numeric affinity to the argument only for the INTEGER
         * column.
         */
        String _target_id = "_target_id";
        String _target_title = "_target_title";
        String _target_by = "_target_by";
        String _target_desc = "_target_desc";
        String _target_view_count = "_target_view_count";
        String _target_seen_no = "_target_seen_no";
        String _target_date = "_target_date";
        String _target_time = "_target_time";
        /**
         * INTEGER, while _target_date and _target_time are TEXT, so date ordering should use this
         * column.
         */
        String _target_date_formatted = "_target_date_formatted";
        String _target_type = "_target_type";
        String _target_is_read = "_target_is_read";
        String _target_is_like = "_target_is_like";
        String _target_is_sharing = "_target_is_sharing";
        String _target_is_downloadable = "_target_is_downloadable";
        String _target_link = "_target_link";
        String _target_unix_timestamp = "_target_unix_timestamp";
        String _target_module_id = "_target_module_id";
        String _target_tag_id = "_target_tag_id";
    }

    public interface Target_File_Columns
    {
        /**
         * A file row is tied to its target through _target_id. Nothing in the schema links the two
         * tables, so deleting a target leaves its file rows in place.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/target_file");

        String _target_id = "_target_id";
        String _target_file_id = "_target_file_id";
        String _target_file_link = "_target_file_link";
        String _target_file_path = "_target_file_path";
        String _target_file_size = "_target_file_size";
        String _target_file_duration = "_target_file_duration";
        String _target_file_pages = "_target_file_pages";
        String _target_file_name = "_target_file_name";
        String _target_file_thumbnail_link = "_target_file_thumbnail_link";
        String _target_file_thumbnail_path = "_target_file_thumbnail_path";
        String _target_file_is_default = "_target_file_is_default";
        String _target_file_module_id = "_target_file_module_id";
    }

    public interface Training_Columns
    {
        /**
         * Here the attempt limit and count columns are TEXT with no default, unlike the shared
         * attempt columns of the broadcast-style tables, which start at "0". An unset value reads
         * back null.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/training");

        String _training_id = "_training_id";
        String _training_title = "_training_title";
        String _training_by = "_training_by";
        String _training_desc = "_training_desc";
        String _training_view_count = "_training_view_count";
        String _training_seen_no = "_training_seen_no";
        String _training_date = "_training_date";
        String _training_time = "_training_time";
        String _training_date_formatted = "_training_date_formatted";
        String _training_type = "_training_type";
        String _training_attempt_limit = "_training_attempt_limit";
        String _training_attempt_count = "_training_attempt_count";
        String _training_is_read = "_training_is_read";
        String _training_is_like = "_training_is_like";
        String _training_is_sharing = "_training_is_sharing";
        String _training_is_downloadable = "_training_is_downloadable";
        String _training_unix_timestamp = "_training_unix_timestamp";
        String _training_module_id = "_training_module_id";
        String _training_tag_id = "_training_tag_id";
        /**
         * Expiry in milliseconds; rows below the current time are purged.
         */
        String _training_time_formatted = "_training_time_formatted";
    }

    public interface Training_File_Columns
    {
        /**
         * _training_file_is_read exists only in this table, so reading per file is tracked apart
         * from the training row's own _training_is_read.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/training_file");

        String _training_id = "_training_id";
        String _training_file_id = "_training_file_id";
        String _training_file_link = "_training_file_link";
        String _training_file_type = "_training_file_type";
        String _training_file_size = "_training_file_size";
        String _training_file_path = "_training_file_path";
        String _training_file_duration = "_training_file_duration";
        String _training_file_pages = "_training_file_pages";
        String _training_file_name = "_training_file_name";
        String _training_file_thumbnail_link = "_training_file_thumbnail_link";
        String _training_file_thumbnail_path = "_training_file_thumbnail_path";
        String _training_file_is_default = "_training_file_is_default";
        String _training_file_is_read = "_training_file_is_read";
        String _training_file_module_id = "_training_file_module_id";
    }

    /**
     * Answer options of course, feedback and question-bank questions, told apart by
     * _training_type.
     */
    public interface Training_Option_Columns
    {
        /**
         * _training_type appears with the same string in the training, training_option and
         * training_quiz tables, so one value filters rows of the same kind in each of them.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/training_option");

        String _training_id = "_training_id";
        String _training_option_id = "_training_option_id";
        String _training_option_queid = "_training_option_queid";
        String _training_option_unique_queid = "_training_option_unique_queid";
        String _training_type = "_training_type";
        String _training_option_option = "_training_option_option";
        String _training_option_module_id = "_training_option_module_id";
    }

    /**
     * Course quiz, feedback and question-bank questions, told apart by _training_type.
     */
    public interface Training_Quiz_Columns
    {
        /**
         * _training_quiz_order_id is TEXT, so ordering questions by it is lexical: "10" sorts
         * before "2".
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/training_quiz");

        String _training_quiz_id = "_training_quiz_id";
        String _training_quiz_queid = "_training_quiz_queid";
        String _training_quiz_unique_queid = "_training_quiz_unique_queid";
        String _training_type = "_training_type";
        String _training_quiz_title = "_training_quiz_title";
        String _training_quiz_question = "_training_quiz_question";
        String _training_quiz_attempt = "_training_quiz_attempt";
        String _training_quiz_attempt_count = "_training_quiz_attempt_count";
        String _training_quiz_order_id = "_training_quiz_order_id";
        /**
         * Points, score, percent, duration and time used are all TEXT in this table, so any sum or
         * comparison of them happens as strings in SQLite unless a selection casts them.
         */
        String _training_quiz_passing_points = "_training_quiz_passing_points";
        String _training_quiz_question_points = "_training_quiz_question_points";
        String _training_quiz_module_id = "_training_quiz_module_id";
        String _training_quiz_score = "_training_quiz_score";
        String _training_quiz_score_percent = "_training_quiz_score_percent";
        String _training_quiz_duration = "_training_quiz_duration";
        String _training_quiz_type_id = "_training_quiz_type_id";
        String _training_quiz_type_name = "_training_quiz_type_name";
        String _training_quiz_type_element = "_training_quiz_type_element";
        String _training_quiz_answer = "_training_quiz_answer";
        String _training_quiz_course_id = "_training_quiz_course_id";
        String _training_quiz_course_tag_id = "_training_quiz_course_tag_id";
        String _training_quiz_course_tag_name = "_training_quiz_course_tag_name";
        String _training_min = "_training_min";
        String _training_max = "_training_max";
        String _training_correct_option = "_training_correct_option";
        String _training_is_optional = "_training_is_optional";
    }

    /**
     * Media files of course and question-bank questions. Course media leave _assessment_id empty.
     */
    public interface QuizMedia_Columns
    {
        /**
         * quiz_media and feedback_media have the same fourteen columns after _ID, except that the
         * second has _feedback_id where the first has _assessment_id. Their two interfaces differ
         * only in that constant and the URI.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/quiz_media");

        String _module_id = "_module_id";
        String _assessment_id = "_assessment_id";
        String _broadcast_id = "_broadcast_id";
        String _question_id = "_question_id";
        String _file_id = "_file_id";
        String _name = "_name";
        String _type = "_type";
        String _size = "_size";
        String _duration = "_duration";
        String _page_count = "_page_count";
        String _language = "_language";
        String _remote_url = "_remote_url";
        String _thumbnail_url = "_thumbnail_url";
        String _is_viewed = "_is_viewed";
    }

    /**
     * Media files of course feedback questions.
     */
    public interface FeedBackMedia_Columns
    {
        /**
         * All columns are TEXT, so _size and _duration order as strings, the same as in
         * quiz_media.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/feedback_media");

        String _module_id = "_module_id";
        String _feedback_id = "_feedback_id";
        String _broadcast_id = "_broadcast_id";
        String _question_id = "_question_id";
        String _file_id = "_file_id";
        String _name = "_name";
        String _type = "_type";
        String _size = "_size";
        String _duration = "_duration";
        String _page_count = "_page_count";
        String _language = "_language";
        String _remote_url = "_remote_url";
        String _thumbnail_url = "_thumbnail_url";
        String _is_viewed = "_is_viewed";
    }

    public interface Assessment_Columns
    {
        /**
         * _assessment_id, _assessment_date_formatted and _assessment_unix_timestamp are the
         * INTEGER columns here. Counts such as _assessment_attempt_count are TEXT and compare as
         * strings.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/assessment");

        String _assessment_id = "_assessment_id";
        String _assessment_title = "_assessment_title";
        String _assessment_by = "_assessment_by";
        String _assessment_desc = "_assessment_desc";
        String _assessment_view_count = "_assessment_view_count";
        String _assessment_attempt_count = "_assessment_attempt_count";
        String _assessment_seen_no = "_assessment_seen_no";
        String _assessment_date = "_assessment_date";
        String _assessment_time = "_assessment_time";
        String _assessment_date_formatted = "_assessment_date_formatted";
        String _assessment_type = "_assessment_type";
        String _assessment_is_read = "_assessment_is_read";
        String _assessment_is_like = "_assessment_is_like";
        String _assessment_is_sharing = "_assessment_is_sharing";
        String _assessment_unix_timestamp = "_assessment_unix_timestamp";
        String _assessment_show_spinner = "_assessment_show_spinner";
        String _assessment_module_id = "_assessment_module_id";
        String _assessment_tag_id = "_assessment_tag_id";
    }

    public interface Event_Columns
    {
        /**
         * _event_is_cancelled, _event_expiry_date_formatted, _event_received_date_formatted and
         * _event_unix_timestamp are INTEGER, so selecting by time with a millisecond value passed
         * as a string argument compares numerically.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/event");

        String _event_module_id = "_event_module_id";
        String _event_unix_timestamp = "_event_unix_timestamp";
        /**
         * Expiry in milliseconds; rows below the current time are purged.
         */
        String _event_expiry_date_formatted = "_event_expiry_date_formatted";
    }

    public interface Conference_Columns
    {
        /**
         * The conference table mirrors the event table, without the trainer name and calendar id
         * columns. Its cancelled flag and its formatted date and expiry are INTEGER in the same
         * way.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/conference");

        String _conference_id = "_conference_id";
        String _conference_title = "_conference_title";
        String _conference_by = "_conference_by";
        String _conference_desc = "_conference_desc";
        String _conference_going_no = "_conference_going_no";
        String _conference_like_no = "_conference_like_no";
        String _conference_read_no = "_conference_read_no";
        String _conference_invited_no = "_conference_invited_no";
        String _conference_received_date = "_conference_received_date";
        String _conference_received_time = "_conference_received_time";
        String _conference_received_date_formatted = "_conference_received_date_formatted";
        String _conference_is_read = "_conference_is_read";
        String _conference_is_like = "_conference_is_like";
        String _conference_sharing = "_conference_sharing";
        String _conference_module_id = "_conference_module_id";
        String _conference_tag_id = "_conference_tag_id";
        String _conference_is_join = "_conference_is_join";
        String _conference_start_date = "_conference_start_date";
        String _conference_end_date = "_conference_end_date";
        String _conference_start_time = "_conference_start_time";
        String _conference_end_time = "_conference_end_time";
        String _conference_venue = "_conference_venue";
        String _conference_unix_timestamp = "_conference_unix_timestamp";
        /**
         * INTEGER, so a selection on it with the argument "1" matches a stored 1.
         */
        String _conference_is_cancelled = "_conference_is_cancelled";
        String _conference_expiry_date_formatted = "_conference_expiry_date_formatted";
        String _conference_file_link = "_conference_file_link";
        String _conference_file_path = "_conference_file_path";
        String _conference_file_size = "_conference_file_size";
    }

    public interface Recruitment_Columns
    {
        /**
         * Recruitment rows keep only the module id, two INTEGER time columns, a TEXT sharing flag
         * and a link with its name.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/recruitment");

        String _recruitment_module_id = "_recruitment_module_id";
        String _recruitment_unix_timestamp = "_recruitment_unix_timestamp";
        /**
         * Expiry in milliseconds.
         */
        String _recruitment_time_formatted = "_recruitment_time_formatted";
        String _recruitment_is_sharing_enable = "_recruitment_is_sharing_enable";
        String _recruitment_link = "_recruitment_link";
        String _recruitment_link_name = "_recruitment_link_name";
    }

    public interface Sales_Assist_Columns
    {
        /**
         * _sales_assist_id is INTEGER. _sales_assist_tag_id is TEXT both here and in
         * sales_assist_tag, so rows match their tag by string equality.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/sales_assist");
    }

    public interface Sales_Assist_Tag_Columns
    {
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/sales_assist_tag");
    }

    public interface Knowledge_Bank_Columns
    {
        /**
         * _knowledge_bank_id is INTEGER. _knowledge_bank_tag_id is TEXT in both this table and
         * knowledge_bank_tag, so tag matching is by string.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/knowledge_bank");
    }

    public interface Knowledge_Bank_Tag_Columns
    {
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/knowledge_bank_tag");
    }

    public interface Email_Declaration_Columns
    {
        /**
         * _email_declaration_id is INTEGER. _email_declaration_tag_id is TEXT here and in
         * email_declaration_tag, so the two tables match on string equality.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/email_declaration");
    }

    public interface Email_Declaration_Tag_Columns
    {
        /**
         * The tag table holds only an id and a name, both TEXT, so tag names order lexically.
         */
        Uri CONTENT_URI = Uri.parse("content://" + ProductConfiguration.ApplicationDB.AUTHORITY + "/email_declaration_tag");
    }
}
