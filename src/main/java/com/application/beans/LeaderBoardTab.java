/*
 * Holds a user's standing in one leaderboard tab as strings, read through getters only. Nothing in
 * the class assigns the fields, so each getter returns null until something outside fills them.
 * Points, milestone points and rank are strings, so a caller must parse them to compare or sort.
 */
package com.application.beans;

/**
 * One leaderboard tab with the user's own standing in it, as
 * JSONRequestBuilder.getJSONForLeaderBoardSelf sends it.
 */
public class LeaderBoardTab {

    private String mNextMilestonePoints;
    private String mNextMilestone;
    private String mEmployeeProfile;
    private String mEmployeeId;
    private String mTitle;
    private String mSubTitle;
    private String mTotalPoints;
    /**
     * Rank is kept as text, so ordering by it must parse it first; comparing the strings would put
     * "10" before "9".
     */
    private String mRank;
    private String mTabName;

    public String getmNextMilestonePoints() {
        return mNextMilestonePoints;
    }

    public String getmNextMilestone() {
        return mNextMilestone;
    }

    public String getmEmployeeProfile() {
        return mEmployeeProfile;
    }

    public String getmEmployeeId() {
        return mEmployeeId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmSubTitle() {
        return mSubTitle;
    }

    public String getmTotalPoints() {
        return mTotalPoints;
    }

    public String getmRank() {
        return mRank;
    }

    public String getmTabName() {
        return mTabName;
    }
}
