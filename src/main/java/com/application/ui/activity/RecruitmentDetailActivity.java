package com.application.ui.activity;

import android.view.View;

import in.mobcast.sudlife.R;

/**
 * The detail screen of a job opening: besides the broadcast, whom to contact and the opening's
 * public page.
 */
public class RecruitmentDetailActivity extends TextDetailActivity {

    @Override
    protected void setFileUi() {
        super.setFileUi();
        mInfoTv.setVisibility(View.VISIBLE);
        mInfoTv.setText(getString(R.string.detail_recruitment_info, mUniversal.getContactName(), mUniversal.getContactEmailAddress(), mUniversal.getPublicURL()));
    }
}
