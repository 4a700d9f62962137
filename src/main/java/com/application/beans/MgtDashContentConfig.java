/*
 * Carries the content dashboard's filter setup between components as a Parcelable: two flags, a
 * colour string and three lists of MgtDashConfigData. The no-argument constructor gives a config
 * with both flags false and empty lists. The Parcel constructor rebuilds one in the order
 * writeToParcel wrote it. Getters hand out the stored lists themselves.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * How the content dashboard fragments are set up: which filters they show with which values, and
 * the card colour. It reaches them through their arguments under "DashContentConfig".
 */
public class MgtDashContentConfig implements Parcelable {

    // region variables

    private boolean ShowTeamFilter;
    private boolean ShowDesignationFilter;
    private String CardBackgroundColor = "";
    /**
     * The lists are created here, before any constructor body runs, because the Parcel
     * constructor's readList adds into an existing list and would fail on null.
     */
    private ArrayList<MgtDashConfigData> TeamsFilterValues = new ArrayList<>();
    private ArrayList<MgtDashConfigData> DesignationFilterValues = new ArrayList<>();
    private ArrayList<MgtDashConfigData> MonthYearFilterValues = new ArrayList<>();

    // endregion

    /**
     * An empty configuration, for Gson to fill from a dashboard's ChartData; keys it lacks keep
     * these starting values.
     */
    public MgtDashContentConfig() {
    }

    protected MgtDashContentConfig(Parcel in) {
        // Each flag travels as one byte, 1 for true and 0 for false; when read back, any nonzero
        // byte counts as true.
        ShowTeamFilter = in.readByte() != 0;
        ShowDesignationFilter = in.readByte() != 0;
        CardBackgroundColor = in.readString();
        // The three lists are read in the order they were written: teams, designations, then month
        // and year. Swapping two would hand each filter the other's values.
        in.readList(TeamsFilterValues, MgtDashConfigData.class.getClassLoader());
        in.readList(DesignationFilterValues, MgtDashConfigData.class.getClassLoader());
        in.readList(MonthYearFilterValues, MgtDashConfigData.class.getClassLoader());
    }

    public static final Creator<MgtDashContentConfig> CREATOR = new Creator<MgtDashContentConfig>() {
        @Override
        public MgtDashContentConfig createFromParcel(Parcel in) {
            return new MgtDashContentConfig(in);
        }

        @Override
        public MgtDashContentConfig[] newArray(int size) {
            return new MgtDashContentConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (ShowTeamFilter ? 1 : 0));
        dest.writeByte((byte) (ShowDesignationFilter ? 1 : 0));
        dest.writeString(CardBackgroundColor);
        dest.writeList(TeamsFilterValues);
        dest.writeList(DesignationFilterValues);
        dest.writeList(MonthYearFilterValues);
    }

    // region getters

    public boolean getShowTeamFilter() {
        return ShowTeamFilter;
    }

    public boolean getShowDesignationFilter() {
        return ShowDesignationFilter;
    }

    public String getCardBackgroundColor() {
        return CardBackgroundColor;
    }

    /**
     * Returns the stored list, not a copy, so a caller that adds or removes values changes this
     * configuration.
     */
    public ArrayList<MgtDashConfigData> getTeamsFilterValues() {
        return TeamsFilterValues;
    }

    public ArrayList<MgtDashConfigData> getDesignationFilterValues() {
        return DesignationFilterValues;
    }

    public ArrayList<MgtDashConfigData> getMonthYearFilterValues() {
        return MonthYearFilterValues;
    }

    // endregion
}
