/*
 * Shows one single-choice question as a list of radio buttons, with an optional image or video
 * above it, and passes the picked answer to the hosting activity. newInstance sets the fields
 * directly and also stores them as arguments. onCreateView reads the arguments back only when the
 * question field is null, then binds the views. Next, getQuestionsDetails turns the question's
 * answers into CheckBoxOption rows, marks answers already given and copies the media list, and
 * setUiWithData draws the title, the media and the list. A tap on a row clears every option, sets
 * the tapped one and reports it, while a tap on the media opens a full-screen image or video
 * screen.
 */
package com.application.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.beans.AnswersQuestion;
import com.application.beans.CheckBoxOption;
import com.application.beans.FileInfo;
import com.application.beans.QuizQuestion;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.QuizActivity;
import com.application.ui.activity.VideoFullScreenActivity;
import com.application.ui.view.ObservableRecyclerView;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class FeedbackRadioFragment extends Fragment {
    private static final String TAG = FeedbackRadioFragment.class.getSimpleName();
    private AppCompatTextView mFeedbackTitleTv;
    private ObservableRecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private NestedScrollView mNestedScrollView;
    private RecyclerAdapter mAdapter;
    /**
     * Backing list for the adapter, with one entry per answer; getItemCount returns its size. Each
     * entry holds its selection as the string "true" or "false" in its answer field, which the
     * bind step reads back.
     */
    private ArrayList<CheckBoxOption> mArrayListOption = new ArrayList<>();
    /**
     * Only the entry at index 0 is ever shown or opened; later entries are kept but unused by this
     * class.
     */
    private ArrayList<FileInfo> mArrayListMedia = new ArrayList<>();
    /**
     * Source question, set either by newInstance or from the "question" argument in onCreateView.
     */
    private QuizQuestion mFeedbackPagerInfo;
    private String mContentTitle;
    private int mPosition;
    private String mCategory, mType;
    /**
     * Holds the media thumbnail and play icon; set to GONE whenever there is no image or video to
     * show.
     */
    RelativeLayout ll_quiz_media_container;
    ImageView iv_quiz, iv_play;

    /**
     * Creates the single-choice feedback fragment with the arguments supplied.
     *
     * @param position
     * @param category
     * @param type
     * @param mCardInfo
     * @return created fragment
     */
    public static FeedbackRadioFragment newInstance(int position, String category, String type, QuizQuestion mCardInfo) {
        // The fields are assigned directly so the first onCreateView can skip the bundle; the
        // arguments are what a fragment recreated by the system, with its fields reset, restores
        // from.
        FeedbackRadioFragment fragmentFirst = new FeedbackRadioFragment();
        fragmentFirst.mPosition = position;
        fragmentFirst.mFeedbackPagerInfo = mCardInfo;
        fragmentFirst.mCategory = category;
        fragmentFirst.mType = type;
        fragmentFirst.setArguments(FeedbackValueFragment.questionArguments(position, category, type, mCardInfo));
        return fragmentFirst;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_selective_radio, container, false);
        // Restores state only when the question is missing, so a fragment built through
        // newInstance keeps the objects it was given rather than parcelled copies.
        if (mFeedbackPagerInfo == null && getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mCategory = getArguments().getString("category");
            mType = getArguments().getString("type");
            mFeedbackPagerInfo = getArguments().getParcelable("question");
        }
        try {
            mFeedbackTitleTv = (AppCompatTextView) view.findViewById(R.id.fragmentFeedbackSelectiveRadioTitleTv);
            mRecyclerView = (ObservableRecyclerView) view.findViewById(R.id.scroll);
            mNestedScrollView = (NestedScrollView) view.findViewById(R.id.fragmentFeedbackScrollView);
            ll_quiz_media_container = (RelativeLayout) view.findViewById(R.id.ll_quiz_media_container);
            iv_quiz = (ImageView) view.findViewById(R.id.iv_quiz);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            // A span count of 1 makes the grid a plain single-column list of options.
            mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // Must run after the findViewById calls, because getQuestionsDetails ends in
            // setUiWithData, which writes to those views and to the RecyclerView.
            getQuestionsDetails();
            setUIListener();
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return view;
    }

    /**
     * Sets the media tap handler; it is called from both onCreateView and onResume, and each call
     * replaces the earlier listener, since a view keeps only one click listener.
     */
    private void setUIListener() {
        try {
            iv_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        // The media list is read at tap time, so the tap opens whatever is at
                        // index 0 when the user taps.
                        if (mArrayListMedia != null && mArrayListMedia.size() > 0) {
                            if (mArrayListMedia.get(0) != null) {
                                if (!TextUtils.isEmpty(mArrayListMedia.get(0).getType())) {
                                    // For an image, the path and link are each wrapped in a
                                    // one-element array, with position 0 pointing at that single
                                    // entry; the type match ignores case.
                                    if (mArrayListMedia.get(0).getType().equalsIgnoreCase("image")) {
                                        intent.putExtra("object", new String[]{mArrayListMedia.get(0).getRemoteURLPath()});
                                        intent.putExtra("objectlink", new String[]{mArrayListMedia.get(0).getRemoteURL()});
                                        intent.putExtra("position", 0);
                                        intent.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                        intent.putExtra("category", Utilities.getModuleClientName(mArrayListMedia.get(0).getModuleID() + ""));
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
                                        intent.putExtra("category", Utilities.getModuleClientName(mArrayListMedia.get(0).getModuleID() + ""));
                                        intent.putExtra("isShowNext", "0");
                                        intent.setClass(getActivity(), VideoFullScreenActivity.class);
                                        startActivity(intent);
                                    }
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

    /**
     * Reinstalls the media listener on every resume; applyTheme currently does no work.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            setUIListener();
            applyTheme();
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Decides the media area from the first FileInfo's type. An image shows its remote URL, a
     * video shows its thumbnail plus the play icon, and every other case hides the container.
     */
    private void setUpMediaUI() {
        try {
            if (mArrayListMedia != null && mArrayListMedia.size() > 0) {
                FileInfo info = mArrayListMedia.get(0);
                if (info != null) {
                    String type = info.getType();
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equalsIgnoreCase("image")) {
                            // Picasso loads asynchronously into iv_quiz and shows the divider
                            // colour both while loading and when the load fails.
                            Picasso.with(getActivity()).load(info.getRemoteURL())
                                    .placeholder(R.color.bs_divider_color)
                                    .error(R.color.bs_divider_color)
                                    .into(iv_quiz);
                            iv_quiz.setVisibility(View.VISIBLE);
                            ll_quiz_media_container.setVisibility(View.VISIBLE);
                        } else if (type.equalsIgnoreCase("video")) {
                            // For a video, only the thumbnail is loaded here; the video itself
                            // opens on tap through VideoFullScreenActivity.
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
     * Builds the option rows and media list from mFeedbackPagerInfo and then draws the UI. Any
     * exception, such as a null question or a null answers list, is logged and stops the remaining
     * steps, including setUiWithData.
     */
    private void getQuestionsDetails() {
        try {
            mContentTitle = mFeedbackPagerInfo.getTitle();
            // Clearing first keeps rows from being duplicated if this runs more than once.
            mArrayListOption.clear();
            ArrayList<AnswersQuestion> mArrayListAnswer = mFeedbackPagerInfo.getAnswersList();

            for (int i = 0; i < mArrayListAnswer.size(); i++) {
                AnswersQuestion item = mArrayListAnswer.get(i);
                // Each option copies the question's module, broadcast and question IDs, so
                // saveValueInObject can report the question ID from the tapped option alone.
                CheckBoxOption mObject = new CheckBoxOption();
                mObject.setModuleID(mFeedbackPagerInfo.getModuleID());
                mObject.setBroadcastID(mFeedbackPagerInfo.getBroadcastID());
                mObject.setQuestionID(mFeedbackPagerInfo.getQuestionID());
                mObject.setTitle(item.getTitle());
                mObject.setAnswerID(item.getAnswerID());
                mArrayListOption.add(mObject);
            }

            // The user's earlier answer can be one ID or a comma-separated list. For example,
            // "12,15" marks the options with IDs 12 and 15, and "12" marks only option 12.
            // Matching ignores case, and IDs with no matching option are skipped.
            String answerID = mFeedbackPagerInfo.getUserAnswerId();
            if (!TextUtils.isEmpty(answerID)) {
                if (answerID.contains(",")) {
                    String[] mArrayList = answerID.split(",");
                    for (int i = 0; i < mArrayList.length; i++) {
                        for (int j = 0; j < mArrayListOption.size(); j++) {
                            if (mArrayListOption.get(j).getAnswerID().equalsIgnoreCase(mArrayList[i]))
                                mArrayListOption.get(j).setAnswer(String.valueOf(true));
                        }
                    }
                } else {
                    for (int i = 0; i < mArrayListOption.size(); i++) {
                        if (mArrayListOption.get(i).getAnswerID().equalsIgnoreCase(answerID))
                            mArrayListOption.get(i).setAnswer(String.valueOf(true));
                    }
                }
            }

            // The media list is cleared and refilled from the question; if the question returns
            // null, addAll throws, the exception is logged and setUiWithData does not run.
            mArrayListMedia.clear();
            ArrayList<FileInfo> lists = mFeedbackPagerInfo.getmArrayListFileInfo();
            mArrayListMedia.addAll(lists);
            setUiWithData();
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * Sets the title and media, then either creates and attaches the adapter on the first call or,
     * on later calls, posts a refresh of every row.
     */
    private void setUiWithData() {
        try {
            mFeedbackTitleTv.setText(mContentTitle);
            setUpMediaUI();
            if (mAdapter == null) {
                mAdapter = new RecyclerAdapter();
                mRecyclerView.setHasFixedSize(false);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                // The Handler is tied to the calling thread's looper, so the refresh runs after
                // the current work on that thread returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Skips the notify call when there are no options, since the range
                            // would be empty.
                            if (mAdapter.getItemCount() > 0) {
                                mRecyclerView.getAdapter().notifyItemRangeChanged(0, mAdapter.getItemCount());
                            }
                        } catch (Exception ex) {
                            FileLog.e(TAG, ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    private void hideQuizMediaView() {
        ll_quiz_media_container.setVisibility(View.GONE);
    }

    private void applyTheme() {
    }

    /**
     * Adapter with one radio-button row per entry in mArrayListOption; the rows are not grouped,
     * so single choice is enforced by saveValueInObject.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String TAG = RecyclerAdapter.class.getSimpleName();
        private LayoutInflater mInflater;
        private final int VIEW_TYPE_OPTION = 0;

        public RecyclerAdapter() {
            mInflater = LayoutInflater.from(getActivity());
        }

        /**
         * Every row uses the same layout, so this always resolves to VIEW_TYPE_OPTION (0).
         */
        @Override
        public int getItemViewType(int position) {
            return getItemTypeFromObject(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdapterViewHolder(mInflater.inflate(R.layout.item_select_radio, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AdapterViewHolder) {
                processAdapterViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return mArrayListOption.size();
        }

        /**
         * Binds the title and sets the checked state explicitly on every bind, because recycled
         * holders would otherwise keep the previous row's state. A null answer string throws on
         * the comparison, and the exception is logged.
         */
        private void processAdapterViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            try {
                final AdapterViewHolder holder = (AdapterViewHolder) viewHolder;
                ((AdapterViewHolder) viewHolder).mRadioButton.setText(mArrayListOption.get(position).getTitle());
                // Both "true" and "1" count as selected, and the match ignores case; any other
                // value shows the row unchecked.
                if (mArrayListOption.get(position).getAnswer().equalsIgnoreCase("true") || mArrayListOption.get(position).getAnswer().equalsIgnoreCase("1")) {
                    ((AdapterViewHolder) viewHolder).mRadioButton.setChecked(true);
                } else {
                    ((AdapterViewHolder) viewHolder).mRadioButton.setChecked(false);
                }

                ((AdapterViewHolder) viewHolder).mRadioButton.setOnClickListener(new View.OnClickListener() {
                    // The click listener captures the position at bind time. Tapping a RadioButton
                    // never unchecks it, so the state read here is the one after the tap.
                    @Override
                    public void onClick(View v) {
                        try {
                            saveValueInObject(position, holder.mRadioButton.isChecked());
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }

        /**
         * Keeps the single-choice rule across separate rows. For example, with options A, B and C
         * and B selected, a tap on C sets all three to "false", then C to "true", and the posted
         * refresh rebinds B's row as unchecked.
         */
        private void saveValueInObject(int position, boolean isChecked) {
            try {
                //Change All object status as false
                for (int i = 0; i < mArrayListOption.size(); i++) {
                    // Clearing every option first is what removes the earlier choice, because
                    // nothing else unchecks other rows.
                    mArrayListOption.get(i).setAnswer(String.valueOf(false));
                }
                //set clicked object's status
                mArrayListOption.get(position).setAnswer(String.valueOf(isChecked));

                // The rebind is posted rather than run inline, so every row is redrawn from the
                // updated list after the click handler returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mAdapter.getItemCount() > 0) {
                                mRecyclerView.getAdapter().notifyItemRangeChanged(0, mAdapter.getItemCount());
                            }
                        } catch (Exception ex) {
                            FileLog.e(TAG, ex);
                        }
                    }
                });

                /*Pass the selected answer to the host activity*/
                String quesId = mArrayListOption.get(position).getQuestionID();
                // Only the tapped option's question ID, answer ID and title are sent. The local
                // state changes even if the host is none of the three activities checked below, in
                // which case nothing is reported.
                String ansId = mArrayListOption.get(position).getAnswerID();
                String title = mArrayListOption.get(position).getTitle();

                final Activity context = getActivity();
                // The host is matched by type, so the same fragment can report to a feedback, quiz
                // or assessment screen, each through its own updateQuizAnsData.
                if (context instanceof FeedbackActivity) {
                    ((FeedbackActivity) context).updateQuizAnsData(quesId, ansId, title);
                } else if (context instanceof QuizActivity) {
                    ((QuizActivity) context).updateQuizAnsData(quesId, ansId, title);
                } else if (context instanceof AssessmentQuizActivity) {
                    ((AssessmentQuizActivity) context).updateQuizAnsData(quesId, ansId, title);
                }

            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
        }

        /**
         * Holds the single radio button of the item_select_radio layout.
         */
        public class AdapterViewHolder extends RecyclerView.ViewHolder {
            AppCompatRadioButton mRadioButton;

            public AdapterViewHolder(View view) {
                super(view);
                mRadioButton = (AppCompatRadioButton) view.findViewById(R.id.itemSelectionRadioButton);
            }

        }

        /**
         * Returns a constant; the position is not used.
         */
        public int getItemTypeFromObject(int position) {
            return VIEW_TYPE_OPTION;
        }
    }
}
