/*
 * Shows one question whose answer is a date, and hands the picked date to the hosting activity.
 * The question comes from newInstance or, when the system recreates the fragment, from its
 * arguments. onCreateView reads the question, sets the title and the first attached image or
 * video, and wires the media click. onResume shows any saved answer and attaches the date picker.
 * A pick is stored as a zero-padded year-month-day string through saveValueInDB, while the label
 * shows the converted user form.
 */
package com.application.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import java.util.Calendar;

public class FeedbackDateFragment extends Fragment {
    /**
     * Used only as the log tag for FileLog calls in this class.
     */
    private static final String TAG = FeedbackSubjectiveFragment.class.getSimpleName();
    private AppCompatTextView mFeedbackTitleTv;
    private ImageView mFeedbackDateIv;
    private AppCompatTextView mFeedbackDateTv;
    private int mPosition;
    private String mContentTitle;
    private String mSelected;
    private QuizQuestion mFeedbackPagerInfo;
    /**
     * Refilled from the question on every view creation; only the element at index 0 is ever shown
     * or opened.
     */
    private ArrayList<FileInfo> mArrayListMedia = new ArrayList<FileInfo>();

    /**
     * These three views are bound in onCreateView and used by setUpMediaUI and the media click
     * listener, so they are valid only once a view exists.
     */
    RelativeLayout ll_quiz_media_container;
    ImageView iv_quiz;
    ImageView iv_play;
    private String mCategory, mType;

    public FeedbackDateFragment() {
    }

    /**
     * The fields are set here and kept in the arguments too, so that an instance the system makes
     * with the empty constructor reads them back when its view is created.
     */
    public static FeedbackDateFragment newInstance(int position, String category, String type, QuizQuestion feedbackPagerInfo) {
        FeedbackDateFragment fragment = new FeedbackDateFragment();
        fragment.mPosition = position;
        fragment.mFeedbackPagerInfo = feedbackPagerInfo;
        fragment.mCategory = category;
        fragment.mType = type;
        fragment.setArguments(FeedbackValueFragment.questionArguments(position, category, type, feedbackPagerInfo));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_date, container, false);
        // A fragment rebuilt by the system through the empty constructor has no fields set, so
        // they are read back from the same keys newInstance stored. A fragment built by
        // newInstance already has the question and skips this.
        if (mFeedbackPagerInfo == null && getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mCategory = getArguments().getString("category");
            mType = getArguments().getString("type");
            mFeedbackPagerInfo = getArguments().getParcelable("question");
        }
        try {
            mFeedbackTitleTv = (AppCompatTextView) view.findViewById(R.id.fragmentFeedbackLikeDislikeTitleTv);
            mFeedbackDateIv = (ImageView) view.findViewById(R.id.fragmentFeedbackDateIv);
            mFeedbackDateTv = (AppCompatTextView) view.findViewById(R.id.fragmentFeedbackDateTv);
            ll_quiz_media_container = (RelativeLayout) view.findViewById(R.id.ll_quiz_media_container);
            iv_quiz = (ImageView) view.findViewById(R.id.iv_quiz);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);

            // Order matters: the views must be found first, because getQuestionsDetails writes
            // into the title and media views right away.
            getQuestionsDetails();
            setUIListener();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return view;
    }

    private void setUIListener() {
        try {
            // Opens the first media item full screen based on its type. Images and videos are the
            // only two types handled; a missing item, empty type or other type does nothing on
            // click.
            iv_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        Intent intent = new Intent();

                        if (mArrayListMedia != null && mArrayListMedia.size() > 0 &&
                                mArrayListMedia.get(0) != null && !TextUtils.isEmpty(mArrayListMedia.get(0).getType())) {

                            if (mArrayListMedia.get(0).getType().equalsIgnoreCase("image")) {
                                // The image viewer takes arrays, so the single item is wrapped as
                                // a one-element array and opened at position 0.
                                intent.putExtra("object", new String[]{mArrayListMedia.get(0).getRemoteURLPath()});
                                intent.putExtra("objectlink", new String[]{mArrayListMedia.get(0).getRemoteURL()});
                                intent.putExtra("position", 0);
                                intent.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                // The module id is turned into a string by prefixing an empty
                                // string before the client name lookup.
                                intent.putExtra("category", Utilities.getModuleClientName("" + mArrayListMedia.get(0).getModuleID()));
                                intent.setClass(getActivity(), ImageFullScreenActivity.class);
                                startActivity(intent);
                                AndroidUtilities.enterWindowAnimation(getActivity());
                            } else if (mArrayListMedia.get(0).getType().equalsIgnoreCase("video")) {
                                intent.putExtra("path", mArrayListMedia.get(0).getRemoteURLPath());
                                intent.putExtra("filelink", mArrayListMedia.get(0).getRemoteURL());
                                intent.putExtra("filesize", mArrayListMedia.get(0).getSize());
                                // Playback starts from time 0, and isShowNext is passed as the
                                // string "0" rather than a number.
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
            // Runs on each resume, not only once, so the answer label is refreshed from the
            // question and the picker listener is attached again; setOnClickListener replaces any
            // listener set earlier.
            setUiListener();
            applyTheme();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setUpMediaUI() {
        try {
            // Each branch where the list is empty, the first item is null, its type is empty or
            // its type is neither image nor video ends in hideQuizMediaView, so the media area is
            // shown only for a usable image or video.
            if (mArrayListMedia != null && mArrayListMedia.size() > 0) {
                FileInfo info = mArrayListMedia.get(0);

                if (info != null) {

                    String type = info.getType();
                    if (!TextUtils.isEmpty(type)) {

                        if (type.equalsIgnoreCase("image")) {
                            // An image loads its remote URL directly into iv_quiz, with the
                            // divider color shown while loading and on failure.
                            Picasso.with(getActivity())
                                    .load(info.getRemoteURL())
                                    .placeholder(R.color.bs_divider_color)
                                    .error(R.color.bs_divider_color)
                                    .into(iv_quiz);

                            iv_quiz.setVisibility(View.VISIBLE);
                            ll_quiz_media_container.setVisibility(View.VISIBLE);

                        } else if (type.equalsIgnoreCase("video")) {

                            // A video shows its thumbnail URL instead of the file, plus the play
                            // icon over it. The image branch never makes iv_play visible.
                            Picasso.with(getActivity())
                                    .load(info.getThumbnailURL())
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

            // Clearing first keeps repeated view creation from appending the same files twice to
            // the list.
            mArrayListMedia.clear();
            ArrayList<FileInfo> arrayListMedia = mFeedbackPagerInfo.getmArrayListFileInfo();
            mArrayListMedia.addAll(arrayListMedia);
            // mContentTitle and mSelected must be set before this call, because setUiWithData
            // reads them.
            setUiWithData();

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setUiWithData() {
        try {
            mFeedbackTitleTv.setText(mContentTitle);

            // mSelected holds the stored answer value, which this fragment otherwise treats as a
            // date string.
            if (!TextUtils.isEmpty(mSelected)) {
                if (mSelected.equalsIgnoreCase("like")) {

                } else if (mSelected.equalsIgnoreCase("dislike")) {

                }
            }
            // Media setup runs after the title so both use the same freshly loaded question data.
            setUpMediaUI();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void hideQuizMediaView() {
        // Only the container is hidden; iv_quiz and iv_play keep whatever visibility they had
        // inside it.
        ll_quiz_media_container.setVisibility(View.GONE);
    }

    private void applyTheme() {
    }

    private void setUiListener() {
        checkAnswerSelectedAndUpdateUi();
        addImageSelectListener();
    }

    private void checkAnswerSelectedAndUpdateUi() {

        try {
            // The stored answer is kept in year-month-day form and converted by
            // Utilities.convertDateToUser only for display. An empty answer leaves the label at
            // its layout text.
            String selectedDate = mFeedbackPagerInfo.getUserAnswerValue();
            if (!TextUtils.isEmpty(selectedDate)) {
                selectedDate = Utilities.convertDateToUser(selectedDate);
                mFeedbackDateTv.setText(selectedDate);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void addImageSelectListener() {
        try {
            mFeedbackDateIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Open the date picker preset to today's date
                    final Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    // The dialog is themed with AppDialogTheme and starts on the current year,
                    // month and day taken from Calendar.
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.AppDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker tvDatePicker, int year, int month, int day) {
                            String selectedDate = "";
                            // DatePicker months are zero-based, so one is added before formatting.
                            // For example, month index 2 and day 5 in year Y become month 3 and
                            // produce "Y-03-05".
                            month = month + 1;
                            selectedDate += year + "-";

                            // Months and days below 10 get a leading zero so the string always has
                            // two digits in each of those parts.
                            if (month < 10) {
                                selectedDate += "0" + month + "-";
                            } else {
                                selectedDate += month + "-";
                            }

                            if (day < 10) {
                                selectedDate += "0" + day;
                            } else {
                                selectedDate += day + "";
                            }
                            // The raw padded string is saved before conversion, so the stored
                            // value stays machine-readable while the label gets the user format.
                            saveValueInDB(selectedDate);
                            selectedDate = Utilities.convertDateToUser(selectedDate);
                            mFeedbackDateTv.setText(selectedDate);

                        }
                    }, year, month, day);
                    dialog.show();
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void saveValueInDB(String value) {
        try {
            String questionID = mFeedbackPagerInfo.getQuestionID();
            // The answer goes to whichever of the three supported host activities is present, with
            // the question id and the fixed value "-1". Under any other host, or with no activity
            // attached, nothing is saved, though the label still changes.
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
