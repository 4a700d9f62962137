/*
 * Parses an event or training-call broadcast from JSON, adding to BaseBroadcast's fields, and
 * saves it as one broadcast row. The two flags become booleans through BaseBroadcast.isTrue, while
 * counts, dates and times stay as the strings the API sent. dataSetter fills the fields that
 * saveValuesIntoDatabase writes, so saving first stores only the defaults.
 */
package com.application.beans;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.application.sqlite.BaseColumnName;
import com.application.utils.FileLog;
import com.google.gson.JsonObject;

/**
 * A broadcast inviting to an event or a training call: when and where, the trainer, the seats and
 * who is going. IsGoing is the user's answer as text: "0" none yet, "1" going, "2" declined.
 */
public class Event extends BaseBroadcast {
    private static final String TAG = Event.class.getSimpleName();

    // region variables

    private boolean IsTrainingCall;
    private boolean IsCancelled;
    private String TrainerName = "";
    private String StartDate = "";
    private String StartTime = "";
    private String EndDate = "";
    private String EndTime = "";
    private String Venue = "";
    /**
     * Counts are text, so a JSON 25 is kept as "25". Any comparison with seats must parse it
     * first.
     */
    private String TotalInvited = "0";
    private String TotalGoing = "0";
    private String IsGoing = "0";
    private String LimitedSeats = "0";

    // endregion

    @Override
    public void dataSetter(JsonObject jsonObject) {
        // The base fields are read first and outside the try block, so a bad event key cannot undo
        // them.
        super.dataSetter(jsonObject);
        try {
            if (jsonObject.has("IsTrainingCall") && !jsonObject.get("IsTrainingCall").isJsonNull()) {
                // The value is read as text and handed to isTrue, so a JSON boolean true arrives
                // as "true".
                this.IsTrainingCall = isTrue(jsonObject.get("IsTrainingCall").getAsString());
            }
            if (jsonObject.has("IsCancelled") && !jsonObject.get("IsCancelled").isJsonNull()) {
                this.IsCancelled = isTrue(jsonObject.get("IsCancelled").getAsString());
            }
            if (jsonObject.has("TrainerName") && !jsonObject.get("TrainerName").isJsonNull()) {
                this.TrainerName = jsonObject.get("TrainerName").getAsString();
            }
            if (jsonObject.has("StartDate") && !jsonObject.get("StartDate").isJsonNull()) {
                // The date and time arrive as separate strings and are stored unchanged; nothing
                // here checks their format or joins them.
                this.StartDate = jsonObject.get("StartDate").getAsString();
            }
            if (jsonObject.has("StartTime") && !jsonObject.get("StartTime").isJsonNull()) {
                this.StartTime = jsonObject.get("StartTime").getAsString();
            }
            if (jsonObject.has("EndDate") && !jsonObject.get("EndDate").isJsonNull()) {
                this.EndDate = jsonObject.get("EndDate").getAsString();
            }
            if (jsonObject.has("EndTime") && !jsonObject.get("EndTime").isJsonNull()) {
                this.EndTime = jsonObject.get("EndTime").getAsString();
            }
            if (jsonObject.has("Venue") && !jsonObject.get("Venue").isJsonNull()) {
                this.Venue = jsonObject.get("Venue").getAsString();
            }
            if (jsonObject.has("TotalInvited") && !jsonObject.get("TotalInvited").isJsonNull()) {
                this.TotalInvited = jsonObject.get("TotalInvited").getAsString();
            }
            if (jsonObject.has("TotalGoing") && !jsonObject.get("TotalGoing").isJsonNull()) {
                this.TotalGoing = jsonObject.get("TotalGoing").getAsString();
            }
            if (jsonObject.has("IsGoing") && !jsonObject.get("IsGoing").isJsonNull()) {
                this.IsGoing = jsonObject.get("IsGoing").getAsString();
            }
            if (jsonObject.has("LimitedSeats") && !jsonObject.get("LimitedSeats").isJsonNull()) {
                this.LimitedSeats = jsonObject.get("LimitedSeats").getAsString();
            }
        } catch (Exception ex) {
            // Keys are read in order, so an exception on one leaves every later key at its earlier
            // value; for example, a failure at StartDate keeps the venue and counts at their
            // defaults.
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Writes the broadcast row with the event's columns, and its files.
     */
    public void saveValuesIntoDatabase(ContentResolver cr) {
        try {
            ContentValues values = getContentValues();
            values.put("_startdate", StartDate);
            values.put("_starttime", StartTime);
            // Stored as the text "true" or "false", not as 1 or 0. Readers of the column must
            // compare that text.
            values.put("_iscancelled", String.valueOf(IsCancelled));
            values.put("_totalgoing", TotalGoing);
            // Stored exactly as received, so the column holds "0", "1" or "2".
            values.put("_isgoing", IsGoing);
            values.put(BaseColumnName.COLUMN_LIMITEDSEATS, LimitedSeats);
            values.put("_enddate", EndDate);
            values.put("_endtime", EndTime);
            values.put("_venue", Venue);
            saveIntoDatabase(cr, values);
        } catch (Exception ex) {
            // The exception is only logged, so a failed save leaves no row and the caller is not
            // told.
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public boolean getIsTrainingCall() {
        return IsTrainingCall;
    }

    public boolean getIsCancelled() {
        return IsCancelled;
    }

    public String getTrainerName() {
        return TrainerName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getVenue() {
        return Venue;
    }

    public String getTotalInvited() {
        return TotalInvited;
    }

    public String getTotalGoing() {
        return TotalGoing;
    }

    public String getIsGoing() {
        return IsGoing;
    }

    public String getLimitedSeats() {
        return LimitedSeats;
    }

    // endregion
}
