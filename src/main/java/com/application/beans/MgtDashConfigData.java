package com.application.beans;

import java.io.Serializable;

/**
 * One value of a content dashboard filter: the team, or the text shown for a month or a
 * designation together with the value sent to the server.
 */
public class MgtDashConfigData implements Serializable {

    // region variables

    private String TeamID = "";
    private String TeamName = "";
    private String DisplayValue = "";
    private String ActualValue = "";

    // endregion

    // region getters

    public String getTeamID() {
        return TeamID;
    }

    public String getTeamName() {
        return TeamName;
    }

    public String getDisplayValue() {
        return DisplayValue;
    }

    public String getActualValue() {
        return ActualValue;
    }

    // endregion
}
