/*
 * Shows one multiple-choice question as a list of check boxes, with an optional image or video
 * preview above it, and reports the ticked answers to the hosting activity. onCreateView reloads
 * fields from the arguments Bundle when needed and binds the views. getQuestionsDetails then
 * builds the option list from the question and its stored answer ids, and setUiWithData,
 * setUpMediaUI and the nested RecyclerAdapter draw from that list. The adapter reads and writes
 * the same list the fragment built: each tap rewrites one option's flag, joins the ticked ids and
 * titles, and passes them to whichever of three activity types hosts the page. Tapping the preview
 * opens the first media file full screen.
 */
package com.application.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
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

public class FeedbackMultipleCheckFragment extends Fragment {

    private static final String TAG = "FeedbackMultipleCheckFragment";


    private AppCompatTextView mFeedbackTitleTv;
    private GridLayoutManager mGridLayoutManager;
    private RecyclerAdapter mAdapter;
    private ObservableRecyclerView mRecyclerView;


    private int mPosition;
    private QuizQuestion mFeedbackPagerInfo;
    /**
     * Shared by the fragment and its adapter: one entry per answer of the question, in answer
     * order, and its size is the adapter's item count.
     */
    private ArrayList<CheckBoxOption> mArrayListOption = new ArrayList<>();
    private String mContentTitle;
    private String mCategory;
    private String mType;
    /**
     * Only the first entry is previewed and opened; the list is cleared and refilled on each
     * getQuestionsDetails call.
     */
    private ArrayList<FileInfo> mArrayListMedia = new ArrayList<>();
    /**
     * Bound in onCreateView; setUpMediaUI and setUIListener use these views, so they must run
     * after binding.
     */
    RelativeLayout ll_quiz_media_container;
    ImageView iv_quiz, iv_play;

    /**
     * Fields are set directly and kept in the arguments Bundle too, which a recreated page reads
     * back. onCreateView needs mFeedbackPagerInfo to be non-null. If it is null,
     * getQuestionsDetails throws, the error is logged, and the title and list stay empty.
     */
    public static FeedbackMultipleCheckFragment newInstance(int pPosition, String pCategory, String pType, QuizQuestion pFeedbackPagerInfo) {
        FeedbackMultipleCheckFragment fragment = new FeedbackMultipleCheckFragment();
        fragment.mPosition = pPosition;
        fragment.mFeedbackPagerInfo = pFeedbackPagerInfo;
        fragment.mCategory = pCategory;
        fragment.mType = pType;
        // onCreateView reads this Bundle back with the keys position, category, type and question.
        fragment.setArguments(FeedbackValueFragment.questionArguments(pPosition, pCategory, pType, pFeedbackPagerInfo));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mFragmentView = inflater.inflate(R.layout.fragment_feedback_multiple_check, container, false);
        // A fragment recreated by the system comes back through the no-argument constructor with
        // every field at its default, so the values are reloaded from the arguments; a fragment
        // that still holds its question skips this step.
        if (mFeedbackPagerInfo == null && getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mCategory = getArguments().getString("category");
            mType = getArguments().getString("type");
            mFeedbackPagerInfo = getArguments().getParcelable("question");
        }
        try {
            mFeedbackTitleTv = (AppCompatTextView) mFragmentView.findViewById(R.id.fragmentFeedbackMultipleCheckTitleTv);
            mRecyclerView = (ObservableRecyclerView) mFragmentView.findViewById(R.id.scroll);
            ll_quiz_media_container = (RelativeLayout) mFragmentView.findViewById(R.id.ll_quiz_media_container);
            iv_quiz = (ImageView) mFragmentView.findViewById(R.id.iv_quiz);
            iv_play = (ImageView) mFragmentView.findViewById(R.id.iv_play);
            // A span count of 1 lays the options out as a single column.
            mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // Runs after every view is bound, because it ends in setUiWithData, which writes to
            // the title, the list and the media views.
            getQuestionsDetails();
            setUIListener();
        } catch (Exception pE) {
            FileLog.e(TAG, pE);
        }
        return mFragmentView;
    }

    /**
     * Called from both onCreateView and onResume; each call replaces the preview's single click
     * listener, so repeated calls do not stack handlers.
     */
    private void setUIListener(){
        try{
            iv_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        // Nothing opens when there is no media, when the first entry is null, or
                        // when its type is empty. The type is compared case-insensitively, so
                        // "Image" also matches, and any type other than image or video does
                        // nothing.
                        if (mArrayListMedia != null && mArrayListMedia.size() > 0 && mArrayListMedia.get(0) != null && !TextUtils.isEmpty(mArrayListMedia.get(0).getType())) {

                            if (mArrayListMedia.get(0).getType().equalsIgnoreCase("image")) {
                                // The viewer receives one-element arrays and position 0, so it
                                // shows only this one file.
                                intent.putExtra("object", new String[]{mArrayListMedia.get(0).getRemoteURLPath()});
                                intent.putExtra("objectlink", new String[]{mArrayListMedia.get(0).getRemoteURL()});
                                intent.putExtra("position", 0);
                                intent.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                // The module id is turned into a string by concatenating it with
                                // "" before the client name is looked up.
                                intent.putExtra("category", Utilities.getModuleClientName("" + mArrayListMedia.get(0).getModuleID()));
                                intent.setClass(getActivity(), ImageFullScreenActivity.class);
                                startActivity(intent);
                                // Only the image path runs the window enter animation; the video
                                // path starts its screen without it.
                                AndroidUtilities.enterWindowAnimation(getActivity());
                            } else if (mArrayListMedia.get(0).getType().equalsIgnoreCase("video")) {
                                intent.putExtra("path", mArrayListMedia.get(0).getRemoteURLPath());
                                intent.putExtra("filelink", mArrayListMedia.get(0).getRemoteURL());
                                intent.putExtra("filesize", mArrayListMedia.get(0).getSize());
                                // The video starts at time 0, and the next-item flag is passed as
                                // the string "0".
                                intent.putExtra("time", 0);
                                intent.putExtra("fileid", mArrayListMedia.get(0).getFileID());
                                intent.putExtra("id", mArrayListMedia.get(0).getBroadcastID());
                                intent.putExtra("moduleId", mArrayListMedia.get(0).getModuleID());
                                intent.putExtra("category", Utilities.getModuleClientName("" + mArrayListMedia.get(0).getModuleID()));
                                intent.putExtra("isShowNext", "0");
                                intent.setClass(getActivity(), VideoFullScreenActivity.class);
                                startActivity(intent);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * apply theme
     */
    private void applyTheme() {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-attaches the preview click handler each time the page becomes visible again.
            setUIListener();
            applyTheme();
        } catch (Exception pE) {
            FileLog.e(TAG, pE);
        }
    }

    /**
     * set up ui with data and update ui
     */
    private void setUiWithData() {
        // The first call creates the adapter and attaches it to the list. Later calls keep the
        // existing adapter and post a change notice for every row to the current thread's queue,
        // so rows rebind after the present work finishes.
        try {
            mFeedbackTitleTv.setText(mContentTitle);
            setUpMediaUI();
            if (mAdapter == null) {
                mAdapter = new FeedbackMultipleCheckFragment.RecyclerAdapter();
                mRecyclerView.setHasFixedSize(false);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The count check skips the notice when there are no options.
                            if (mAdapter.getItemCount() > 0) {
                                mRecyclerView.getAdapter().notifyItemRangeChanged(0, mAdapter.getItemCount());
                            }
                        } catch (Exception pE) {
                            FileLog.e(TAG, pE);
                        }
                    }
                });
            }
        } catch (Exception pE) {
            FileLog.e(TAG, pE);
        }
    }

    private void hideQuizMediaView(){
        // Hides the whole preview block, not just the image.
        ll_quiz_media_container.setVisibility(View.GONE);
    }

    /**
     * build the options, selected answers and media from the question
     */
    private void getQuestionsDetails() {
        // Any exception, such as a question with no answer list, is logged, and setUiWithData is
        // then never reached.
        try {
            mContentTitle = mFeedbackPagerInfo.getTitle();
            mArrayListOption.clear();
            ArrayList<AnswersQuestion> mArrayListQuizData = mFeedbackPagerInfo.getAnswersList();
            // Each option copies the module, broadcast and question ids from the question, so
            // saveValueInDB can read the question id from whichever option was tapped.
            for (int i = 0; i < mArrayListQuizData.size(); i++) {
                AnswersQuestion pInfo = mArrayListQuizData.get(i);
                CheckBoxOption mOption = new CheckBoxOption();
                mOption.setModuleID(mFeedbackPagerInfo.getModuleID());
                mOption.setBroadcastID(mFeedbackPagerInfo.getBroadcastID());
                mOption.setQuestionID(mFeedbackPagerInfo.getQuestionID());
                mOption.setTitle(pInfo.getTitle());
                mOption.setAnswerID(pInfo.getAnswerID());
                mArrayListOption.add(mOption);
            }
            // The stored answer holds ids joined by ",,". For example, "12,,15" splits into "12"
            // and "15" and ticks the options with those ids, while "12" alone takes the single-id
            // branch. Ids are matched case-insensitively, and an id with no matching option ticks
            // nothing.
            String ansId = mFeedbackPagerInfo.getUserAnswerId();

            if (!TextUtils.isEmpty(ansId)) {

                if (ansId.contains(",,")) {
                    String[] allIds = ansId.split(",,");
                    for (int j = 0; j < allIds.length; j++) {
                        for (int i = 0; i < mArrayListOption.size(); i++) {
                            if (mArrayListOption.get(i).getAnswerID().equalsIgnoreCase(allIds[j])) {
                                mArrayListOption.get(i).setAnswer(String.valueOf(true));
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < mArrayListOption.size(); i++) {
                        if (mArrayListOption.get(i).getAnswerID().equalsIgnoreCase(ansId)) {
                            mArrayListOption.get(i).setAnswer(String.valueOf(true));
                        }
                    }

                }
            }


            // Clearing first keeps repeated calls from duplicating media entries.
            mArrayListMedia.clear();
            ArrayList<FileInfo> pCategoryId = mFeedbackPagerInfo.getmArrayListFileInfo();
            mArrayListMedia.addAll(pCategoryId);

            // Comes last so the title, options and media are all ready before the UI reads them.
            setUiWithData();
        } catch (Exception pE) {
            FileLog.e(TAG, pE);
        }
    }


    /**
     * An image loads its remote URL into the preview, and a video loads its thumbnail and also
     * shows the play icon. Any other case hides the block. Only the video branch touches the play
     * icon, so the other branches leave its visibility as it was. The placeholder and the error
     * image both use the divider colour.
     */
    private void setUpMediaUI() {
        try {
            if (mArrayListMedia != null && mArrayListMedia.size() > 0 && mArrayListMedia.get(0)!=null) {
                FileInfo mInfo = mArrayListMedia.get(0);
                if (mInfo != null && !TextUtils.isEmpty(mInfo.getType())) {
                    String mType = mInfo.getType();
                    if (mType.equalsIgnoreCase("image")) {
                        Picasso.with(getActivity()).load(mInfo.getRemoteURL()).placeholder(R.color.bs_divider_color).error(R.color.bs_divider_color)
                                .into(iv_quiz);
                        iv_quiz.setVisibility(View.VISIBLE);
                        ll_quiz_media_container.setVisibility(View.VISIBLE);
                    } else if (mType.equalsIgnoreCase("video")) {
                        Picasso.with(getActivity()).load(mInfo.getThumbnailURL()).placeholder(R.color.bs_divider_color).error(R.color.bs_divider_color)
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycler view adapter for the answer options
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Shadows the outer TAG, so errors logged inside the adapter carry the adapter's class
         * name.
         */
        private final String TAG = FeedbackMultipleCheckFragment.RecyclerAdapter.class.getSimpleName();
        /**
         * The only view type; getItemTypeFromObject returns it for every position, so every row
         * uses the same layout.
         */
        private final int VIEW_TYPE_OPTION = 0;
        private LayoutInflater mInflater;

        /**
         * class constructor
         */
        public RecyclerAdapter() {
            // Takes its inflater from the host activity, so the adapter must be built while the
            // fragment is attached, as setUiWithData does.
            mInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getItemViewType(int position) {
            return getItemTypeFromObject(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, and every row inflates the check-box item layout.
            return new FeedbackMultipleCheckFragment.RecyclerAdapter.AdapterViewHolder(mInflater.inflate(R.layout.item_select_checkbox, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FeedbackMultipleCheckFragment.RecyclerAdapter.AdapterViewHolder) {
                FeedbackMultipleCheckFragment.RecyclerAdapter.AdapterViewHolder mViewHolder = (FeedbackMultipleCheckFragment.RecyclerAdapter.AdapterViewHolder) holder;
                processAdapterViewHolder(mViewHolder, position);
            }
        }

        @Override
        public int getItemCount() {
            // Follows the shared option list, so it changes as soon as getQuestionsDetails
            // rebuilds that list.
            return mArrayListOption.size();
        }

        /**
         * Sets the checked state on every bind, because a recycled holder would otherwise keep the
         * previous row's tick. A click listener is used rather than a checked-change listener, so
         * this setChecked call does not trigger a save. The listener captures this bind's
         * position; the full rebind after each save renews it.
         */
        private void processAdapterViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            try {
                CheckBoxOption mOption = mArrayListOption.get(position);
                ((FeedbackMultipleCheckFragment.RecyclerAdapter.AdapterViewHolder) viewHolder).mCheckBox.setText(mOption.getTitle());

                if (mArrayListOption.get(position).getAnswer().equalsIgnoreCase("true")) {
                    ((FeedbackMultipleCheckFragment.RecyclerAdapter.AdapterViewHolder) viewHolder).mCheckBox.setChecked(true);
                } else {
                    ((FeedbackMultipleCheckFragment.RecyclerAdapter.AdapterViewHolder) viewHolder).mCheckBox.setChecked(false);
                }

                ((FeedbackMultipleCheckFragment.RecyclerAdapter.AdapterViewHolder) viewHolder).mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // Reads isChecked inside the click handler, after the check box has
                            // already toggled itself, so it gets the new state.
                            saveValueInDB(position, ((FeedbackMultipleCheckFragment.RecyclerAdapter.AdapterViewHolder) viewHolder).mCheckBox.isChecked() ? true : false);

                        } catch (Exception pE) {
                            FileLog.e(TAG, pE);
                        }
                    }
                });
            } catch (Exception pE) {
                FileLog.e(TAG, pE);
            }
        }


        /**
         * RecyclerView item view holder
         */
        public class AdapterViewHolder extends RecyclerView.ViewHolder {
            AppCompatCheckBox mCheckBox;

            public AdapterViewHolder(View itemView) {
                super(itemView);
                // The holder only caches the check box; the title and checked state are set in
                // processAdapterViewHolder.
                mCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.itemSelectionCheckBox);

            }
        }


        /**
         * Stores the tapped option's new flag, then gathers every ticked option in list order. For
         * example, with options A (id 3), B (id 7) and C (id 9), and B and C ticked, the ids
         * become "7,,9" and the titles "B,,C". This is the same ",," format that
         * getQuestionsDetails splits when it restores answers. With nothing ticked, both lists are
         * empty.
         */
        private void saveValueInDB(int mPos, boolean pIsChecked) {
            try {
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();

                mArrayListOption.get(mPos).setAnswer(String.valueOf(pIsChecked));

                for (int j = 0; j < mArrayListOption.size(); j++) {
                    if (mArrayListOption.get(j).getAnswer().equalsIgnoreCase("true")) {
                        ids.add(mArrayListOption.get(j).getAnswerID());
                        values.add(mArrayListOption.get(j).getTitle());
                    }
                }


                // Posted so the rebind of all rows runs after this click handler returns; it
                // redraws each box from its flag.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mAdapter.getItemCount() > 0) {
                                mRecyclerView.getAdapter().notifyItemRangeChanged(0, mAdapter.getItemCount());
                            }
                        } catch (Exception pE) {
                            FileLog.e(TAG, pE);
                        }
                    }
                });

                // Every option carries the same question id, so taking it from the tapped option
                // names the question.
                String mQuestId = mArrayListOption.get(mPos).getQuestionID();
                String allAnsIds = TextUtils.join(",,", ids);
                String allAnsTitles = TextUtils.join(",,", values);
                // Only these three host types receive the update; under any other host the change
                // stays in the local option list.
                if (getActivity() instanceof FeedbackActivity) {
                    ((FeedbackActivity) getActivity()).updateQuizAnsData(mQuestId, allAnsIds, allAnsTitles);
                } else if (getActivity() instanceof QuizActivity) {
                    ((QuizActivity) getActivity()).updateQuizAnsData(mQuestId, allAnsIds, allAnsTitles);
                } else if (getActivity() instanceof AssessmentQuizActivity) {
                    ((AssessmentQuizActivity) getActivity()).updateQuizAnsData(mQuestId, allAnsIds, allAnsTitles);
                }
            } catch (Exception pE) {
                FileLog.e(TAG, pE);
            }
        }

        /**
         * Always returns the single option type, whatever the position.
         */
        public int getItemTypeFromObject(int position) {
            return VIEW_TYPE_OPTION;
        }
    }
}
