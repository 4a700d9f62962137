/*
 * Shows one time-type question from a question pager: its title, an optional image or video
 * attachment and the time already answered. newInstance stores the question in fields and in the
 * arguments bundle. onCreateView restores from those arguments when the fields are empty, binds
 * the views and fills them through getQuestionsDetails, setUiWithData and setUpMediaUI, and also
 * sets the attachment's tap handler. Each onResume redraws the saved answer and attaches the clock
 * icon's handler. That handler opens a time picker, formats the choice as HH:mm:00, hands it to
 * the hosting activity's updateQuizAnsData and shows it in user format, so views must be bound
 * before onResume runs.
 */
package com.application.ui.fragment;

import android.app.TimePickerDialog;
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
import android.widget.TimePicker;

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

/**
 * Only the first attachment of the question is ever previewed or opened full screen.
 */
public class FeedbackTimeFragment extends Fragment {
    private final static String TAG = FeedbackSubjectiveFragment.class.getSimpleName();
    private String mContentTitle;
    private String mSelected;
    RelativeLayout ll_quiz_media_container;
    ImageView iv_play;
    ImageView iv_quiz;
    /**
     * Filled from the question's file list in getQuestionsDetails, and created here and never
     * reassigned, so it is not null in the code shown.
     */
    private ArrayList<FileInfo> mArrayListMedia = new ArrayList<>();

    private AppCompatTextView mFeedbackTitleTv;
    private ImageView mFeedbackTimeIv;
    private AppCompatTextView mFeedbackTimeTv;

    /**
     * Set by newInstance, or read back from the "question" argument when the system rebuilds the
     * fragment without its fields.
     */
    private QuizQuestion mFeedbackPagerInfo;

    private int mPosition;
    private String mCategory, mType;


    /**
     * Fields are set directly for immediate use, and the same values go into the arguments bundle
     * so that a fragment recreated through its no-argument constructor can restore them in
     * onCreateView.
     */
    public static FeedbackTimeFragment newInstance(int position, String category, String type, QuizQuestion objects) {
        FeedbackTimeFragment fragment = new FeedbackTimeFragment();
        fragment.mPosition = position;
        fragment.mFeedbackPagerInfo = objects;
        fragment.mCategory = category;
        fragment.mType = type;
        fragment.setArguments(FeedbackValueFragment.questionArguments(position, category, type, objects));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feedback_time, container, false);
        // A fragment from newInstance already holds the question, so the arguments are read only
        // when the field is null, as after recreation.
        if (mFeedbackPagerInfo == null && getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mCategory = getArguments().getString("category");
            mType = getArguments().getString("type");
            mFeedbackPagerInfo = getArguments().getParcelable("question");
        }
        // Any failure while binding or filling views is logged, and the inflated view is still
        // returned, possibly only partly filled.
        try {
            mFeedbackTitleTv = (AppCompatTextView) view.findViewById(R.id.fragmentFeedbackLikeDislikeTitleTv);
            mFeedbackTimeIv = (ImageView) view.findViewById(R.id.fragmentFeedbackTimeIv);
            mFeedbackTimeTv = (AppCompatTextView) view.findViewById(R.id.fragmentFeedbackTimeTv);

            //Quiz Media Layout
            ll_quiz_media_container = (RelativeLayout)  view.findViewById(R.id.ll_quiz_media_container);
            iv_quiz = (ImageView) view.findViewById(R.id.iv_quiz);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            // Must run after the findViewById calls above, because it writes the title text and
            // sets media visibility on these views.
            getQuestionsDetails();

            setUIListener();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return view;
    }

    /**
     * Tapping the preview opens a full-screen viewer for the first attachment, with the screen
     * chosen by its type, compared case-insensitively. Types other than image or video, an empty
     * type or an empty list do nothing.
     */
    private void setUIListener(){
        try{
            iv_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent=new Intent();
                        if(mArrayListMedia!=null&&mArrayListMedia.size()>0&&mArrayListMedia.get(0)!=null) {
                            if (!TextUtils.isEmpty(mArrayListMedia.get(0).getType())) {
                                if(mArrayListMedia.get(0).getType().equalsIgnoreCase("image"))
                                {
                                    // The image viewer gets the local path and the remote URL each
                                    // wrapped in a one-element array, so position 0 points at that
                                    // single entry.
                                    intent.putExtra("object", new String[]{mArrayListMedia.get(0).getRemoteURLPath()});
                                    intent.putExtra("objectlink", new String[]{mArrayListMedia.get(0).getRemoteURL()});
                                    intent.putExtra("position", 0);
                                    intent.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                    // The category extra is derived from the attachment's module
                                    // ID, turned into a string first.
                                    intent.putExtra("category", Utilities.getModuleClientName(mArrayListMedia.get(0).getModuleID()+""));
                                    intent.setClass(getActivity(), ImageFullScreenActivity.class);
                                    startActivity(intent);
                                    AndroidUtilities.enterWindowAnimation(getActivity());
                                }
                                else if(mArrayListMedia.get(0).getType().equalsIgnoreCase("video"))
                                {
                                    // The video viewer starts at time 0, and isShowNext is passed
                                    // as the string "0".
                                    intent.putExtra("path", mArrayListMedia.get(0).getRemoteURLPath());
                                    intent.putExtra("filelink", mArrayListMedia.get(0).getRemoteURL());
                                    intent.putExtra("filesize", mArrayListMedia.get(0).getSize());
                                    intent.putExtra("time", 0);
                                    intent.putExtra("fileid", mArrayListMedia.get(0).getFileID());
                                    intent.putExtra("id", mArrayListMedia.get(0).getBroadcastID());
                                    intent.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                    intent.putExtra("category", Utilities.getModuleClientName(mArrayListMedia.get(0).getModuleID()+""));
                                    intent.putExtra("isShowNext","0");
                                    intent.setClass(getActivity(), VideoFullScreenActivity.class);
                                    startActivity(intent);
                                    AndroidUtilities.enterWindowAnimation(getActivity());
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs every time the fragment resumes, so the time text is re-read from the question's stored
     * answer and the picker listener is set again, replacing the previous one.
     */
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

    /**
     * Image attachments load the remote URL into the preview, while videos load the thumbnail URL
     * and also show the play overlay. Both use the divider colour as placeholder and error image.
     */
    private void setUpMediaUI(){
        try{
            FileLog.e(TAG, "mArrayListMedia:" + mArrayListMedia.size());
            if(mArrayListMedia != null&&mArrayListMedia.size()>0){
                FileInfo fileInfo = mArrayListMedia.get(0);
                if(fileInfo != null) {
                    String filetype = fileInfo.getType();
                    if (!TextUtils.isEmpty(filetype)) {

                        if (filetype.equalsIgnoreCase("image")) {
                            Picasso.with(getActivity()).load(fileInfo.getRemoteURL()).placeholder(R.color.bs_divider_color).error(R.color.bs_divider_color).into(iv_quiz);
                            iv_quiz.setVisibility(View.VISIBLE);
                            ll_quiz_media_container.setVisibility(View.VISIBLE);
                        } else if (filetype.equalsIgnoreCase("video")) {
                            Picasso.with(getActivity()).load(fileInfo.getThumbnailURL()).placeholder(R.color.bs_divider_color).error(R.color.bs_divider_color).into(iv_quiz);
                            iv_quiz.setVisibility(View.VISIBLE);
                            iv_play.setVisibility(View.VISIBLE);
                            ll_quiz_media_container.setVisibility(View.VISIBLE);
                        } else {
                            // Every case without a usable first attachment ends here and collapses
                            // the whole media container.
                            hideQuizMediaView();
                        }
                    } else {
                        hideQuizMediaView();
                    }
                }else{
                    hideQuizMediaView();
                }
            }else{
                hideQuizMediaView();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the title, the saved answer and the attachments from the question, then draws them.
     * If the question or its file list is null, the exception is logged and setUiWithData is not
     * reached, so the title stays unset.
     */
    private void getQuestionsDetails() {
        try {
            mContentTitle = mFeedbackPagerInfo.getTitle();
            mSelected = mFeedbackPagerInfo.getUserAnswerValue();
            // Cleared first so that a repeated call does not append the same attachments twice.
            mArrayListMedia.clear();
            ArrayList<FileInfo> mArrayListFileInfo = mFeedbackPagerInfo.getmArrayListFileInfo();
            mArrayListMedia.addAll(mArrayListFileInfo);
            setUiWithData();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Sets the title and then the media preview. The media step runs even when the title is empty.
     */
    private void setUiWithData() {
        try {
            mFeedbackTitleTv.setText(mContentTitle);
            if (!TextUtils.isEmpty(mSelected)) {
                if (mSelected.equalsIgnoreCase("like") || mSelected.equalsIgnoreCase("dislike")) {

                }
            }
            setUpMediaUI();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Hides the container, which holds both the preview image and the play icon.
     */
    private void hideQuizMediaView(){
        ll_quiz_media_container.setVisibility(View.GONE);
    }

    /**
     * Shows the current answer and attaches the time picker to the clock icon, in that order.
     */
    private void setUiListener() {
        checkAnswerSelectedAndUpdateUi();
        addImageSelectListener();
    }

    /**
     * A null or empty stored answer leaves the time text as the layout defines it. Otherwise the
     * stored string, in the HH:mm:ss form that the picker saves, is converted for display with
     * Utilities.convertTimeToUser.
     */
    private void checkAnswerSelectedAndUpdateUi() {
        try {
            String SelectedTime = mFeedbackPagerInfo.getUserAnswerValue();

            if (!TextUtils.isEmpty(SelectedTime)) {
                String convertTimeToUser = Utilities.convertTimeToUser(SelectedTime);
                mFeedbackTimeTv.setText(convertTimeToUser);
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void addImageSelectListener(){
        try {
            mFeedbackTimeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog opens at the device's current hour and minute. The final false
                    // argument puts it in 12-hour mode, but the listener still receives a 0 to 23
                    // hour.
                    final Calendar c = Calendar.getInstance();
                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                    int mMinute = c.get(Calendar.MINUTE);

                    // Launch Time Picker Dialog
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.AppDialogTheme,
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay,
                                                      int minute) {
                                    // Both parts are zero-padded to two digits. For example, hour
                                    // 9 and minute 5 give "09:05", hour 14 and minute 30 give
                                    // "14:30", and ":00" seconds are appended below.
                                    String strTimeval = "";
                                    if (hourOfDay < 10) {
                                        strTimeval += "0" + hourOfDay;
                                    } else {
                                        strTimeval += hourOfDay;
                                    }

                                    if (minute < 10) {
                                        strTimeval += ":" + "0" + minute;
                                    } else {
                                        strTimeval += ":" + minute;
                                    }
                                    String strSaveTime = strTimeval + ":00";
                                    // The value is saved before the text is updated, and because
                                    // saveValueInDB catches its own errors, the display changes
                                    // even if saving fails.
                                    saveValueInDB(strSaveTime);
                                    String strShowTime = Utilities.convertTimeToUser(strSaveTime);
                                    mFeedbackTimeTv.setText(strShowTime);
                                }
                            }, mHour, mMinute, false);
                    timePickerDialog.show();
                }
            });

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Hands the answer to whichever of the three host activities contains the fragment, passing
     * "-1" as the second argument with the question ID and time. Under any other host nothing is
     * saved and no error is raised.
     */
    private void saveValueInDB(String selectedTime){
        try {
            String questionID = mFeedbackPagerInfo.getQuestionID();
            if (getActivity() instanceof FeedbackActivity) {
                ((FeedbackActivity) getActivity()).updateQuizAnsData(questionID, "-1", selectedTime);
            }else if (getActivity() instanceof QuizActivity) {
                ((QuizActivity) getActivity()).updateQuizAnsData(questionID, "-1", selectedTime);
            }else if (getActivity() instanceof AssessmentQuizActivity) {
                ((AssessmentQuizActivity) getActivity()).updateQuizAnsData(questionID, "-1", selectedTime);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void applyTheme() {

    }
}
