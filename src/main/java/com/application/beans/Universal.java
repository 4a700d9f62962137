/*
 * Collects the fields of every broadcast type in one object so lists and detail screens can treat
 * all broadcasts alike. A Universal is built either by copying the common fields of a parsed
 * broadcast and then calling the typed setters, or by retrieveFromDatabase. That method reads each
 * row of a broadcast cursor and runs four further queries for that broadcast's files, questions,
 * tasks and comments. Comments live as JSON text, are parsed into MobcastComment lists on every
 * read, and are re-serialised on every add. Two instances are equal when their module and
 * broadcast ids match, which lets list code drop duplicates.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.application.sqlite.BaseColumnName;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * One broadcast of any type as the lists and detail screens show it: the common fields of
 * BaseBroadcast plus those of its type. It is built from a parsed broadcast (setCommonProperties
 * and the typed setters) or from broadcast rows (retrieveFromDatabase). Comments are kept as JSON
 * text.
 */
public class Universal extends BaseBroadcast {
    private static final String TAG = Universal.class.getSimpleName();

    // region variables

    // announcement
    private String BroadcastComments = "[]";
    private String RecentComment = "[]";
    /**
     * A count kept as text; adding a comment through addBroadcastComments does not change it.
     */
    private String TotalBroadcastComments = "0";

    // award
    private String AwardReceiverName = "";
    /**
     * AwardReceiverEmployeeID, AwardDate and WishCount are not read from the cursor, so a
     * Universal built from rows keeps their defaults.
     */
    private String AwardReceiverEmployeeID = "";
    private String AwardDate = "";
    private String WishCount = "0";
    private String CongratulatedCount = "0";
    private boolean IsCongratulated;
    private boolean IsMessaged;

    // event
    private boolean IsTrainingCall;
    private boolean IsCancelled;
    /**
     * TrainerName, TotalInvited and IsTrainingCall are likewise filled only by setters, not from
     * the cursor.
     */
    private String TrainerName = "";
    private String StartDate = "";
    private String StartTime = "";
    private String EndDate = "";
    private String EndTime = "";
    private String Venue = "";
    private String TotalInvited = "0";
    private String TotalGoing = "0";
    /**
     * Kept as text rather than a boolean, "0" by default, and copied straight from the "_isgoing"
     * column.
     */
    private String IsGoing = "0";
    private String LimitedSeats = "0";

    // recruitment
    private String ContactName = "";
    private String ContactEmailAddress = "";
    private String PublicURL = "";
    private boolean IsSelfApplied;

    // to-do and product library
    private String IsApproved = "";
    private String TodoManagerSelection = "";
    private String ApproverID = "";
    private String ApproverName = "";
    private ArrayList<TaskInfo> mArrayListTaskInfo = new ArrayList<>();

    // feedback, quiz and course
    private String Points = "0";
    private String PointsScored = "0";
    private String AttemptLimit = "0";
    private String AttemptCount = "0";
    private String TimeLimit = "0";
    /**
     * Replaced by the list that QuizQuestion.retrieveFromDatabase returns for each row; the setter
     * stores the given list itself.
     */
    private ArrayList<QuizQuestion> mArrayListQuestions = new ArrayList<>();

    // leaderboard
    private String DataList = "[]";
    private String SelfData = "{}";
    private String HeaderTitle1 = "";
    private String HeaderTitle2 = "";
    private String HeaderTitle3 = "";
    private String ListType = "";
    private String ContestDate = "";

    // product library
    private String ContentText = "";
    /**
     * Read from "_contentaccess" as a flag, whereas ContentText comes only from its setter.
     */
    private boolean ContentAccess;

    // endregion

    /**
     * Copies the fields that every broadcast type has, except the group, priority, sent-date and
     * archive ones, which nothing reads from a Universal.
     */
    public void setCommonProperties(BaseBroadcast baseBroadcast) {
        // Only common fields are touched, and these do not overlap the typed fields, so calling
        // this before or after the typed setters gives the same result.
        this.ModuleID = baseBroadcast.ModuleID;
        this.BroadcastID = baseBroadcast.BroadcastID;
        this.Type = baseBroadcast.Type;
        this.Title = baseBroadcast.Title;
        this.Description = baseBroadcast.Description;
        this.By = baseBroadcast.By;
        this.Link = baseBroadcast.Link;
        this.TagID = baseBroadcast.TagID;
        this.UnixTimestamp = baseBroadcast.UnixTimestamp;
        this.ViewCount = baseBroadcast.ViewCount;
        this.LikeCount = baseBroadcast.LikeCount;
        this.ShareCount = baseBroadcast.ShareCount;
        this.ContentExpiry = baseBroadcast.ContentExpiry;
        this.LinkedBroadcast = baseBroadcast.LinkedBroadcast;
        this.IsRead = baseBroadcast.IsRead;
        this.IsLiked = baseBroadcast.IsLiked;
        this.IsViewed = baseBroadcast.IsViewed;
        this.IsCommentEnabled = baseBroadcast.IsCommentEnabled;
        this.HideStatsView = baseBroadcast.HideStatsView;
        this.IsArchived = baseBroadcast.IsArchived;
        // Copies the reference: both broadcasts now hold the same list object, so a change through
        // either shows in the other.
        this.mArrayListFileInfo = baseBroadcast.mArrayListFileInfo;
    }

    /**
     * Builds one Universal per row of a broadcast cursor, from the first row to the last, with
     * the files, questions, tasks and comments stored for each. The cursor is left open for its
     * owner to close.
     */
    public static ArrayList<Universal> retrieveFromDatabase(Cursor cursor) {
        ArrayList<Universal> universals = new ArrayList<>();
        try {
            // The resolver comes from the application object, so this method needs the application
            // to be initialised before any call.
            ContentResolver cr = ApplicationLoader.getApplication().getContentResolver();
            // An empty cursor makes moveToFirst return false, and the result is an empty list.
            // Reading always restarts at the first row, whatever position the cursor had.
            if (cursor.moveToFirst()) {
                // The do-while runs its body for the first row, which moveToFirst has just
                // confirmed exists.
                do {
                    Universal universal = new Universal();
                    // The module and broadcast ids read here are also the keys for the four child
                    // queries further down.
                    universal.ModuleID = getString(cursor, BaseColumnName.COLUMN_MODULEID);
                    universal.BroadcastID = getString(cursor, BaseColumnName.COLUMN_BROADCASTID);
                    universal.Type = getString(cursor, BaseColumnName.COLUMN_TYPE);
                    universal.Title = getString(cursor, BaseColumnName.COLUMN_TITLE);
                    universal.Description = getString(cursor, BaseColumnName.COLUMN_DESCRIPTION);
                    universal.By = getString(cursor, BaseColumnName.COLUMN_BY);
                    universal.Link = getString(cursor, BaseColumnName.COLUMN_LINK);
                    universal.TagID = getString(cursor, BaseColumnName.COLUMN_TAGID);
                    universal.UnixTimestamp = getString(cursor, BaseColumnName.COLUMN_UNIXTIMESTAMP);
                    universal.ViewCount = getString(cursor, BaseColumnName.COLUMN_VIEWCOUNT);
                    universal.LikeCount = getString(cursor, BaseColumnName.COLUMN_LIKECOUNT);
                    universal.ShareCount = getString(cursor, BaseColumnName.COLUMN_SHARECOUNT);
                    universal.ContentExpiry = getString(cursor, BaseColumnName.COLUMN_CONTENTEXPIRY);
                    universal.LinkedBroadcast = getString(cursor, BaseColumnName.COLUMN_LINKEDBROADCAST);
                    // Flags are stored as text and turned into booleans by isTrue.
                    universal.IsRead = isTrue(getString(cursor, BaseColumnName.COLUMN_ISREAD));
                    universal.IsLiked = isTrue(getString(cursor, BaseColumnName.COLUMN_ISLIKE));
                    // This column has no BaseColumnName constant and is named by its literal text.
                    universal.IsViewed = isTrue(getString(cursor, "_isviewed"));
                    universal.IsCommentEnabled = isTrue(getString(cursor, BaseColumnName.COLUMN_ISCOMMENTENABLED));
                    universal.HideStatsView = isTrue(getString(cursor, BaseColumnName.COLUMN_HIDESTATSVIEW));
                    universal.IsArchived = isTrue(getString(cursor, BaseColumnName.COLUMN_ISARCHIVED));

                    // The typed columns are read for every row whatever its Type, so a row of one
                    // type also fills the fields of the other types with whatever those columns
                    // hold.
                    universal.TotalBroadcastComments = getString(cursor, "_totalbroadcastcomments");
                    universal.RecentComment = getString(cursor, "_recentcomment");
                    universal.AwardReceiverName = getString(cursor, "_awardreceivername");
                    universal.CongratulatedCount = getString(cursor, "_congratulatedcount");
                    universal.IsCongratulated = isTrue(getString(cursor, "_iscongratulated"));
                    universal.IsMessaged = isTrue(getString(cursor, "_ismessaged"));
                    universal.StartDate = getString(cursor, "_startdate");
                    universal.StartTime = getString(cursor, "_starttime");
                    universal.EndDate = getString(cursor, "_enddate");
                    universal.EndTime = getString(cursor, "_endtime");
                    universal.Venue = getString(cursor, "_venue");
                    universal.IsCancelled = isTrue(getString(cursor, "_iscancelled"));
                    universal.TotalGoing = getString(cursor, "_totalgoing");
                    universal.IsGoing = getString(cursor, "_isgoing");
                    universal.LimitedSeats = getString(cursor, BaseColumnName.COLUMN_LIMITEDSEATS);
                    universal.ContactName = getString(cursor, "_contactname");
                    universal.ContactEmailAddress = getString(cursor, "_contactemailaddress");
                    universal.PublicURL = getString(cursor, "_publicurl");
                    universal.IsApproved = getString(cursor, "_isapproved");
                    universal.ApproverID = getString(cursor, "_approverid");
                    // Points, attempt counts and the time limit stay text, copied from their
                    // columns without conversion.
                    universal.Points = getString(cursor, BaseColumnName.COLUMN_POINTS);
                    universal.PointsScored = getString(cursor, BaseColumnName.COLUMN_POINTSSCORED);
                    universal.AttemptLimit = getString(cursor, BaseColumnName.COLUMN_ATTEMPTLIMIT);
                    universal.AttemptCount = getString(cursor, BaseColumnName.COLUMN_ATTEMPTCOUNT);
                    universal.TimeLimit = getString(cursor, BaseColumnName.COLUMN_TIMELIMIT);
                    universal.DataList = getString(cursor, "_datalist");
                    universal.SelfData = getString(cursor, "_selfdata");
                    universal.HeaderTitle1 = getString(cursor, "_headertitle1");
                    universal.HeaderTitle2 = getString(cursor, "_headertitle2");
                    universal.HeaderTitle3 = getString(cursor, "_headertitle3");
                    universal.ListType = getString(cursor, "_listtype");
                    universal.ContestDate = getString(cursor, BaseColumnName.COLUMN_CONTESTDATE);
                    universal.ContentAccess = isTrue(getString(cursor, "_contentaccess"));

                    // Each row triggers four more queries; a cursor of 20 broadcasts means 80
                    // queries, all on the calling thread.
                    universal.mArrayListFileInfo = FileInfo.retrieveFromDatabase(cr, universal.ModuleID, universal.BroadcastID);
                    universal.mArrayListQuestions = QuizQuestion.retrieveFromDatabase(cr, universal.ModuleID, universal.BroadcastID);
                    universal.mArrayListTaskInfo = TaskInfo.retrieveFromDatabase(cr, universal.ModuleID, universal.BroadcastID);
                    // The comments come back as text and are parsed only when getBroadcastComments
                    // is called.
                    universal.BroadcastComments = MobcastComment.retrieveFromDatabase(cr, universal.ModuleID, universal.BroadcastID);
                    universals.add(universal);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // A failure stops the loop. The rows built before it are still returned and later rows
            // are skipped, so the list can be shorter than the cursor.
            FileLog.e(TAG, ex);
        }
        return universals;
    }

    /**
     * Parses a JSON array of comments; an empty or broken text gives an empty list.
     */
    private static ArrayList<MobcastComment> toComments(String commentsJson) {
        ArrayList<MobcastComment> comments = new ArrayList<>();
        try {
            // The catch sits outside the loop, so a bad element ends parsing: for [c1, 5, c2] the
            // result holds c1 only, because 5 is not an object.
            JsonArray commentArray = new JsonParser().parse(commentsJson).getAsJsonArray();
            for (int index = 0; index < commentArray.size(); index++) {
                MobcastComment mobcastComment = new MobcastComment();
                mobcastComment.dataSetter(commentArray.get(index).getAsJsonObject());
                comments.add(mobcastComment);
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return comments;
    }

    /**
     * All comments of the broadcast, parsed afresh from the stored JSON text on each call.
     */
    public ArrayList<MobcastComment> getBroadcastComments() {
        // Each call builds a new list, so changing the returned list does not change the stored
        // comments.
        return toComments(BroadcastComments);
    }

    /**
     * Takes the comments as the JSON text of an array of comments.
     */
    public void setBroadcastComments(String broadcastComments) {
        this.BroadcastComments = broadcastComments;
    }

    /**
     * Appends one comment to the stored comments.
     */
    public void addBroadcastComments(MobcastComment mobcastComment) {
        // Parse, append and re-serialise: the whole text is rebuilt on every add. The next read
        // parses Gson's output with MobcastComment.dataSetter, so Gson's field names and the keys
        // that dataSetter reads must agree for the comment to survive. TotalBroadcastComments and
        // RecentComment are left as they were.
        ArrayList<MobcastComment> comments = getBroadcastComments();
        comments.add(mobcastComment);
        this.BroadcastComments = new Gson().toJson(comments);
    }

    /**
     * The newest comment as a one-element list, or an empty list.
     */
    public ArrayList<MobcastComment> getRecentComment() {
        return toComments(RecentComment);
    }

    /**
     * Takes the newest comment as the JSON text of a one-element array.
     */
    public void setRecentComment(String recentComment) {
        this.RecentComment = recentComment;
    }

    // region getters and setters

    public String getDescription() {
        return Description;
    }

    public String getLink() {
        return Link;
    }

    public String getTagID() {
        return TagID;
    }

    public String getUnixTimestamp() {
        return UnixTimestamp;
    }

    /**
     * Counts are text throughout; the given text is stored as is, with no check that it is a
     * number.
     */
    public void setViewCount(String viewCount) {
        this.ViewCount = viewCount;
    }

    public void setLikeCount(String likeCount) {
        this.LikeCount = likeCount;
    }

    public String getShareCount() {
        return ShareCount;
    }

    public String getContentExpiry() {
        return ContentExpiry;
    }

    public String getLinkedBroadcast() {
        return LinkedBroadcast;
    }

    public void setIsRead(boolean isRead) {
        this.IsRead = isRead;
    }

    public void setIsLike(boolean isLike) {
        this.IsLiked = isLike;
    }

    public boolean getIsViewed() {
        return IsViewed;
    }

    /**
     * Takes the flag as text: "true" or "1" sets it.
     */
    public void setIsViewed(String isViewed) {
        this.IsViewed = isTrue(isViewed);
    }

    public boolean getIsCommentEnabled() {
        return IsCommentEnabled;
    }

    public boolean getHideStatsView() {
        return HideStatsView;
    }

    public boolean getIsArchived() {
        return IsArchived;
    }

    /**
     * Returns the live list, which setCommonProperties may share with the source broadcast.
     */
    public ArrayList<FileInfo> getmArrayListFileInfo() {
        return mArrayListFileInfo;
    }

    public String getTotalBroadcastComments() {
        return TotalBroadcastComments;
    }

    public void setTotalBroadcastComments(String totalBroadcastComments) {
        this.TotalBroadcastComments = totalBroadcastComments;
    }

    public String getAwardReceiverName() {
        return AwardReceiverName;
    }

    public void setAwardReceiverName(String awardReceiverName) {
        this.AwardReceiverName = awardReceiverName;
    }

    public void setAwardReceiverEmployeeID(String awardReceiverEmployeeID) {
        this.AwardReceiverEmployeeID = awardReceiverEmployeeID;
    }

    public void setAwardDate(String awardDate) {
        this.AwardDate = awardDate;
    }

    public void setWishCount(String wishCount) {
        this.WishCount = wishCount;
    }

    public String getCongratulatedCount() {
        return CongratulatedCount;
    }

    public boolean getIsCongratulated() {
        return IsCongratulated;
    }

    public void setIsCongratulated(boolean isCongratulated) {
        this.IsCongratulated = isCongratulated;
    }

    public boolean getIsMessaged() {
        return IsMessaged;
    }

    public void setIsMessaged(boolean isMessaged) {
        this.IsMessaged = isMessaged;
    }

    public void setIsTrainingCall(boolean isTrainingCall) {
        this.IsTrainingCall = isTrainingCall;
    }

    public boolean getIsCancelled() {
        return IsCancelled;
    }

    public void setIsCancelled(boolean isCancelled) {
        this.IsCancelled = isCancelled;
    }

    public void setTrainerName(String trainerName) {
        this.TrainerName = trainerName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        this.StartDate = startDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public void setEndDate(String endDate) {
        this.EndDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setVenue(String venue) {
        this.Venue = venue;
    }

    public String getVenue() {
        return Venue;
    }

    public void setTotalInvited(String totalInvited) {
        this.TotalInvited = totalInvited;
    }

    public String getTotalGoing() {
        return TotalGoing;
    }

    public void setTotalGoing(String totalGoing) {
        this.TotalGoing = totalGoing;
    }

    public String getIsGoing() {
        // Returns the raw text, not a boolean; callers compare it themselves.
        return IsGoing;
    }

    public void setIsGoing(String isGoing) {
        this.IsGoing = isGoing;
    }

    public String getLimitedSeats() {
        return LimitedSeats;
    }

    public void setContactName(String contactName) {
        this.ContactName = contactName;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactEmailAddress(String contactEmailAddress) {
        this.ContactEmailAddress = contactEmailAddress;
    }

    public String getContactEmailAddress() {
        return ContactEmailAddress;
    }

    public void setPublicURL(String publicURL) {
        this.PublicURL = publicURL;
    }

    public String getPublicURL() {
        return PublicURL;
    }

    public void setIsSelfApplied(boolean isSelfApplied) {
        this.IsSelfApplied = isSelfApplied;
    }

    public String getIsApproved() {
        return IsApproved;
    }

    public void setIsApproved(String isApproved) {
        this.IsApproved = isApproved;
    }

    public void setTodoManagerSelection(String todoManagerSelection) {
        this.TodoManagerSelection = todoManagerSelection;
    }

    public void setApproverID(String approverID) {
        this.ApproverID = approverID;
    }

    public String getApproverID() {
        return ApproverID;
    }

    public void setApproverName(String approverName) {
        this.ApproverName = approverName;
    }

    /**
     * Returns the live task list; toggling a task through it changes only this object in memory.
     */
    public ArrayList<TaskInfo> getmArrayListTaskInfo() {
        return mArrayListTaskInfo;
    }

    public String getPoints() {
        return Points;
    }

    public String getPointsScored() {
        return PointsScored;
    }

    public String getAttemptLimit() {
        return AttemptLimit;
    }

    public String getAttemptCount() {
        return AttemptCount;
    }

    public void setAttemptCount(String attemptCount) {
        this.AttemptCount = attemptCount;
    }

    public String getTimeLimit() {
        return TimeLimit;
    }

    public ArrayList<QuizQuestion> getmArrayListQuestions() {
        return mArrayListQuestions;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setmArrayListQuestions(ArrayList<QuizQuestion> mArrayListQuestions) {
        this.mArrayListQuestions = mArrayListQuestions;
    }

    public void setDataList(String dataList) {
        this.DataList = dataList;
    }

    public void setSelfData(String selfData) {
        this.SelfData = selfData;
    }

    public void setHeaderTitle1(String headerTitle1) {
        this.HeaderTitle1 = headerTitle1;
    }

    public void setHeaderTitle2(String headerTitle2) {
        this.HeaderTitle2 = headerTitle2;
    }

    public void setHeaderTitle3(String headerTitle3) {
        this.HeaderTitle3 = headerTitle3;
    }

    public String getDataList() {
        return DataList;
    }

    public String getSelfData() {
        return SelfData;
    }

    public String getHeaderTitle1() {
        return HeaderTitle1;
    }

    public String getHeaderTitle2() {
        return HeaderTitle2;
    }

    public String getHeaderTitle3() {
        return HeaderTitle3;
    }

    public String getListType() {
        return ListType;
    }

    public void setListType(String listType) {
        this.ListType = listType;
    }

    public String getContestDate() {
        return ContestDate;
    }

    public void setContentText(String contentText) {
        this.ContentText = contentText;
    }

    public boolean getContentAccess() {
        return ContentAccess;
    }

    public void setContentAccess(boolean contentAccess) {
        this.ContentAccess = contentAccess;
    }

    // endregion

    /**
     * The same broadcast: equal module and broadcast ids. BroadcastRecyclerAdapter merges pages
     * with contains on this, so a page that overlaps the list adds no second copy.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Universal)) {
            return false;
        }
        Universal other = (Universal) object;
        // TextUtils.equals treats two null ids as equal, and a null id and an empty id as
        // different.
        return TextUtils.equals(ModuleID, other.ModuleID) && TextUtils.equals(BroadcastID, other.BroadcastID);
    }

    @Override
    public int hashCode() {
        // Built from the same two ids as equals, so equal objects hash alike; for module "3" and
        // broadcast "45" it hashes the text "3-45". The ids are mutable fields, so changing them
        // after adding the object to a hash-based collection leaves it in the wrong bucket.
        return (ModuleID + "-" + BroadcastID).hashCode();
    }
}
