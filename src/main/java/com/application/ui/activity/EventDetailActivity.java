package com.application.ui.activity;

import android.content.ContentValues;
import android.view.View;

import com.application.beans.Actions;
import com.application.utils.FileLog;
import com.application.utils.UserReport;

import in.mobcast.sudlife.R;

/**
 * The detail screen of an event: besides the broadcast, when and where it is, how many go and
 * whether the user goes, with buttons to accept or decline. A cancelled or archived event takes
 * no answer.
 */
public class EventDetailActivity extends TextDetailActivity {

    private static final String TAG = EventDetailActivity.class.getSimpleName();

    @Override
    protected void setFileUi() {
        super.setFileUi();
        mInfoTv.setVisibility(View.VISIBLE);
        setEventInfo();
        if (mUniversal.getIsCancelled() || mUniversal.getIsArchived())
            return;
        mPositiveBtn.setVisibility(View.VISIBLE);
        mPositiveBtn.setText(R.string.detail_accept);
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerEvent(true);
            }
        });
        mNegativeBtn.setVisibility(View.VISIBLE);
        mNegativeBtn.setText(R.string.detail_decline);
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerEvent(false);
            }
        });
    }

    /**
     * IsGoing "1" is going and "0" not going, as the event rows show it.
     */
    private void setEventInfo() {
        String status = mUniversal.getTotalGoing() + " " + getString(R.string.going);
        if (mUniversal.getIsCancelled())
            status = getString(R.string.cancelled);
        else if (mUniversal.getIsGoing().equalsIgnoreCase("1"))
            status += "\n" + getString(R.string._going);
        else if (mUniversal.getIsGoing().equalsIgnoreCase("0"))
            status += "\n" + getString(R.string.notgoing_);
        mInfoTv.setText(getString(R.string.detail_event_info, mUniversal.getStartDate(), mUniversal.getStartTime(),
                mUniversal.getEndDate(), mUniversal.getEndTime(), mUniversal.getVenue(), status));
    }

    /**
     * Stores and reports the answer. The going count rises when the user starts going and falls
     * when a user who went declines.
     */
    private void answerEvent(boolean isGoing) {
        try {
            boolean wasGoing = mUniversal.getIsGoing().equalsIgnoreCase("1");
            int totalGoing = Integer.parseInt(mUniversal.getTotalGoing());
            if (isGoing && !wasGoing)
                totalGoing++;
            else if (!isGoing && wasGoing)
                totalGoing--;
            mUniversal.setIsGoing(isGoing ? "1" : "0");
            mUniversal.setTotalGoing(String.valueOf(totalGoing));
            setEventInfo();

            ContentValues values = new ContentValues();
            values.put("_isgoing", mUniversal.getIsGoing());
            values.put("_totalgoing", mUniversal.getTotalGoing());
            updateBroadcastInDB(values);
            UserReport.updateUserReportApi(mUniversal, mCategory, isGoing ? Actions.getInstance().getAccept() : Actions.getInstance().getDecline(), "");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
