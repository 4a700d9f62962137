package com.application.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Shows one question answered in the user's own words, with optional image or video media. The
 * pager adapters give every element they don't know this page. The text typed is passed on to the
 * hosting quiz or feedback activity as it changes.
 */
public class FeedbackSubjectiveFragment extends Fragment {
    private static final String TAG = FeedbackSubjectiveFragment.class.getSimpleName();
    private AppCompatTextView mFeedbackTitleTv;
    private AppCompatEditText mFeedbackAnswerEt;
    private String mContentTitle;
    private String mSelected;
    private QuizQuestion mFeedbackPagerInfo;
    private ArrayList<FileInfo> mArrayListMedia = new ArrayList<>();
    private int mPosition;
    private String mCategory, mType;
    RelativeLayout ll_quiz_media_container;
    ImageView iv_quiz, iv_play;

    /**
     * Creates the subjective fragment for the question; the values are kept in fields, as in the
     * sibling question fragments.
     */
    public static FeedbackSubjectiveFragment newInstance(int position, String category, String type, QuizQuestion feedbackPagerInfo) {
        FeedbackSubjectiveFragment fragment = new FeedbackSubjectiveFragment();
        fragment.mPosition = position;
        fragment.mFeedbackPagerInfo = feedbackPagerInfo;
        fragment.mCategory = category;
        fragment.mType = type;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_subjective, container, false);
        try {
            mFeedbackTitleTv = (AppCompatTextView) view.findViewById(R.id.fragmentFeedbackSubjectiveTitleTv);
            mFeedbackAnswerEt = (AppCompatEditText) view.findViewById(R.id.fragmentFeedbackSubjectiveEt);
            ll_quiz_media_container = (RelativeLayout) view.findViewById(R.id.ll_quiz_media_container);
            iv_quiz = (ImageView) view.findViewById(R.id.iv_quiz);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            // The saved answer is written into the box before the watcher is added, so drawing it
            // saves nothing.
            getQuestionsDetails();
            setUIListener();
            setUiListener();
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
            mSelected = mFeedbackPagerInfo.getUserAnswerValue();
            mArrayListMedia.clear();
            mArrayListMedia.addAll(mFeedbackPagerInfo.getmArrayListFileInfo());
            setUiWithData();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setUiWithData() {
        try {
            mFeedbackTitleTv.setText(mContentTitle);
            if (!TextUtils.isEmpty(mSelected)) {
                mFeedbackAnswerEt.setText(mSelected);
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

    private void setUiListener() {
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

    /**
     * The text goes to the host as the answer value, with "-1" as the answer id.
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
