package com.application.ui.fragment;

import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.application.beans.QuizQuestion;
import com.application.utils.FileLog;

import in.mobcast.sudlife.R;

/**
 * Shows one "stars" question: a row of stars, as many as the question's MaxValue (five when it
 * has none), with optional image or video media. The number of stars chosen is passed on to the
 * hosting quiz or feedback activity.
 */
public class FeedbackRatingFragment extends FeedbackValueFragment {
    private static final String TAG = FeedbackRatingFragment.class.getSimpleName();
    private AppCompatRatingBar mFeedbackRatingBar;

    public FeedbackRatingFragment() {
        super(R.layout.fragment_feedback_rating, R.id.fragmentFeedbackRatingTitleTv);
    }

    /**
     * Creates the rating fragment for the question.
     */
    public static FeedbackRatingFragment newInstance(int position, String category, String type, QuizQuestion feedbackPagerInfo) {
        return withQuestion(new FeedbackRatingFragment(), position, category, type, feedbackPagerInfo);
    }

    @Override
    protected void initAnswerView(View view) {
        mFeedbackRatingBar = (AppCompatRatingBar) view.findViewById(R.id.fragmentFeedbackRatingBar);
    }

    /**
     * A MaxValue of "0" or one that is not a number keeps the layout's five stars. A saved answer
     * is the number of stars, as setUiListener stores it.
     */
    @Override
    protected void showAnswer() {
        String mMax = mFeedbackPagerInfo.getMaxValue();
        if (!TextUtils.isEmpty(mMax) && TextUtils.isDigitsOnly(mMax) && Integer.parseInt(mMax) > 0) {
            mFeedbackRatingBar.setNumStars(Integer.parseInt(mMax));
            mFeedbackRatingBar.setMax(Integer.parseInt(mMax));
        }
        if (!TextUtils.isEmpty(mSelected) && TextUtils.isDigitsOnly(mSelected)) {
            mFeedbackRatingBar.setRating(Integer.parseInt(mSelected));
        }
    }

    /**
     * Only a change made by the user is saved.
     */
    @Override
    protected void setUiListener() {
        try {
            mFeedbackRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (fromUser) {
                        saveValueInDB(String.valueOf((int) rating));
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
