package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.application.sqlite.BaseColumnName;
import com.application.sqlite.DBConstant;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One file of a broadcast or of a question, as the "FileInfo" array of the API gives it. The
 * local paths are not stored: they follow from the file type and the file names in the URLs, the
 * same way ParseUtils places downloaded files.
 */
public class FileInfo implements Serializable {
    private static final String TAG = FileInfo.class.getSimpleName();

    // region variables

    private String ModuleID = "";
    private String BroadcastID = "";
    private String FileID = "";
    private String Type = "";
    private String Name = "";
    private String Size = "";
    private String Duration = "";
    private String PageCount = "";
    private String RemoteURL = "";
    private String ThumbnailURL = "";
    private boolean IsSharing;

    // endregion

    /**
     * Reads one file entry. The module and broadcast ids are those of the broadcast the file
     * belongs to; a missing or JSON-null key keeps the current value.
     */
    public void dataSetter(JsonObject jsonObject, String moduleID, String broadcastID) {
        this.ModuleID = moduleID;
        this.BroadcastID = broadcastID;
        try {
            //region Setting Variables Data

            if (jsonObject.has("FileID") && !jsonObject.get("FileID").isJsonNull()) {
                this.FileID = jsonObject.get("FileID").getAsString();
            }
            if (jsonObject.has("Type") && !jsonObject.get("Type").isJsonNull()) {
                this.Type = jsonObject.get("Type").getAsString();
            }
            if (jsonObject.has("Name") && !jsonObject.get("Name").isJsonNull()) {
                this.Name = jsonObject.get("Name").getAsString();
            }
            if (jsonObject.has("Size") && !jsonObject.get("Size").isJsonNull()) {
                this.Size = jsonObject.get("Size").getAsString();
            }
            if (jsonObject.has("Duration") && !jsonObject.get("Duration").isJsonNull()) {
                this.Duration = jsonObject.get("Duration").getAsString();
            }
            if (jsonObject.has("PageCount") && !jsonObject.get("PageCount").isJsonNull()) {
                this.PageCount = jsonObject.get("PageCount").getAsString();
            }
            if (jsonObject.has("RemoteURL") && !jsonObject.get("RemoteURL").isJsonNull()) {
                this.RemoteURL = jsonObject.get("RemoteURL").getAsString();
            }
            if (jsonObject.has("ThumbnailURL") && !jsonObject.get("ThumbnailURL").isJsonNull()) {
                this.ThumbnailURL = jsonObject.get("ThumbnailURL").getAsString();
            }
            if (jsonObject.has("IsSharing") && !jsonObject.get("IsSharing").isJsonNull()) {
                this.IsSharing = BaseBroadcast.isTrue(jsonObject.get("IsSharing").getAsString());
            }

            //endregion
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Writes the file row, updating the row of the same file id or inserting a new one.
     */
    public void saveValuesIntoDatabase(ContentResolver cr) {
        try {
            ContentValues values = new ContentValues();
            values.put("_fileid", FileID);
            values.put(BaseColumnName.COLUMN_MODULEID, ModuleID);
            values.put(BaseColumnName.COLUMN_BROADCASTID, BroadcastID);
            values.put(BaseColumnName.COLUMN_TYPE, Type);
            values.put(BaseColumnName.COLUMN_TITLE, Name);
            values.put("_size", Size);
            values.put("_duration", Duration);
            values.put("_pagecount", PageCount);
            values.put(BaseColumnName.COLUMN_LINK, RemoteURL);
            values.put(BaseColumnName.COLUMN_THUMBLINK, ThumbnailURL);
            values.put(BaseColumnName.COLUMN_ISSHARINGENABLED, String.valueOf(IsSharing));
            BaseBroadcast.updateOrInsert(cr, DBConstant.File_Columns.CONTENT_URI, values, "_fileid=?", new String[]{FileID});
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * The files stored for one broadcast, in the order they were stored.
     */
    static ArrayList<FileInfo> retrieveFromDatabase(ContentResolver cr, final String moduleID, final String broadcastID) {
        return BaseBroadcast.retrieveRows(cr, DBConstant.File_Columns.CONTENT_URI, moduleID, broadcastID, new BaseBroadcast.RowReader<FileInfo>() {
            @Override
            public FileInfo read(Cursor cursor) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.ModuleID = moduleID;
                fileInfo.BroadcastID = broadcastID;
                fileInfo.FileID = BaseBroadcast.getString(cursor, "_fileid");
                fileInfo.Type = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_TYPE);
                fileInfo.Name = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_TITLE);
                fileInfo.Size = BaseBroadcast.getString(cursor, "_size");
                fileInfo.Duration = BaseBroadcast.getString(cursor, "_duration");
                fileInfo.PageCount = BaseBroadcast.getString(cursor, "_pagecount");
                fileInfo.RemoteURL = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_LINK);
                fileInfo.ThumbnailURL = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_THUMBLINK);
                fileInfo.IsSharing = BaseBroadcast.isTrue(BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_ISSHARINGENABLED));
                return fileInfo;
            }
        });
    }

    /**
     * The files of a "FileInfo" array, each taking the module and broadcast id given.
     */
    static ArrayList<FileInfo> readFiles(JsonArray fileArray, String moduleID, String broadcastID) {
        ArrayList<FileInfo> fileInfos = new ArrayList<>();
        for (int index = 0; index < fileArray.size(); index++) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.dataSetter(fileArray.get(index).getAsJsonObject(), moduleID, broadcastID);
            fileInfos.add(fileInfo);
        }
        return fileInfos;
    }

    // region getters

    public String getModuleID() {
        return ModuleID;
    }

    public String getBroadcastID() {
        return BroadcastID;
    }

    public String getFileID() {
        return FileID;
    }

    public String getType() {
        return Type;
    }

    public String getName() {
        return Name;
    }

    public String getSize() {
        return Size;
    }

    public String getDuration() {
        return Duration;
    }

    public String getPageCount() {
        return PageCount;
    }

    public String getRemoteURL() {
        return RemoteURL;
    }

    /**
     * Where the downloaded file is kept, from its type and the file name in RemoteURL.
     */
    public String getRemoteURLPath() {
        return Utilities.getFilePath(Utilities.getMediaType(Type), false, Utilities.getFileName(RemoteURL));
    }

    public String getThumbnailURL() {
        return ThumbnailURL;
    }

    /**
     * Where the downloaded thumbnail is kept, from the file type and the file name in
     * ThumbnailURL.
     */
    public String getThumbnailURLPath() {
        return Utilities.getFilePath(Utilities.getMediaType(Type), true, Utilities.getFileName(ThumbnailURL));
    }

    public boolean getIsSharing() {
        return IsSharing;
    }

    // endregion
}
