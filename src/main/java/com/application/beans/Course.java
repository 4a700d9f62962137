/*
 * Holds one course item so it can be passed between Android components. The public constructor
 * fills the listing fields, writeToParcel flattens every field, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. The quiz score is filled later by
 * setmQuizScorePer and the read flag can change through setRead.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a course as CourseController opens it: a file, a link, a quiz or a feedback. The
 * status tells a quiz's outcome: 0 none, 1 not cleared, 2 not cleared with no attempts left, 3
 * cleared, 4 completed with the score hidden.
 */
public class Course implements Parcelable {

    // region variables

    private String mBroadcastID;
    private String mFileID;
    private String mName;
    private String mFileType;
    private String mFilePath;
    private String mFileLink;
    private String mFileSize;
    private String mURL;
    /**
     * Stays null until setmQuizScorePer is called; writeString and readString carry a null through
     * the parcel unchanged.
     */
    private String mQuizScorePer;
    /**
     * The public constructor leaves this at 0 and the class has no setter, so the only other place
     * it is set is the Parcel constructor.
     */
    private int isNoActionAttemptsInHandExhaustPass;
    private boolean isRead;

    // endregion

    /**
     * One item as CourseActivity lists it; the quiz score and status start empty.
     */
    public Course(String mBroadcastID, String mFileID, String mName, String mFileType, String mFilePath,
                  String mFileLink, String mFileSize, String mURL, boolean isRead) {
        this.mBroadcastID = mBroadcastID;
        this.mFileID = mFileID;
        this.mName = mName;
        this.mFileType = mFileType;
        this.mFilePath = mFilePath;
        this.mFileLink = mFileLink;
        this.mFileSize = mFileSize;
        this.mURL = mURL;
        this.isRead = isRead;
    }

    /**
     * Parcel data carries no field names, so fields must be read in exactly the order
     * writeToParcel writes them. A field added to one method but not at the same position in the
     * other shifts every later value into the wrong field.
     */
    protected Course(Parcel in) {
        mBroadcastID = in.readString();
        mFileID = in.readString();
        mName = in.readString();
        mFileType = in.readString();
        mFilePath = in.readString();
        mFileLink = in.readString();
        mFileSize = in.readString();
        mURL = in.readString();
        mQuizScorePer = in.readString();
        isNoActionAttemptsInHandExhaustPass = in.readInt();
        // The read flag travels as one byte, and any nonzero byte reads back as true.
        isRead = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild a Course from a Parcel, and to make typed arrays when a list
     * of them is unpacked.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBroadcastID);
        dest.writeString(mFileID);
        dest.writeString(mName);
        dest.writeString(mFileType);
        dest.writeString(mFilePath);
        dest.writeString(mFileLink);
        dest.writeString(mFileSize);
        dest.writeString(mURL);
        dest.writeString(mQuizScorePer);
        // Written as an int, matching readInt in the Parcel constructor, where it comes between
        // the score and the read byte.
        dest.writeInt(isNoActionAttemptsInHandExhaustPass);
        // 1 for true and 0 for false, matching the nonzero check on reading.
        dest.writeByte((byte) (isRead ? 1 : 0));
    }

    // region getters and setters

    public String getmBroadcastID() {
        return mBroadcastID;
    }

    public String getmFileID() {
        return mFileID;
    }

    public String getmName() {
        return mName;
    }

    public String getmFileType() {
        return mFileType;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public String getmFileLink() {
        return mFileLink;
    }

    public String getmFileSize() {
        return mFileSize;
    }

    public String getmURL() {
        return mURL;
    }

    public String getmQuizScorePer() {
        return mQuizScorePer;
    }

    public void setmQuizScorePer(String mQuizScorePer) {
        this.mQuizScorePer = mQuizScorePer;
    }

    public int getIsNoActionAttemptsInHandExhaustPass() {
        return isNoActionAttemptsInHandExhaustPass;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    // endregion
}
