package com.application.beans;

import android.content.ContentValues;
import android.database.Cursor;

import com.application.sqlite.BaseColumnName;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One banner of the home screen's pager: its entry id, title, image URL, link type ("Internal",
 * "External" or other), what it links to and priority. The local image path follows from the file
 * name in the URL.
 */
public class Banner {
    private static final String TAG = Banner.class.getSimpleName();

    // region variables

    private String mEntryID = "";
    private String mTitle = "";
    private String mBannerURL = "";
    private String mLinkType = "";
    private String mPriority = "0";
    /**
     * What the banner opens: a module id for an "Internal" banner, a web address for an
     * "External" one (MotherActivity.processBannerDeepLink).
     */
    private String mLink = "";

    // endregion

    /**
     * Reads one entry of the banners' "data" array. A missing or null key keeps the current
     * value.
     */
    public void dataSetter(JSONObject jsonObject) {
        try {
            if (jsonObject.has("EntryID") && !jsonObject.isNull("EntryID")) {
                this.mEntryID = jsonObject.getString("EntryID");
            }
            if (jsonObject.has("Title") && !jsonObject.isNull("Title")) {
                this.mTitle = jsonObject.getString("Title");
            }
            if (jsonObject.has("BannerURL") && !jsonObject.isNull("BannerURL")) {
                this.mBannerURL = jsonObject.getString("BannerURL");
            }
            if (jsonObject.has("LinkType") && !jsonObject.isNull("LinkType")) {
                this.mLinkType = jsonObject.getString("LinkType");
            }
            if (jsonObject.has("Priority") && !jsonObject.isNull("Priority")) {
                this.mPriority = jsonObject.getString("Priority");
            }
            if (jsonObject.has("Link") && !jsonObject.isNull("Link")) {
                this.mLink = jsonObject.getString("Link");
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * The banner as a row of the banner table, whose key is "_entryid": the image URL goes
     * into the link column, the link type into the type column and what the banner opens into
     * the action URL column.
     */
    public ContentValues insertIntoDatabase() {
        ContentValues values = new ContentValues();
        values.put("_entryid", mEntryID);
        values.put(BaseColumnName.COLUMN_TITLE, mTitle);
        values.put(BaseColumnName.COLUMN_LINK, mBannerURL);
        values.put(BaseColumnName.COLUMN_TYPE, mLinkType);
        values.put(BaseColumnName.COLUMN_PRIORITY, mPriority);
        values.put(BaseColumnName.COLUMN_ACTIONURL, mLink);
        return values;
    }

    /**
     * One Banner per row of a banner cursor, from the first row to the last. The cursor is left
     * open for its owner to close.
     */
    public ArrayList<Banner> retrieveFromDatabase(Cursor cursor) {
        ArrayList<Banner> banners = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    Banner banner = new Banner();
                    banner.mTitle = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_TITLE);
                    banner.mBannerURL = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_LINK);
                    banner.mLinkType = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_TYPE);
                    banner.mLink = BaseBroadcast.getString(cursor, BaseColumnName.COLUMN_ACTIONURL);
                    banners.add(banner);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return banners;
    }

    // region getters

    public String getmTitle() {
        return mTitle;
    }

    public String getmBannerURL() {
        return mBannerURL;
    }

    /**
     * Where the downloaded banner image is kept, from the file name in the banner URL.
     */
    public String getmBannerURLPath() {
        return Utilities.getFilePath(0, false, Utilities.getFileName(mBannerURL));
    }

    public String getmLinkType() {
        return mLinkType;
    }

    public String getmLink() {
        return mLink;
    }

    // endregion
}
