package com.application.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.application.beans.FileInfo;
import com.application.beans.QuizQuestion;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.QuizActivity;
import com.application.ui.activity.VideoFullScreenActivity;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Shows one "stars" question: a row of stars, as many as the question's MaxValue (five when it
 * has none), with optional image or video media. The number of stars chosen is passed on to the
 * hosting quiz or feedback activity.
 */
public class FeedbackRatingFragment extends Fragment {
    private static final String TAG = FeedbackRatingFragment.class.getSimpleName();
    private AppCompatTextView mFeedbackTitleTv;
    private AppCompatRatingBar mFeedbackRatingBar;
    private String mContentTitle;
    private String mSelected;
    private String mMax;
    private QuizQuestion mFeedbackPagerInfo;
    private ArrayList<FileInfo> mArrayListMedia = new ArrayList<>();
    private int mPosition;
    private String mCategory, mType;
    RelativeLayout ll_quiz_media_container;
    ImageView iv_quiz, iv_play;

    /**
     * Creates the rating fragment for the question; the values are kept in fields, as in the
     * sibling question fragments.
     */
    public static FeedbackRatingFragment newInstance(int position, String category, String type, QuizQuestion feedbackPagerInfo) {
        FeedbackRatingFragment fragment = new FeedbackRatingFragment();
        fragment.mPosition = position;
        fragment.mFeedbackPagerInfo = feedbackPagerInfo;
        fragment.mCategory = category;
        fragment.mType = type;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_rating, container, false);
        try {
            mFeedbackTitleTv = (AppCompatTextView) view.findViewById(R.id.fragmentFeedbackRatingTitleTv);
            mFeedbackRatingBar = (AppCompatRatingBar) view.findViewById(R.id.fragmentFeedbackRatingBar);
            ll_quiz_media_container = (RelativeLayout) view.findViewById(R.id.ll_quiz_media_container);
            iv_quiz = (ImageView) view.findViewById(R.id.iv_quiz);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            getQuestionsDetails();
            setUIListener();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return view;
    }

    /**
     * Opens the first media item full screen when it is an image or a video.
     */
    private void setUIListener() {
        try {
            iv_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        if (mArrayListMedia != null && mArrayListMedia.size() > 0 &&
                                mArrayListMedia.get(0) != null && !TextUtils.isEmpty(mArrayListMedia.get(0).getType())) {
                            if (mArrayListMedia.get(0).getType().equalsIgnoreCase("image")) {
                                intent.putExtra("object", new String[]{mArrayListMedia.get(0).getRemoteURLPath()});
                                intent.putExtra("objectlink", new String[]{mArrayListMedia.get(0).getRemoteURL()});
                                intent.putExtra("position", 0);
                                intent.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                intent.putExtra("category", Utilities.getModuleClientName("" + mArrayListMedia.get(0).getModuleID()));
                                intent.setClass(getActivity(), ImageFullScreenActivity.class);
                                startActivity(intent);
                                AndroidUtilities.enterWindowAnimation(getActivity());
                            } else if (mArrayListMedia.get(0).getType().equalsIgnoreCase("video")) {
                                intent.putExtra("path", mArrayListMedia.get(0).getRemoteURLPath());
                                intent.putExtra("filelink", mArrayListMedia.get(0).getRemoteURL());
                                intent.putExtra("filesize", mArrayListMedia.get(0).getSize());
                                intent.putExtra("time", 0);
                                intent.putExtra("fileid", mArrayListMedia.get(0).getFileID());
                                intent.putExtra("id", mArrayListMedia.get(0).getBroadcastID());
                                intent.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                intent.putExtra("category", Utilities.getModuleClientName("" + mArrayListMedia.get(0).getModuleID()));
                                intent.putExtra("isShowNext", "0");
                                intent.setClass(getActivity(), VideoFullScreenActivity.class);
                                startActivity(intent);
                                AndroidUtilities.enterWindowAnimation(getActivity());
                            }
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            setUiListener();
            applyTheme();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setUpMediaUI() {
        try {
            if (mArrayListMedia != null && mArrayListMedia.size() > 0 && mArrayListMedia.get(0) != null
                    && !TextUtils.isEmpty(mArrayListMedia.get(0).getType())) {
                FileInfo info = mArrayListMedia.get(0);
                if (info.getType().equalsIgnoreCase("image")) {
                    Picasso.with(getActivity()).load(info.getRemoteURL())
                            .placeholder(R.color.bs_divider_color)
                            .error(R.color.bs_divider_color)
                            .into(iv_quiz);
                    iv_quiz.setVisibility(View.VISIBLE);
                    ll_quiz_media_container.setVisibility(View.VISIBLE);
                } else if (info.getType().equalsIgnoreCase("video")) {
                    Picasso.with(getActivity()).load(info.getThumbnailURL())
                            .placeholder(R.color.bs_divider_color)
                            .error(R.color.bs_divider_color)
                            .into(iv_quiz);
                    iv_quiz.setVisibility(View.VISIBLE);
                    iv_play.setVisibility(View.VISIBLE);
                    ll_quiz_media_container.setVisibility(View.VISIBLE);
                } else {
                    hideQuizMediaView();
                }
            } else {
                hideQuizMediaView();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void getQuestionsDetails() {
        try {
            mContentTitle = mFeedbackPagerInfo.getTitle();
            mMax = mFeedbackPagerInfo.getMaxValue();
            mSelected = mFeedbackPagerInfo.getUserAnswerValue();
            mArrayListMedia.clear();
            mArrayListMedia.addAll(mFeedbackPagerInfo.getmArrayListFileInfo());
            setUiWithData();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * A MaxValue of "0" or one that is not a number keeps the layout's five stars. A saved answer
     * is the number of stars, as saveValueInDB stores it.
     */
    private void setUiWithData() {
        try {
            mFeedbackTitleTv.setText(mContentTitle);
            if (!TextUtils.isEmpty(mMax) && TextUtils.isDigitsOnly(mMax) && Integer.parseInt(mMax) > 0) {
                mFeedbackRatingBar.setNumStars(Integer.parseInt(mMax));
                mFeedbackRatingBar.setMax(Integer.parseInt(mMax));
            }
            if (!TextUtils.isEmpty(mSelected) && TextUtils.isDigitsOnly(mSelected)) {
                mFeedbackRatingBar.setRating(Integer.parseInt(mSelected));
            }
            setUpMediaUI();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void hideQuizMediaView() {
        ll_quiz_media_container.setVisibility(View.GONE);
    }

    private void applyTheme() {
    }

    /**
     * Only a change made by the user is saved, so drawing a saved answer saves nothing.
     */
    private void setUiListener() {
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

    /**
     * The number of stars goes to the host as the answer value, with "-1" as the answer id.
     */
    private void saveValueInDB(String value) {
        try {
            String questionID = mFeedbackPagerInfo.getQuestionID();
            if (getActivity() instanceof FeedbackActivity) {
                ((FeedbackActivity) getActivity()).updateQuizAnsData(questionID, "-1", value);
            } else if (getActivity() instanceof QuizActivity) {
                ((QuizActivity) getActivity()).updateQuizAnsData(questionID, "-1", value);
            } else if (getActivity() instanceof AssessmentQuizActivity) {
                ((AssessmentQuizActivity) getActivity()).updateQuizAnsData(questionID, "-1", value);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
