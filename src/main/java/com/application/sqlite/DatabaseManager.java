/*
 * Runs content-provider reads and writes for broadcasts and related tables on background threads.
 * insertIntoDatabase starts an AsyncInsertDataTask that upserts one ContentValues row: it looks
 * for an existing row by a key chosen per table, updates it if found and otherwise inserts.
 * fetchLoadedBroadcastList starts an AsyncFetchDataTask that builds a selection from tags, group
 * or module and broadcast ids, the archive flag and an optional timestamp. That task reads up to
 * 15 broadcasts. Both tasks report to the CompletionListener on the main thread.
 */
package com.application.sqlite;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.application.beans.CompletionListener;
import com.application.beans.Universal;
import com.application.ui.view.MobcastProgressDialog;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseManager
{
    private final static String TAG = DatabaseManager.class.getSimpleName();
    /**
     * Shared instance, created lazily by getInstance().
     */
    private static DatabaseManager databaseManagerInstance;

    /**
     * Once getInstance() has created the instance, any further direct construction throws.
     */
    DatabaseManager()
    {
        if (databaseManagerInstance != null)
        {
            throw new RuntimeException("Use getInstance() method to get the  single instance of this class");
        }
    }

    public static DatabaseManager getInstance()
    {
        if (databaseManagerInstance == null)
        {
            databaseManagerInstance = new DatabaseManager();
        }
        return databaseManagerInstance;
    }


    /**
     * Returns at once; the write happens in the background and completion arrives through the
     * listener. isInsert only decides whether a progress dialog is shown.
     */
    public void insertIntoDatabase(Context context, ContentResolver contentResolver, Uri uri, ContentValues contentValues, boolean isInsert, String message, CompletionListener completionListener)
    {
        new AsyncInsertDataTask(context, contentResolver, uri, contentValues, isInsert, message, completionListener).execute();
    }

    /**
     * Upserts one row into the table named by dataBaseUri, choosing the match key from the Uri. A
     * dialog can cover the work.
     */
    public static class AsyncInsertDataTask extends AsyncTask<String, Void, String> {
        private ContentResolver contentResolver;
        private ContentValues contentValues;
        private Uri dataBaseUri;
        private String mProgressTitle;
        private MobcastProgressDialog mProgressDialog;
        /**
         * Set from the constructor's isInsert argument.
         */
        private boolean isShowProgressDialog;

        private CompletionListener completionListener;
        private Context mContext;

        public AsyncInsertDataTask(Context context, ContentResolver contentResolver, Uri dataBaseUri, ContentValues contentValues, boolean isInsert, String message, CompletionListener completionListener) {

            this.mContext = context;
            this.contentResolver = contentResolver;
            this.dataBaseUri = dataBaseUri;
            this.contentValues = contentValues;
            this.isShowProgressDialog = isInsert;
            this.mProgressTitle = message;
            this.completionListener = completionListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // A null or empty message falls back to the please_wait string.
            if (isShowProgressDialog) {
                mProgressDialog = new MobcastProgressDialog(mContext);
                mProgressDialog.setMessage(TextUtils.isEmpty(mProgressTitle) ? ApplicationLoader.getApplication().getString(R.string.please_wait) : mProgressTitle);
                mProgressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            Cursor localCursor = null;
            String entryID = "";
            // Stays true until a branch has handled the row by update or delete, or has chosen not
            // to write it; a true value at the end causes an insert.
            boolean isItemExist = true;

            // Uri.compareTo compares the string forms, so 0 means the same content Uri; a Uri that
            // matches none of these branches goes straight to insert.
            if(dataBaseUri.compareTo(DBConstant.Broadcast_Columns.CONTENT_URI)==0)
            {
                String moduleID = "";
                String broadcastID = "";

                if(contentValues.containsKey(BaseColumnName.COLUMN_MODULEID))
                    moduleID = contentValues.getAsString(BaseColumnName.COLUMN_MODULEID);

                if(contentValues.containsKey(BaseColumnName.COLUMN_BROADCASTID))
                    broadcastID = contentValues.getAsString(BaseColumnName.COLUMN_BROADCASTID);

                // With both ids the row is upserted: module "5" and broadcast "9" update the rows
                // where _moduleid=5 and _broadcastid=9, or insert when none match. With neither id
                // nothing is queried and the values are inserted.
                if(!TextUtils.isEmpty(moduleID) && !TextUtils.isEmpty(broadcastID))
                {
                    String selection = BaseColumnName.COLUMN_MODULEID + "=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=?";
                    String[] selectionArgs = new String[]{moduleID, broadcastID};
                    localCursor = contentResolver.query(dataBaseUri, null, selection, selectionArgs, null);

                    if ((localCursor != null) && (localCursor.getCount() > 0))
                    {
                        contentResolver.update(dataBaseUri, contentValues, BaseColumnName.COLUMN_MODULEID + "=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=? ", selectionArgs);
                        isItemExist = false;
                    }
                }
                else if(!TextUtils.isEmpty(moduleID))
                {
                    // Every row of the module is updated with these values, not just one.
                    String where = BaseColumnName.COLUMN_MODULEID + "=?";
                    String[] selectionArgs = new String[]{moduleID};
                    localCursor = contentResolver.query(dataBaseUri, null, where, selectionArgs, null);

                    if ((localCursor != null) && (localCursor.getCount() > 0))
                    {
                        contentResolver.update(dataBaseUri, contentValues, BaseColumnName.COLUMN_MODULEID + "=? ", selectionArgs);
                    }
                    // A module-only entry is never inserted
                    isItemExist = false;
                }
            }
            else if(dataBaseUri.compareTo(DBConstant.File_Columns.CONTENT_URI)==0)
            {
                String fileID = "";

                // If _fileid is absent, the query still runs, with an empty string as the id.
                if(contentValues.containsKey("_fileid"))
                    fileID = contentValues.getAsString("_fileid");

                String selection = "_fileid=?";
                String[] whereArg = new String[]{fileID};
                localCursor = contentResolver.query(dataBaseUri, null, selection, whereArg, null);

                if ((localCursor != null) && (localCursor.getCount() > 0))
                {
                    contentResolver.update(dataBaseUri, contentValues, "_fileid=? ", whereArg);
                    isItemExist = false;
                }
            }
            else if(dataBaseUri.compareTo(DBConstant.Comment_Columns.CONTENT_URI)==0)
            {
                // Comments are matched on the "entryid" column, which has no leading underscore,
                // unlike the other keys.
                if (contentValues.containsKey("entryid"))
                {
                    entryID = contentValues.getAsString("entryid");
                }

                localCursor = contentResolver.query(dataBaseUri, null, "entryid=?", new String[]{entryID}, null);

                if ((localCursor != null) && (localCursor.getCount() > 0))
                {
                    contentResolver.update(dataBaseUri, contentValues, "entryid=? ", new String[]{entryID});
                    isItemExist = false;
                }
            }
            else if(dataBaseUri.compareTo(DBConstant.Questions_Columns.CONTENT_URI)==0)
            {
                String questionID = "";
                String questionType = "";
                String moduleID = "";
                String entryID1 = "";

                if(contentValues.containsKey(BaseColumnName.COLUMN_QUESTIONID))
                    questionID = contentValues.getAsString(BaseColumnName.COLUMN_QUESTIONID);

                if(contentValues.containsKey("_questiontype"))
                    questionType = contentValues.getAsString("_questiontype");


                // Question rows are keyed in this order: the question id alone; then module,
                // broadcast and question type together; otherwise module and broadcast.
                if(!TextUtils.isEmpty(questionID))
                {
                    String where = BaseColumnName.COLUMN_QUESTIONID + "=?";
                    String[] queryArgs = new String[]{questionID};
                    localCursor = contentResolver.query(dataBaseUri, null, where, queryArgs, null);

                    if ((localCursor != null) && (localCursor.getCount() > 0))
                    {
                        contentResolver.update(dataBaseUri, contentValues, BaseColumnName.COLUMN_QUESTIONID + "=? ", queryArgs);
                        isItemExist = false;
                    }
                }
                else if(!TextUtils.isEmpty(questionType))
                {
                    // With a type but a missing module or broadcast id, nothing is queried and the
                    // values are inserted.
                    if(contentValues.containsKey(BaseColumnName.COLUMN_MODULEID))
                        moduleID = contentValues.getAsString(BaseColumnName.COLUMN_MODULEID);

                    if(contentValues.containsKey(BaseColumnName.COLUMN_BROADCASTID))
                        entryID1 = contentValues.getAsString(BaseColumnName.COLUMN_BROADCASTID);

                    if(!TextUtils.isEmpty(moduleID) && !TextUtils.isEmpty(entryID1))
                    {
                        String where = BaseColumnName.COLUMN_MODULEID + "=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=? AND " +
                                "_questiontype=?";
                        String[] queryArgs = new String[]{moduleID, entryID1, questionType};
                        localCursor = contentResolver.query(dataBaseUri, null, where, queryArgs, null);

                        if ((localCursor != null) && (localCursor.getCount() > 0))
                        {
                            contentResolver.update(dataBaseUri, contentValues, BaseColumnName.COLUMN_MODULEID + "=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=? AND " +
                                    "_questiontype=?", queryArgs);
                            isItemExist = false;
                        }
                    }
                }
                else
                {
                    // With neither a question id nor a type, all questions of the module and
                    // broadcast pair are deleted and nothing is inserted; if either id is missing,
                    // the values are inserted instead.
                    if(contentValues.containsKey(BaseColumnName.COLUMN_MODULEID))
                        moduleID = contentValues.getAsString(BaseColumnName.COLUMN_MODULEID);

                    if(contentValues.containsKey(BaseColumnName.COLUMN_BROADCASTID))
                        entryID1 = contentValues.getAsString(BaseColumnName.COLUMN_BROADCASTID);

                    if(!TextUtils.isEmpty(moduleID) && !TextUtils.isEmpty(entryID1))
                    {
                        String where = BaseColumnName.COLUMN_MODULEID + "=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=? ";
                        String[] queryArgs = new String[]{moduleID, entryID1};

                        contentResolver.delete(dataBaseUri, where, queryArgs);
                        isItemExist = false;
                    }
                }
            }
            else if(dataBaseUri.compareTo(DBConstant.Task_Columns.CONTENT_URI)==0)
            {
                String taskID = "";
                String entryID1 = "";

                if(contentValues.containsKey("_taskid"))
                    taskID = contentValues.getAsString("_taskid");

                if(contentValues.containsKey(BaseColumnName.COLUMN_BROADCASTID))
                    entryID1 = contentValues.getAsString(BaseColumnName.COLUMN_BROADCASTID);

                // Tasks are keyed on task id and broadcast id together; an absent value becomes an
                // empty string in the query.
                String where = "_taskid=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=?";
                String[] queryArgs = new String[]{taskID, entryID1};

                localCursor = contentResolver.query(dataBaseUri, null, where, queryArgs, null);

                if ((localCursor != null) && (localCursor.getCount() > 0))
                {
                    contentResolver.update(dataBaseUri, contentValues, "_taskid=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=? ", queryArgs);
                    isItemExist = false;
                }
            }
            else if(dataBaseUri.compareTo(DBConstant.Banner_Columns.CONTENT_URI)==0)
            {
                String entryID1 = "";

                if(contentValues.containsKey("_entryid"))
                    entryID1 = contentValues.getAsString("_entryid");


                // Banners are keyed on _entryid alone.
                String where = "_entryid=?";
                String[] queryArgs = new String[]{entryID1};

                localCursor = contentResolver.query(dataBaseUri, null, where, queryArgs, null);

                if ((localCursor != null) && (localCursor.getCount() > 0))
                {
                    contentResolver.update(dataBaseUri, contentValues, "_entryid=? ", queryArgs);
                    isItemExist = false;
                }
            }

            // Each branch opens at most one cursor, so closing it here releases it; the delete
            // path leaves it null.
            if (localCursor != null)
                localCursor.close();

            /*Inserting into local database*/
            if(isItemExist)
                contentResolver.insert(dataBaseUri, contentValues);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Runs on the main thread after the background write has finished.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            if (completionListener != null)
            {
                // The listener always gets an empty list, the fixed codes 4000 and 4001, and
                // false, whichever path was taken.
                completionListener.onCompleteAction(new ArrayList<>(), 4000, 4001, false);
            }
        }
    }

    /**
     * The optional progress dialog is shown through Utilities.showProgressDialog before the task
     * starts.
     */
    public void fetchLoadedBroadcastList(Activity activity, boolean isArchivedList, String moduleID, String broadcastID, String groupID, String[] tagIds, String searchTerm, String unixtimestamp, boolean isShowProgressDialog, String progressTitle, CompletionListener completionListener)
    {
        if(isShowProgressDialog)
            Utilities.showProgressDialog(activity, progressTitle);

        // THREAD_POOL_EXECUTOR lets fetches run in parallel with each other and with the serial
        // insert queue, so a fetch may run while an insert is still pending.
        new AsyncFetchDataTask(activity, isArchivedList, moduleID, broadcastID, groupID, tagIds, searchTerm, unixtimestamp, isShowProgressDialog, progressTitle, completionListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
    }

    /**
     * Loads one page of broadcasts into universals in the background and passes it to the
     * listener.
     */
    public static class AsyncFetchDataTask extends AsyncTask<String, Void, String>
    {
        private String moduleID;
        private String groupID;
        private String broadcastID;
        private String mDatabaseUnixtimestamp;
        private String searchTerm;
        private String[] tagIds;
        private boolean isArchivedList;

        private MobcastProgressDialog mProgressDialog;
        private boolean isShowProgressDialog;
        private String mProgressTitle;
        private CompletionListener completionListener;

        private Activity mActivity;

        /**
         * Starts empty and is replaced only when the query returns rows, so the listener gets an
         * empty list when nothing matches.
         */
        ArrayList<Universal> universals = new ArrayList<>();

        public AsyncFetchDataTask(Activity activity, boolean isArchivedList, String moduleID, String broadcastID, String groupID, String[] tagIds, String searchTerm, String databaseUnixtimestamp, boolean isShowProgressDialog, String progressTitle, CompletionListener completionListener) {
            this.mActivity = activity;
            this.isArchivedList = isArchivedList;
            this.broadcastID = broadcastID;
            this.groupID = groupID;
            this.moduleID = moduleID;
            this.searchTerm = searchTerm;
            this.mDatabaseUnixtimestamp = databaseUnixtimestamp;
            this.tagIds = tagIds;
            this.isShowProgressDialog = isShowProgressDialog;
            this.mProgressTitle = progressTitle;
            this.completionListener = completionListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String columnID = null;
            String[] whereArgs = null;

            // Arrays.toString gives "[]" for an empty array, so only a non-empty tag list enters
            // this branch. That branch takes priority over the group and module filters.
            if (!Arrays.toString(tagIds).equalsIgnoreCase("[]")) {
                StringBuilder placeholders = new StringBuilder();
                whereArgs = new String[tagIds.length];
                for (int i = 0; i < tagIds.length; i++) {
                    if (i > 0)
                        placeholders.append(",");
                    placeholders.append("?");
                    // Whitespace is stripped from each id: {"3", " 7"} gives "_tagid IN (?,?)"
                    // with args ["3", "7"], or _archivetagid for archived lists.
                    whereArgs[i] = String.valueOf(tagIds[i]).replaceAll("\\s+", "");
                }

                if (isArchivedList)
                    columnID = BaseColumnName.COLUMN_ARCHIVETAGID + " IN (" + placeholders + ")";
                else
                    columnID = BaseColumnName.COLUMN_TAGID + " IN (" + placeholders + ")";
            } else if (!TextUtils.isEmpty(groupID)) {
                whereArgs = new String[]{groupID};
                columnID = BaseColumnName.COLUMN_GROUPID + "=?";
            } else if (!TextUtils.isEmpty(moduleID) && !TextUtils.isEmpty(broadcastID)) {
                whereArgs = new String[]{moduleID, broadcastID};
                columnID = BaseColumnName.COLUMN_MODULEID + "=? AND " + BaseColumnName.COLUMN_BROADCASTID + "=?";
            } else if (!TextUtils.isEmpty(moduleID)) {
                whereArgs = new String[]{moduleID};
                columnID = BaseColumnName.COLUMN_MODULEID + "=?";
            }


            // The archive test is always added, so columnID is non-null from here on. For example,
            // module "5" on a live list gives "_moduleid=? AND _isarchived = 0 ", and with no
            // other filter the archive test is the whole selection.
            if (isArchivedList)
                columnID = (columnID == null ? "" : columnID + " AND ") + BaseColumnName.COLUMN_ISARCHIVED + " = 1 ";
            else
                columnID = (columnID == null ? "" : columnID + " AND ") + BaseColumnName.COLUMN_ISARCHIVED + " = 0 ";


            // A timestamp pages backwards by reading only older rows: args ["5"] with timestamp
            // "1000" become ["5", "1000"] for "... AND _unixtimestamp < ?".
            if (!TextUtils.isEmpty(mDatabaseUnixtimestamp)) {
                columnID = columnID + " AND " + BaseColumnName.COLUMN_UNIXTIMESTAMP + " < ?";
                if (whereArgs == null) {
                    whereArgs = new String[]{mDatabaseUnixtimestamp};
                } else {
                    String[] extendedArgs = Arrays.copyOf(whereArgs, whereArgs.length + 1);
                    extendedArgs[whereArgs.length] = mDatabaseUnixtimestamp;
                    whereArgs = extendedArgs;
                }
            }


            // Logs the final selection and its arguments.
            FileLog.e(TAG, columnID);
            FileLog.e(TAG, Arrays.toString(whereArgs));


            if (columnID != null) {
                Uri databaseUri = DBConstant.Broadcast_Columns.CONTENT_URI;
                Cursor localCursor;

                // whereArgs is null only when there is no tag, group, module or timestamp filter.
                if (whereArgs != null) {
                    // LIMIT 15 is appended to the sort order, so a page holds at most 15 rows,
                    // highest priority first and newest first within a priority.
                    localCursor = mActivity.getContentResolver().query(databaseUri, null, columnID, whereArgs, BaseColumnName.COLUMN_PRIORITY + " DESC, " + BaseColumnName.COLUMN_UNIXTIMESTAMP + " DESC LIMIT 15");

                    if (localCursor != null && localCursor.getCount() > 0) {
                        universals = Universal.retrieveFromDatabase(localCursor);
                    }
                } else {
                    localCursor = mActivity.getContentResolver().query(databaseUri, null, columnID, null, BaseColumnName.COLUMN_PRIORITY + " DESC, " + BaseColumnName.COLUMN_UNIXTIMESTAMP + " DESC LIMIT 15");

                    if (localCursor != null && localCursor.getCount() > 0) {
                        universals = Universal.retrieveFromDatabase(localCursor);
                    }
                }

                if (localCursor != null)
                    localCursor.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (completionListener != null) {
                // With no timestamp, the second code is 3002 and the flag is true; when paging
                // with a timestamp, they are 3003 and false.
                completionListener.onCompleteAction(universals, 3000, TextUtils.isEmpty(mDatabaseUnixtimestamp) ? 3002 : 3003, TextUtils.isEmpty(mDatabaseUnixtimestamp));
            }
        }
    }
}
