package com.application.ui.fragment;

import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.application.beans.QuizQuestion;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

/**
 * Shows one question answered in the user's own words, with optional image or video media. The
 * pager adapters give every element they don't know this page. The text typed is passed on to the
 * hosting quiz or feedback activity as it changes.
 */
public class FeedbackSubjectiveFragment extends FeedbackValueFragment {
    private static final String TAG = FeedbackSubjectiveFragment.class.getSimpleName();
    private AppCompatEditText mFeedbackAnswerEt;

    public FeedbackSubjectiveFragment() {
        super(R.layout.fragment_feedback_subjective, R.id.fragmentFeedbackSubjectiveTitleTv);
    }

    /**
     * Creates the subjective fragment for the question.
     */
    public static FeedbackSubjectiveFragment newInstance(int position, String category, String type, QuizQuestion feedbackPagerInfo) {
        return withQuestion(new FeedbackSubjectiveFragment(), position, category, type, feedbackPagerInfo);
    }

    @Override
    protected void initAnswerView(View view) {
        mFeedbackAnswerEt = (AppCompatEditText) view.findViewById(R.id.fragmentFeedbackSubjectiveEt);
    }

    @Override
    protected void showAnswer() {
        if (!TextUtils.isEmpty(mSelected)) {
            mFeedbackAnswerEt.setText(mSelected);
        }
    }

    @Override
    protected void setUiListener() {
        try {
            mFeedbackAnswerEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    saveValueInDB(s.toString());
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
