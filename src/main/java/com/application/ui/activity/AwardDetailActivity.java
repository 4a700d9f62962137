package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.application.beans.Actions;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.UserReport;

import in.mobcast.sudlife.R;

/**
 * The detail screen of an award: the winner's picture, name and congratulations, with a button
 * to congratulate once. Archived awards take no congratulation. A tap on the congratulated count
 * opens who congratulated and who sent a message (ActionAwardActivity).
 */
public class AwardDetailActivity extends ImageDetailActivity {

    private static final String TAG = AwardDetailActivity.class.getSimpleName();

    @Override
    protected void setFileUi() {
        super.setFileUi();
        mInfoTv.setVisibility(View.VISIBLE);
        mInfoTv.setText(getString(R.string.detail_award_info, mUniversal.getAwardReceiverName(), mUniversal.getCongratulatedCount()));
        mInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActions();
            }
        });
        if (mUniversal.getIsCongratulated() || mUniversal.getIsArchived())
            return;
        mPositiveBtn.setVisibility(View.VISIBLE);
        mPositiveBtn.setText(R.string.detail_congratulate);
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                congratulate();
            }
        });
    }

    /**
     * Opens the award's action pages with the extras that ActionMotherActivity reads.
     */
    private void openActions() {
        try {
            Intent intent = new Intent(this, ActionAwardActivity.class);
            intent.putExtra("id", mBroadcastId);
            intent.putExtra("category", mCategory);
            intent.putExtra("title", mUniversal.getTitle());
            startActivity(intent);
            AndroidUtilities.enterWindowAnimation(this);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Stores and reports the congratulation, as a birthday wish is reported.
     */
    private void congratulate() {
        try {
            mUniversal.setIsCongratulated(true);
            mPositiveBtn.setVisibility(View.GONE);
            AndroidUtilities.showSnackBar(this, "You just congratulated!");

            ContentValues values = new ContentValues();
            values.put("_iscongratulated", String.valueOf(true));
            updateBroadcastInDB(values);
            UserReport.updateUserReportApi(mUniversal, mCategory, Actions.getInstance().getCongratulate(), String.valueOf(true));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
