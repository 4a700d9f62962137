/*
 * Shows one feedback question as three smiley choices (happy, neutral and sad), plus an optional
 * image or video attached to the question, and reports the chosen smiley to the host activity.
 * onCreateView restores the question from the arguments when needed. It then sets each smiley's
 * label, answer value and visibility from a JSON string in the app preferences, fills in the
 * title, highlights any saved answer and sets up the media preview. Each smiley's answer value is
 * kept as the tag of its layout, and both highlighting and saving compare or send that tag. Smiley
 * tap listeners are attached in onResume, while the media tap listener is attached once per
 * created view.
 */
package com.application.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * This is the fragment class for satisfy feedback.
 */
public class FeedbackSmileysFragment extends Fragment {

    private static final String TAG = FeedbackSmileysFragment.class.getSimpleName();
    private ImageView mSmileIv;
    private ImageView mAngryIv;
    private ImageView mOkayIv;

    private TextView mSmileTv;
    private TextView mAngryTv;
    private TextView mOkayTv;

    private LinearLayout mSmileLl;
    private LinearLayout mAngryLl;
    private LinearLayout mOkayLl;

    /**
     * Saved answer value taken from the question. It is compared case-insensitively against the
     * smiley tags to decide which icon starts highlighted, and taps do not update it.
     */
    private String mSelected;
    private QuizQuestion mFeedbackPagerInfo;
    private String mContentTitle;
    private String mCategory;
    private String mType;

    private AppCompatTextView mFeedbackTitleTv;

    RelativeLayout ll_quiz_media_container;
    ImageView iv_quiz, iv_play;

    /**
     * Copy of the question's attached files. Only the element at index 0 is ever displayed or
     * opened.
     */
    private ArrayList<FileInfo> mArrayListMedia = new ArrayList<>();
    private int mPosition;

    public FeedbackSmileysFragment() {
    }

    /**
     * Arguments are assigned straight to fields and also put in a Bundle, from which a fragment
     * that the system recreates reads them back. Every later step reads them from these fields.
     */
    public static FeedbackSmileysFragment newInstance(int pPosition, String pCategory, String pType, QuizQuestion pFeedbackPagerInfo) {

        FeedbackSmileysFragment fragment = new FeedbackSmileysFragment();

        fragment.mPosition = pPosition;
        fragment.mFeedbackPagerInfo = pFeedbackPagerInfo;
        fragment.mCategory = pCategory;
        fragment.mType = pType;
        fragment.setArguments(FeedbackValueFragment.questionArguments(pPosition, pCategory, pType, pFeedbackPagerInfo));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater pInflater, @Nullable ViewGroup pContainer, @Nullable Bundle savedInstanceState) {
        View rootView = pInflater.inflate(R.layout.fragment_feedback_smileys, pContainer, false);

        // A fragment recreated by the system comes through the empty constructor with null fields,
        // so the question is read back from the arguments. A fragment built by newInstance already
        // has these fields set and skips this step.
        if (mFeedbackPagerInfo == null && getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mCategory = getArguments().getString("category");
            mType = getArguments().getString("type");
            mFeedbackPagerInfo = getArguments().getParcelable("question");
        }

        // Any exception here, including one from parsing the preferences JSON, is only logged. The
        // view is still returned, and the steps after the failing one are skipped.
        try {
            mFeedbackTitleTv = (AppCompatTextView) rootView.findViewById(R.id.fragmentFeedbackSatisfyTitleTv);

            mSmileIv = (ImageView) rootView.findViewById(R.id.fragmentFeedbackSatisfySmileIv);
            mOkayIv = (ImageView) rootView.findViewById(R.id.fragmentFeedbackSatisfyNotOkayIv);
            mAngryIv = (ImageView) rootView.findViewById(R.id.fragmentFeedbackSatisfyAngryIv);

            mSmileLl = (LinearLayout) rootView.findViewById(R.id.fragmentFeedbackSatisfySmileLl);
            mOkayLl = (LinearLayout) rootView.findViewById(R.id.fragmentFeedbackSatisfyNotOkayLl);
            mAngryLl = (LinearLayout) rootView.findViewById(R.id.fragmentFeedbackSatisfyAngryLl);

            mSmileTv = (TextView) rootView.findViewById(R.id.fragmentFeedbackSatisfySmileTv);
            mOkayTv = (TextView) rootView.findViewById(R.id.fragmentFeedbackSatisfyNotOkayTv);
            mAngryTv = (TextView) rootView.findViewById(R.id.fragmentFeedbackSatisfyAngryTv);

            ll_quiz_media_container = (RelativeLayout) rootView.findViewById(R.id.ll_quiz_media_container);
            iv_quiz = (ImageView) rootView.findViewById(R.id.iv_quiz);
            iv_play = (ImageView) rootView.findViewById(R.id.iv_play);

            // Order matters: setValueDataInSmilies puts the answer values into the layout tags,
            // and getQuestionsDetails then matches the saved answer against those tags. If the
            // order were reversed, the tags would not yet be set by this code when the match runs.
            setValueDataInSmilies();
            getQuestionsDetails();
            setUIListener();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

        return rootView;
    }

    private void setValueDataInSmilies() {
        // Expects a JSON object shaped like
        // {"Smileys":{"Happy":{"DisplayName":…,"Value":…,"IsVisible":…},…}}, where Happy feeds the
        // smile views, Sad the angry views and Neutral the okay views. A null preference leaves
        // labels, tags and visibility at their layout defaults.
        String feedbackTypes = ApplicationLoader.getInstance().getPreferences().getFeedbackTypes();

        if (feedbackTypes != null) {
            JsonObject jsonObject = new JsonParser().parse(feedbackTypes).getAsJsonObject();
            if (jsonObject.has("Smileys")) {
                JsonObject jobSmileys = jsonObject.get("Smileys").getAsJsonObject();

                if (jobSmileys.has("Happy")) {
                    JsonObject jobHappy = jobSmileys.get("Happy").getAsJsonObject();
                    String value = "";
                    // A missing DisplayName clears the label instead of keeping the layout's text.
                    if (jobHappy.has("DisplayName")) {
                        value = jobHappy.get("DisplayName").getAsString();
                        mSmileTv.setText(value);
                    } else {
                        mSmileTv.setText("");
                    }

                    // The Value becomes the layout's tag, which changeSelection later sends as the
                    // answer. Without this key the tag is not set here.
                    if (jobHappy.has("Value")) {
                        value = jobHappy.get("Value").getAsString();
                        mSmileLl.setTag(value);
                    }

                    // Only the exact strings "1" or "true" show the option, so "0", "false" or
                    // "True" hide it with GONE. Gson's getAsString turns a JSON boolean true into
                    // "true", so both forms work. If the key is absent, visibility is left
                    // unchanged.
                    if (jobHappy.has("IsVisible")) {
                        value = jobHappy.get("IsVisible").getAsString();
                        if (value.equals("1") || value.equals("true")) {
                            mSmileLl.setVisibility(View.VISIBLE);
                        } else {
                            mSmileLl.setVisibility(View.GONE);
                        }
                    }
                }

                // Same rules as Happy, applied to the angry views.
                if (jobSmileys.has("Sad")) {
                    JsonObject jobSad = jobSmileys.get("Sad").getAsJsonObject();
                    String value = "";
                    if (jobSad.has("DisplayName")) {
                        value = jobSad.get("DisplayName").getAsString();
                        mAngryTv.setText(value);
                    } else {
                        mAngryTv.setText("");
                    }

                    if (jobSad.has("Value")) {
                        value = jobSad.get("Value").getAsString();
                        mAngryLl.setTag(value);
                    }

                    if (jobSad.has("IsVisible")) {
                        value = jobSad.get("IsVisible").getAsString();
                        if (value.equals("1") || value.equals("true")) {
                            mAngryLl.setVisibility(View.VISIBLE);
                        } else {
                            mAngryLl.setVisibility(View.GONE);
                        }
                    }
                }

                // Same rules again, applied to the okay views.
                if (jobSmileys.has("Neutral")) {
                    JsonObject jobNeutral = jobSmileys.get("Neutral").getAsJsonObject();
                    String value = "";
                    if (jobNeutral.has("DisplayName")) {
                        value = jobNeutral.get("DisplayName").getAsString();
                        mOkayTv.setText(value);
                    } else {
                        mOkayTv.setText("");
                    }

                    if (jobNeutral.has("Value")) {
                        value = jobNeutral.get("Value").getAsString();
                        mOkayLl.setTag(value);
                    }

                    if (jobNeutral.has("IsVisible")) {
                        value = jobNeutral.get("IsVisible").getAsString();
                        if (value.equals("1") || value.equals("true")) {
                            mOkayLl.setVisibility(View.VISIBLE);
                        } else {
                            mOkayLl.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tapping the media preview opens the first attached file full screen. An image goes to
     * ImageFullScreenActivity as one-element path and link arrays at position 0. A video goes to
     * VideoFullScreenActivity starting at time 0 with isShowNext "0". The category in both cases
     * is looked up from the file's module id converted to a string. Any other type, an empty type
     * or no file at all makes the tap do nothing.
     */
    private void setUIListener() {
        try {

            iv_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent();
                        if (mArrayListMedia != null && mArrayListMedia.size() > 0 &&
                                mArrayListMedia.get(0) != null && !TextUtils.isEmpty(mArrayListMedia.get(0).getType())) {
                            // Type matching ignores case, so "Image" and "IMAGE" both open the
                            // image viewer.
                            if (mArrayListMedia.get(0).getType().equalsIgnoreCase("image")) {

                                i.putExtra("object", new String[]{mArrayListMedia.get(0).getRemoteURLPath()});
                                i.putExtra("objectlink", new String[]{mArrayListMedia.get(0).getRemoteURL()});
                                i.putExtra("position", 0);
                                i.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                i.putExtra("category", Utilities.getModuleClientName(mArrayListMedia.get(0).getModuleID() + ""));
                                i.setClass(getActivity(), ImageFullScreenActivity.class);
                                startActivity(i);
                                AndroidUtilities.enterWindowAnimation(getActivity());

                            } else if (mArrayListMedia.get(0).getType().equalsIgnoreCase("video")) {

                                i.putExtra("path", mArrayListMedia.get(0).getRemoteURLPath());
                                i.putExtra("filelink", mArrayListMedia.get(0).getRemoteURL());
                                i.putExtra("filesize", mArrayListMedia.get(0).getSize());
                                i.putExtra("time", 0);
                                i.putExtra("fileid", mArrayListMedia.get(0).getFileID());
                                i.putExtra("id", mArrayListMedia.get(0).getBroadcastID());
                                i.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                i.putExtra("category", Utilities.getModuleClientName(mArrayListMedia.get(0).getModuleID() + ""));
                                i.putExtra("isShowNext", "0");
                                i.setClass(getActivity(), VideoFullScreenActivity.class);
                                startActivity(i);
                                AndroidUtilities.enterWindowAnimation(getActivity());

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
            // Smiley tap listeners are set on every resume. setOnClickListener replaces the
            // previous listener, so repeated resumes do not stack handlers.
            setUiListener();

            applyTheme();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void applyTheme() {
    }

    /**
     * Shows only the first file. An image loads its remote URL into iv_quiz, while a video loads
     * its thumbnail URL and also shows the play overlay. A null list, empty list, null file, empty
     * type or any other type hides the whole container. Picasso shows the divider colour both
     * while loading and on error.
     */
    private void setUpMediaUI() {
        try {
            if (mArrayListMedia != null && mArrayListMedia.size() > 0) {

                FileInfo objMedia = mArrayListMedia.get(0);
                if (objMedia != null) {
                    String type = objMedia.getType();
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equalsIgnoreCase("image")) {
                            Picasso.with(getActivity()).load(objMedia.getRemoteURL()).placeholder(R.color.bs_divider_color)
                                    .error(R.color.bs_divider_color).into(iv_quiz);

                            iv_quiz.setVisibility(View.VISIBLE);
                            ll_quiz_media_container.setVisibility(View.VISIBLE);

                        } else if (type.equalsIgnoreCase("video")) {
                            Picasso.with(getActivity()).load(objMedia.getThumbnailURL()).placeholder(R.color.bs_divider_color)
                                    .error(R.color.bs_divider_color).into(iv_quiz);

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


    /**
     * Copies the title, saved answer and files from the question. The list is cleared before
     * adding so that a repeated call does not duplicate files. This must run after
     * setValueDataInSmilies, because setUiWithData relies on the tags it sets.
     */
    private void getQuestionsDetails() {
        try {
            mContentTitle = mFeedbackPagerInfo.getTitle();
            mSelected = mFeedbackPagerInfo.getUserAnswerValue();
            mArrayListMedia.clear();
            ArrayList<FileInfo> arrayListFileInfo = mFeedbackPagerInfo.getmArrayListFileInfo();
            mArrayListMedia.addAll(arrayListFileInfo);
            setUiWithData();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Every icon is first reset to the normal tint so at most one stays highlighted. The saved
     * answer is then checked against the smile, okay and angry tags in that order, ignoring case.
     * For example, with tags "3", "2", "1" and a saved "2", only the okay icon gets the just-ok
     * tint. No match, or an empty answer, leaves all three icons normal.
     */
    private void setUiWithData() {

        mFeedbackTitleTv.setText(mContentTitle);

        mSmileIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_normal));
        mOkayIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_normal));
        mAngryIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_normal));

        if (!TextUtils.isEmpty(mSelected)) {
            if (mSelected.equalsIgnoreCase(mSmileLl.getTag() + "")) {
                mSmileIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_happy));
            } else if (mSelected.equalsIgnoreCase(mOkayLl.getTag() + "")) {
                mOkayIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_justok));
            } else if (mSelected.equalsIgnoreCase(mAngryLl.getTag() + "")) {
                mAngryIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_angry));
            }
        }

        setUpMediaUI();
    }

    /**
     * Hides only the container; iv_quiz and iv_play keep their own visibility inside it.
     */
    private void hideQuizMediaView() {
        ll_quiz_media_container.setVisibility(View.GONE);
    }

    /**
     * Maps each smiley to the option number changeSelection expects: smile 0, okay 1, angry 2.
     */
    private void setUiListener() {
        try {
            mAngryLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSelection(2);
                }
            });

            mOkayLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSelection(1);
                }
            });

            mSmileLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSelection(0);
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    /**
     * Resets all three tints, then highlights the tapped smiley and saves its tag as the answer.
     * An option outside 0 to 2 only resets the tints and saves nothing. mSelected is not changed,
     * so it still holds the answer that was loaded with the question.
     */
    private void changeSelection(int pOption) {
        try {
            mSmileIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_normal));
            mOkayIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_normal));
            mAngryIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_normal));

            switch (pOption) {
                case 0:
                    mSmileIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_happy));
                    // getTag() + "" turns a null tag into the text "null" before it is passed on.
                    saveValueInDB(mSmileLl.getTag() + "");
                    break;
                case 1:
                    mOkayIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_justok));
                    saveValueInDB(mOkayLl.getTag() + "");
                    break;
                case 2:
                    mAngryIv.setColorFilter(ContextCompat.getColor(getActivity(), R.color.feedback_icons_angry));
                    saveValueInDB(mAngryLl.getTag() + "");
                    break;
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Sends the question id, the fixed "-1" and the chosen value to updateQuizAnsData on whichever
     * of the three listed activities hosts this fragment. The storing itself happens in that
     * activity. Under any other host, or with no activity attached, instanceof fails and nothing
     * is sent.
     */
    private void saveValueInDB(String pValue) {

        try {

            String questionID = mFeedbackPagerInfo.getQuestionID();


            if (getActivity() instanceof FeedbackActivity) {
                ((FeedbackActivity) getActivity()).updateQuizAnsData(questionID, "-1", pValue);
            } else if (getActivity() instanceof QuizActivity) {
                ((QuizActivity) getActivity()).updateQuizAnsData(questionID, "-1", pValue);
            } else if (getActivity() instanceof AssessmentQuizActivity) {
                ((AssessmentQuizActivity) getActivity()).updateQuizAnsData(questionID, "-1", pValue);
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
