/*
 * Shows one thumbs-up or thumbs-down feedback question in a pager and passes the user's choice to
 * the host activity. When the view is created, it labels both icons with answer values from the
 * stored feedback-type config. It then loads the question's title, saved answer and first media
 * file, and wires a tap on the media preview to open a full-screen image or video viewer. On each
 * resume it highlights the saved answer again and attaches like and dislike click handlers. Those
 * handlers send the tapped icon's tag to the activity and swap the selected and unselected
 * drawables. The icon tags are shared state: both the highlight logic and the saved value read
 * them.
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
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class FeedbackLikeDislikeFragment extends Fragment {

    private static final String TAG = FeedbackSubjectiveFragment.class.getSimpleName();
    private AppCompatTextView mFeedbackTitleTv;
    private ImageView mFeedbackLikeIv;
    private ImageView mFeedbackDislikeIv;
    private int mPosition;
    /**
     * The question being shown. newInstance sets it directly; it is restored from the "question"
     * argument when the fragment is recreated without it.
     */
    private QuizQuestion mFeedbackPagerInfo;
    private String mCategory;
    private String mType;
    private String mContentTitle;
    /**
     * The answer value read once when the view is built. It is compared case-insensitively with
     * the icon tags.
     */
    private String mSelected;
    RelativeLayout ll_quiz_media_container;
    ImageView iv_quiz, iv_play;
    /**
     * Media attached to the question. Only the element at index 0 is ever previewed or opened.
     */
    private ArrayList<FileInfo> mArrayListMedia = new ArrayList<>();

    /**
     * Fields are set directly for a fresh instance, and the same values also go into the arguments
     * bundle. This lets onCreateView rebuild them when the system recreates the fragment through
     * its no-argument constructor, where these fields start out null.
     */
    public static FeedbackLikeDislikeFragment newInstance(int position, String category, String type, QuizQuestion feedbackPagerInfo) {
        FeedbackLikeDislikeFragment feedbackLikeDislikeFragment = new FeedbackLikeDislikeFragment();
        feedbackLikeDislikeFragment.mPosition = position;
        feedbackLikeDislikeFragment.mFeedbackPagerInfo = feedbackPagerInfo;
        feedbackLikeDislikeFragment.mCategory = category;
        feedbackLikeDislikeFragment.mType = type;
        feedbackLikeDislikeFragment.setArguments(FeedbackValueFragment.questionArguments(position, category, type, feedbackPagerInfo));
        return feedbackLikeDislikeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_like_dislike, container, false);
        // The question is null only when the fragment was recreated rather than built by
        // newInstance. The keys read here must match the ones questionArguments writes.
        if (mFeedbackPagerInfo == null && getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mCategory = getArguments().getString("category");
            mType = getArguments().getString("type");
            mFeedbackPagerInfo = getArguments().getParcelable("question");
        }
        try {
            mFeedbackTitleTv = view.findViewById(R.id.fragmentFeedbackLikeDislikeTitleTv);
            mFeedbackLikeIv = view.findViewById(R.id.fragmentFeedbackLikeDisLikeLikeIv);
            mFeedbackDislikeIv = view.findViewById(R.id.fragmentFeedbackLikeDisLikeDisLikeIv);

            ll_quiz_media_container = view.findViewById(R.id.ll_quiz_media_container);
            iv_quiz = view.findViewById(R.id.iv_quiz);
            iv_play = view.findViewById(R.id.iv_play);

            // Order matters: the icon tags must be set before getQuestionsDetails compares the
            // saved answer against them. Otherwise the answer is matched against unset tags, read
            // as "null".
            setValueDataInSmilies();
            getQuestionsDetails();
            setUIListener();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return view;
    }

    /**
     * Reads the Thumbs config from preferences. Each icon's tag becomes its answer value, falling
     * back to "Like" or "Dislike" when Value is missing. If the config, Thumbs, ThumbsUp or
     * ThumbsDown is missing, that tag keeps the same "Like" or "Dislike" default.
     */
    private void setValueDataInSmilies() {
        mFeedbackLikeIv.setTag("Like");
        mFeedbackDislikeIv.setTag("Dislike");
        String feedbackTypes = ApplicationLoader.getInstance().getPreferences().getFeedbackTypes();
        if (feedbackTypes != null) {
            // A malformed config string or a non-object Thumbs value throws here. The catch in
            // onCreateView logs it, and the question, media and tap setup that follow are skipped.
            JsonObject jsonobject = new JsonParser().parse(feedbackTypes).getAsJsonObject();
            if (jsonobject.has("Thumbs")) {
                JsonObject thumpObj = jsonobject.get("Thumbs").getAsJsonObject();

                // Like

                if (thumpObj.has("ThumbsUp")) {
                    JsonObject likeObj = thumpObj.get("ThumbsUp").getAsJsonObject();

                    // Value
                    if (likeObj.has("Value")) {
                        String valueLike = likeObj.get("Value").getAsString();
                        mFeedbackLikeIv.setTag(valueLike);
                    } else {
                        mFeedbackLikeIv.setTag("Like");
                    }

                    // Visible
                    if (likeObj.has("IsVisible")) {
                        String valueLikeVisible = likeObj.get("IsVisible").getAsString();
                        // Only the exact strings "1" or "true" show the icon, and a JSON boolean
                        // true reads as "true". For example, "True", "0" or "yes" hide it with
                        // GONE. A missing IsVisible leaves the layout's visibility as it is.
                        if (valueLikeVisible.equals("1") || valueLikeVisible.equals("true")) {
                            mFeedbackLikeIv.setVisibility(View.VISIBLE);
                        } else {
                            mFeedbackLikeIv.setVisibility(View.GONE);
                        }
                    }
                }

                // Dislike

                if (thumpObj.has("ThumbsDown")) {
                    JsonObject dislikeObj = thumpObj.get("ThumbsDown").getAsJsonObject();

                    // Value
                    if (dislikeObj.has("Value")) {
                        String valueDisLike = dislikeObj.get("Value").getAsString();
                        mFeedbackDislikeIv.setTag(valueDisLike);
                    } else {
                        mFeedbackDislikeIv.setTag("Dislike");
                    }

                    // Visible
                    if (dislikeObj.has("IsVisible")) {
                        String valueDisLikeVisible = dislikeObj.get("IsVisible").getAsString();
                        if (valueDisLikeVisible.equals("1") || valueDisLikeVisible.equals("true")) {
                            mFeedbackDislikeIv.setVisibility(View.VISIBLE);
                        } else {
                            mFeedbackDislikeIv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Attaches the media preview tap handler each time the view is created. It reads
     * mArrayListMedia at tap time, so it opens whatever getQuestionsDetails last loaded.
     */
    private void setUIListener() {
        try {
            iv_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        Intent intent = new Intent();

                        // Only the first media file is opened. An empty list, a null first entry,
                        // or a blank or unrecognised type makes the tap do nothing.
                        if (mArrayListMedia != null && mArrayListMedia.size() > 0) {
                            if (mArrayListMedia.get(0) != null && !TextUtils.isEmpty(mArrayListMedia.get(0).getType())) {
                                if (mArrayListMedia.get(0).getType().equalsIgnoreCase("image")) {
                                    // The image viewer takes arrays of paths and links plus a
                                    // start position, so the single file is wrapped in one-element
                                    // arrays with position 0.
                                    intent.putExtra("object", new String[]{mArrayListMedia.get(0).getRemoteURLPath()});
                                    intent.putExtra("objectlink", new String[]{mArrayListMedia.get(0).getRemoteURL()});
                                    intent.putExtra("position", 0);
                                    intent.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                    intent.putExtra("category", Utilities.getModuleClientName("" + mArrayListMedia.get(0).getModuleID()));
                                    intent.setClass(getActivity(), ImageFullScreenActivity.class);
                                    startActivity(intent);
                                    AndroidUtilities.enterWindowAnimation(getActivity());
                                } else if (mArrayListMedia.get(0).getType().equalsIgnoreCase("video")) {
                                    // The video viewer is told to start at time 0 and gets "0" for
                                    // isShowNext.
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
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // This runs on every resume, so the highlight is recomputed from the question object
            // and the click handlers are attached again. Setting a listener again replaces the
            // previous one.
            setUiListener();
            applyTheme();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    /**
     * Images are previewed from their remote URL, while videos are previewed from their thumbnail
     * URL and also show the play overlay. Both use the divider colour while loading and on error.
     * Any other case hides the media container.
     */
    private void setUpMediaUI() {
        try {
            if (mArrayListMedia != null && mArrayListMedia.size() > 0) {
                FileInfo fileInfo = mArrayListMedia.get(0);
                if (fileInfo != null) {
                    String type = fileInfo.getType();
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equalsIgnoreCase("image")) {
                            Picasso.with(getActivity()).load(fileInfo.getRemoteURL())
                                    .placeholder(R.color.bs_divider_color)
                                    .error(R.color.bs_divider_color)
                                    .into(iv_quiz);
                            iv_quiz.setVisibility(View.VISIBLE);
                            ll_quiz_media_container.setVisibility(View.VISIBLE);
                        } else if (type.equalsIgnoreCase("video")) {
                            Picasso.with(getActivity()).load(fileInfo.getThumbnailURL())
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
                } else {
                    hideQuizMediaView();
                }
            } else {
                hideQuizMediaView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getQuestionsDetails() {
        try {
            mContentTitle = mFeedbackPagerInfo.getTitle();
            mSelected = mFeedbackPagerInfo.getUserAnswerValue();
            // Clearing first keeps the list from doubling if onCreateView runs again on the same
            // fragment instance, which keeps this field.
            mArrayListMedia.clear();
            ArrayList<FileInfo> fileInfos = mFeedbackPagerInfo.getmArrayListFileInfo();
            // If the question has no file list, addAll throws and the catch logs it. setUiWithData
            // is then skipped, so the title is not shown either.
            mArrayListMedia.addAll(fileInfos);
            setUiWithData();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Highlights the saved answer by matching it case-insensitively against the icon tags. For
     * example, a saved "yes" with a ThumbsUp Value of "Yes" selects like. An answer that matches
     * neither tag leaves both icons as inflated.
     */
    private void setUiWithData() {
        try {
            mFeedbackTitleTv.setText(mContentTitle);
            if (!TextUtils.isEmpty(mSelected)) {
                // Prefixing with "" turns a null tag into the text "null" instead of throwing.
                String likeTag = "" + mFeedbackLikeIv.getTag();
                String dislikeTag = "" + mFeedbackDislikeIv.getTag();

                if (mSelected.equalsIgnoreCase(likeTag)) {
                    mFeedbackLikeIv.setImageResource(R.drawable.like_selected);
                    mFeedbackDislikeIv.setImageResource(R.drawable.dislike_unselected);
                } else if (mSelected.equalsIgnoreCase(dislikeTag)) {
                    mFeedbackLikeIv.setImageResource(R.drawable.like_unselected);
                    mFeedbackDislikeIv.setImageResource(R.drawable.dislike_selected);
                }
            }
            setUpMediaUI();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Hides only the container; iv_quiz and iv_play inside it keep their own visibility settings.
     */
    private void hideQuizMediaView() {
        ll_quiz_media_container.setVisibility(View.GONE);
    }

    private void setUiListener() {
        checkAnswerSelectedAndUpdateUi();
        addImageSelectListener();
    }

    /**
     * Reads the answer from the question object rather than mSelected, so it reflects whatever
     * value that object holds at resume time. The matching rule is the same as in setUiWithData.
     */
    private void checkAnswerSelectedAndUpdateUi() {
        try {
            String userAnswerValue = mFeedbackPagerInfo.getUserAnswerValue();
            if (!TextUtils.isEmpty(userAnswerValue)) {

                String likeTag = "" + mFeedbackLikeIv.getTag();
                String dislikeTag = "" + mFeedbackDislikeIv.getTag();

                if (userAnswerValue.equalsIgnoreCase(likeTag)) {
                    mFeedbackLikeIv.setImageResource(R.drawable.like_selected);
                    mFeedbackDislikeIv.setImageResource(R.drawable.dislike_unselected);
                } else if (userAnswerValue.equalsIgnoreCase(dislikeTag)) {
                    mFeedbackLikeIv.setImageResource(R.drawable.like_unselected);
                    mFeedbackDislikeIv.setImageResource(R.drawable.dislike_selected);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    private void addImageSelectListener() {
        try {
            mFeedbackLikeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves first, then swaps the drawables. The icons change even when the host
                    // is none of the supported activities and nothing is saved.
                    saveValueInDB("" + mFeedbackLikeIv.getTag());
                    mFeedbackLikeIv.setImageResource(R.drawable.like_selected);
                    mFeedbackDislikeIv.setImageResource(R.drawable.dislike_unselected);
                }
            });
            mFeedbackDislikeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveValueInDB("" + mFeedbackDislikeIv.getTag());
                    mFeedbackLikeIv.setImageResource(R.drawable.like_unselected);
                    mFeedbackDislikeIv.setImageResource(R.drawable.dislike_selected);
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    private void saveValueInDB(String optionValue) {
        try {
            String questionId = mFeedbackPagerInfo.getQuestionID();
            // Checks each supported host type in turn and calls its updateQuizAnsData with the
            // question ID, a fixed "-1" and the tag value. Under any other host nothing is sent.
            if (getActivity() instanceof FeedbackActivity) {
                ((FeedbackActivity) getActivity()).updateQuizAnsData(questionId, "-1", optionValue);
            } else if (getActivity() instanceof QuizActivity) {
                ((QuizActivity) getActivity()).updateQuizAnsData(questionId, "-1", optionValue);
            } else if (getActivity() instanceof AssessmentQuizActivity) {
                ((AssessmentQuizActivity) getActivity()).updateQuizAnsData(questionId, "-1", optionValue);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

    }

    private void applyTheme() {
    }
}
