/*
 * Builds a quiz or feedback question page whose answer is a single value, such as a star count or
 * typed text. onCreateView inflates the subclass's layout, takes the question from fields or from
 * arguments, finds the views and then calls getQuestionsDetails. That method copies the title, the
 * saved answer and the media list, and draws them through setUiWithData. Only after that does it
 * attach the media tap handler and the subclass's answer listener. Answers go out through
 * saveValueInDB to whichever of the three host activity types holds the page. Only the first media
 * item is ever shown or opened.
 */
package com.application.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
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
 * What the question pages answered with one value share: the question's title, its optional
 * image or video media, which opens full screen on a tap, and the hand-over of the value to the
 * hosting quiz or feedback activity. Each page gives its layout and title id, and draws and
 * watches its own answer view.
 */
public abstract class FeedbackValueFragment extends Fragment {
    private static final String TAG = FeedbackValueFragment.class.getSimpleName();
    /**
     * The subclass constructor sets mLayoutId and mTitleId once: onCreateView inflates mLayoutId
     * and finds the title view by mTitleId inside it.
     */
    private final int mLayoutId;
    private final int mTitleId;
    private AppCompatTextView mFeedbackTitleTv;
    private String mContentTitle;
    /**
     * The saved answer as text, copied from the question's user answer value in
     * getQuestionsDetails; subclasses read it in showAnswer.
     */
    protected String mSelected;
    protected QuizQuestion mFeedbackPagerInfo;
    /**
     * Owned by this page: it is refilled from the question on each view creation, and setUpMediaUI
     * and the tap handler read only its entry 0.
     */
    private ArrayList<FileInfo> mArrayListMedia = new ArrayList<>();
    private int mPosition;
    private String mCategory, mType;
    RelativeLayout ll_quiz_media_container;
    ImageView iv_quiz, iv_play;

    /**
     * @param layoutId the page's layout, which also holds ll_quiz_media_container, iv_quiz and
     *                 iv_play
     * @param titleId  the question title's view in it
     */
    protected FeedbackValueFragment(int layoutId, int titleId) {
        mLayoutId = layoutId;
        mTitleId = titleId;
    }

    /**
     * Keeps the question on the new page; the values are kept in fields, as in the sibling
     * question fragments.
     */
    static <T extends FeedbackValueFragment> T withQuestion(T fragment, int position, String category, String type, QuizQuestion feedbackPagerInfo) {
        // The upcast lets this static method write the private fields of any subclass T, which
        // Java does not allow directly through a type variable.
        FeedbackValueFragment page = fragment;
        page.mPosition = position;
        page.mFeedbackPagerInfo = feedbackPagerInfo;
        page.mCategory = category;
        page.mType = type;
        // The same values also go into arguments, because these fields are lost when the system
        // recreates the fragment.
        fragment.setArguments(questionArguments(position, category, type, feedbackPagerInfo));
        return fragment;
    }

    /**
     * The page's values as arguments too, so that a page the system recreates without them reads
     * them back when its view is created.
     */
    static Bundle questionArguments(int position, String category, String type, QuizQuestion feedbackPagerInfo) {
        // These keys must match the ones read back in onCreateView; putParcelable means
        // QuizQuestion has to be Parcelable.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("category", category);
        args.putString("type", type);
        args.putParcelable("question", feedbackPagerInfo);
        return args;
    }

    /**
     * Finds the answer view in the inflated layout.
     */
    protected abstract void initAnswerView(View view);

    /**
     * Draws the saved answer, mSelected, in the answer view.
     */
    protected abstract void showAnswer();

    /**
     * Makes the answer view hand the user's answers to saveValueInDB. Called after showAnswer, so
     * drawing the saved answer saves nothing.
     */
    protected abstract void setUiListener();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, container, false);
        // Fields set by withQuestion exist only on the original instance; a fragment the system
        // rebuilds through the no-argument constructor has a null question and reads all four
        // values from its arguments.
        if (mFeedbackPagerInfo == null && getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mCategory = getArguments().getString("category");
            mType = getArguments().getString("type");
            mFeedbackPagerInfo = getArguments().getParcelable("question");
        }
        // Views are found before getQuestionsDetails because it draws into them. A single try
        // covers every step, so one exception skips the rest, but the inflated view is still
        // returned.
        try {
            mFeedbackTitleTv = (AppCompatTextView) view.findViewById(mTitleId);
            initAnswerView(view);
            ll_quiz_media_container = (RelativeLayout) view.findViewById(R.id.ll_quiz_media_container);
            iv_quiz = (ImageView) view.findViewById(R.id.iv_quiz);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            getQuestionsDetails();
            // setUIListener handles the media tap; the next call, setUiListener, is the subclass's
            // answer listener.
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
                        // A tap does nothing when there is no media, the first item is null, its
                        // type is empty or its type is neither image nor video. The type check
                        // ignores case.
                        if (mArrayListMedia != null && mArrayListMedia.size() > 0 &&
                                mArrayListMedia.get(0) != null && !TextUtils.isEmpty(mArrayListMedia.get(0).getType())) {
                            if (mArrayListMedia.get(0).getType().equalsIgnoreCase("image")) {
                                // The image screen gets one-element arrays holding the local path
                                // and the link, and starts at index 0.
                                intent.putExtra("object", new String[]{mArrayListMedia.get(0).getRemoteURLPath()});
                                intent.putExtra("objectlink", new String[]{mArrayListMedia.get(0).getRemoteURL()});
                                intent.putExtra("position", 0);
                                intent.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                intent.putExtra("category", Utilities.getModuleClientName("" + mArrayListMedia.get(0).getModuleID()));
                                intent.setClass(getActivity(), ImageFullScreenActivity.class);
                                startActivity(intent);
                                AndroidUtilities.enterWindowAnimation(getActivity());
                            } else if (mArrayListMedia.get(0).getType().equalsIgnoreCase("video")) {
                                // The video screen plays "path" if that names a file or is a
                                // network URL, otherwise "filelink". It starts at time 0 and shows
                                // its controls because "ishideseekbar" is not set.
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

    private void setUpMediaUI() {
        try {
            if (mArrayListMedia != null && mArrayListMedia.size() > 0 && mArrayListMedia.get(0) != null
                    && !TextUtils.isEmpty(mArrayListMedia.get(0).getType())) {
                FileInfo info = mArrayListMedia.get(0);
                if (info.getType().equalsIgnoreCase("image")) {
                    // An image loads from its remote link. The divider color stands in while it
                    // loads and when loading fails.
                    Picasso.with(getActivity()).load(info.getRemoteURL())
                            .placeholder(R.color.bs_divider_color)
                            .error(R.color.bs_divider_color)
                            .into(iv_quiz);
                    iv_quiz.setVisibility(View.VISIBLE);
                    ll_quiz_media_container.setVisibility(View.VISIBLE);
                } else if (info.getType().equalsIgnoreCase("video")) {
                    // A video shows its thumbnail with the play icon on top; tapping it opens the
                    // video itself.
                    Picasso.with(getActivity()).load(info.getThumbnailURL())
                            .placeholder(R.color.bs_divider_color)
                            .error(R.color.bs_divider_color)
                            .into(iv_quiz);
                    iv_quiz.setVisibility(View.VISIBLE);
                    iv_play.setVisibility(View.VISIBLE);
                    ll_quiz_media_container.setVisibility(View.VISIBLE);
                } else {
                    // Any other media type, like having no media, hides the whole container,
                    // including iv_quiz and iv_play.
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
            // The list is cleared before it is refilled, so a view created again for the same
            // instance does not show its media twice. The items are copied, so the question's own
            // list is never changed here.
            mArrayListMedia.clear();
            mArrayListMedia.addAll(mFeedbackPagerInfo.getmArrayListFileInfo());
            setUiWithData();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setUiWithData() {
        try {
            // The title, the saved answer and the media share one try, so if showAnswer throws,
            // the media is left unset.
            mFeedbackTitleTv.setText(mContentTitle);
            showAnswer();
            setUpMediaUI();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void hideQuizMediaView() {
        ll_quiz_media_container.setVisibility(View.GONE);
    }

    /**
     * The value goes to the host as the answer value, with "-1" as the answer id.
     */
    protected void saveValueInDB(String value) {
        try {
            // A page hosted by any other activity, or already detached with a null getActivity,
            // saves nothing, because instanceof is false in both cases.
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
