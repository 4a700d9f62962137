package com.application.ui.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.application.beans.CourseTotal;
import com.application.beans.DependentBroadcastID;
import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.beans.MobcastComment;
import com.application.beans.Universal;
import com.application.sqlite.ApiManager;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DatabaseManager;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.AudioDetailActivity;
import com.application.ui.activity.AwardDetailActivity;
import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.ConferenceDetailActivity;
import com.application.ui.activity.CourseActivity;
import com.application.ui.activity.CustomLeaderboardActivity;
import com.application.ui.activity.DocDetailActivity;
import com.application.ui.activity.EventDetailActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageDetailActivity;
import com.application.ui.activity.PdfDetailActivity;
import com.application.ui.activity.PptDetailActivity;
import com.application.ui.activity.RecruitmentDetailActivity;
import com.application.ui.activity.SalesAssistDetailActivity;
import com.application.ui.activity.TextDetailActivity;
import com.application.ui.activity.TodoDetailActivity;
import com.application.ui.activity.VideoDetailActivity;
import com.application.ui.activity.XlsDetailActivity;
import com.application.ui.activity.YouTubeLiveStreamActivity;
import com.application.ui.pagerui.RoundishImageView;
import com.application.ui.view.CircleImageView;
import com.application.ui.view.DontPressWithParentImageView;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.ui.view.ProgressWheel;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.ParseUtils;
import com.application.utils.RetroFitClient;
import com.application.utils.ThemeUtils;
import com.application.utils.UserReport;
import com.application.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Feed adapter for the broadcast screen. It merges pages into one list, filters by tag and unread
 * state, and sorts newest first. It shows one row per item plus a trailing footer that drives
 * load-more. It also supplies the divider decoration with a per-row visibility rule.
 */
public class BroadcastRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        FlexibleDividerDecoration.VisibilityProvider {

    private static final String TAG = "BroadcastRecyclerAdapter";

    /**
     * Set by readchedEndOfApiPull. While false, binding the footer asks for more data.
     */
    private boolean reachedEndOfApiList = false;

    /**
     * Special rows: the trailing footer, and items whose media type has no row layout.
     */
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_NULL = 2;

    /**
     * One row type per holder class. The values only need to be distinct from each other and from
     * the special rows.
     */
    private static final int VIEW_TYPE_TEXT = 10;
    private static final int VIEW_TYPE_IMAGE = 12;
    private static final int VIEW_TYPE_VIDEO = 13;
    private static final int VIEW_TYPE_AUDIO = 14;
    private static final int VIEW_TYPE_PDF = 15;
    private static final int VIEW_TYPE_DOC = 16;
    private static final int VIEW_TYPE_PPT = 17;
    private static final int VIEW_TYPE_XLS = 18;
    private static final int VIEW_TYPE_STREAM = 19;
    private static final int VIEW_TYPE_AWARD = 20;
    private static final int VIEW_TYPE_TODO = 21;
    private static final int VIEW_TYPE_FEEDBACK = 22;
    private static final int VIEW_TYPE_COURSE = 23;
    private static final int VIEW_TYPE_ASSESSMENT = 24;
    private static final int VIEW_TYPE_EVENT = 25;
    private static final int VIEW_TYPE_CONFERENCE = 26;
    private static final int VIEW_TYPE_RECRUITMENT = 27;
    private static final int VIEW_TYPE_CUSTOMLEADERBOARD_ROUNDED = 28;
    private static final int VIEW_TYPE_CUSTOMLEADERBOARD_TILES = 29;

    private LayoutInflater mInflater = null;
    private BroadcastRecyclerActivity mActivity = null;
    private ImageLoader mImageLoader = null;

    /**
     * Tag IDs to keep. Empty means no tag filter. Matching is by substring; see filterList.
     */
    private String strFilterTagId = "";
    /**
     * When true, only unread items are displayed.
     */
    private boolean isToFilterUnread = false;


    /**
     * The inflater comes from the activity, so rows take the activity's theme. The image loader is
     * shared across the app.
     */
    public BroadcastRecyclerAdapter(BroadcastRecyclerActivity mActivityy) {
        mActivity = mActivityy;
        mInflater = LayoutInflater.from(mActivity);
        mImageLoader = ApplicationLoader.getUILImageLoader();
    }

    /**
     * Everything loaded so far, without duplicates. It is the source for filtering, for load-more
     * and for comment refresh. It shares its Universal objects with mArrayList, so changes to an
     * item show up in both.
     */
    private ArrayList<Universal> mArrayListOriginal = new ArrayList<>();
    /**
     * The filtered, sorted list that adapter positions index into. It is rebuilt from
     * mArrayListOriginal by filterListUnread and never changed in place elsewhere.
     */
    private ArrayList<Universal> mArrayList = new ArrayList<>();

    /**
     * Merges a page from the database into the unfiltered list and rebuilds the displayed list.
     * With toClearExistingArray true, the previous contents are dropped first, so the page
     * replaces the feed.
     */
    public void updateObjList(ArrayList<Universal> mArrayListFromDb, boolean toClearExistingArray) {
        if (toClearExistingArray) {
            mArrayListOriginal.clear();
        }
        // A null page counts as empty. With toClearExistingArray true, that leaves the feed empty
        // after the refilter below.
        if (mArrayListFromDb == null) {
            mArrayListFromDb = new ArrayList<>();
        }

        if (mArrayListFromDb.size() > 0) {
            for (int i = 0; i < mArrayListFromDb.size(); i++) {
                // Duplicates are judged by Universal's equals through contains. Each check scans
                // the whole list, so merging m new items into n existing ones costs about n×m
                // comparisons. Items that are already present keep their existing object.
                if (!mArrayListOriginal.contains(mArrayListFromDb.get(i))) {
                    mArrayListOriginal.add(mArrayListFromDb.get(i));
                }
            }
        }

        // Always refilters, even when nothing new was added, so the displayed list and the notify
        // stay in step with mArrayListOriginal.
        filterListUnread();
    }

    /**
     * Replaces both filter settings and refilters at once. An empty strTags means no tag filter.
     */
    public void setFilterConditions(boolean isUnread, String strTags) {
        this.isToFilterUnread = isUnread;
        this.strFilterTagId = strTags;
        filterListUnread();
    }

    /**
     * Rebuilds the displayed list from the unfiltered one using the current tag and unread
     * settings, then sorts it and refreshes the view.
     */
    public void filterListUnread() {
        try {

            // Order is tag filter, then unread filter, then sort and notify. Sorting and notifying
            // must come last so the adapter sees the finished list.
            ArrayList<Universal> mArrayListFilteredByTags = filterList();

            // If anything below throws, the catch leaves mArrayList cleared or partly filled and
            // skips the notify.
            mArrayList.clear();

            if (isToFilterUnread) {
                for (int i = 0; i < mArrayListFilteredByTags.size(); i++) {
                    if (!mArrayListFilteredByTags.get(i).getIsRead()) {
                        mArrayList.add(mArrayListFilteredByTags.get(i));
                    }
                }
            } else {
                mArrayList.addAll(mArrayListFilteredByTags);
            }

            sortListToDisplay();

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Returns a new list holding the items whose tag passes strFilterTagId. mArrayListOriginal
     * itself is never changed here.
     */
    public ArrayList<Universal> filterList() {
        ArrayList<Universal> mArrayListLocal = new ArrayList<>();
        try {

            // An empty or null filter keeps every item.
            if (TextUtils.isEmpty(strFilterTagId)) {
                mArrayListLocal.addAll(mArrayListOriginal);
            } else {
                for (int i = 0; i < mArrayListOriginal.size(); i++) {
                    // The match is a substring test on the whole filter string, not a split on
                    // separators. With the filter "12,15", items tagged "12", "1", "2" or "5" all
                    // pass. An empty tag ID matches any filter. A null tag ID makes contains
                    // throw; the catch then logs it and returns only the items gathered so far.
                    if (strFilterTagId.contains(mArrayListOriginal.get(i).getTagID())) {
                        mArrayListLocal.add(mArrayListOriginal.get(i));
                    }
                }
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }

        return mArrayListLocal;
    }

    /**
     * Sorts the displayed list, reports its size to the activity and refreshes the view.
     */
    public void sortListToDisplay() {
        // newest first
        Collections.sort(mArrayList, new Comparator<Universal>() {
            @Override
            public int compare(Universal universal1, Universal universal2) {
                // Negating compareTo reverses the order, so larger timestamps come first.
                // Collections.sort is stable, so items with equal timestamps keep the order they
                // had before sorting.
                return universal1.getUnixTimestamp().compareTo(universal2.getUnixTimestamp()) * (-1);
            }
        });

        // The activity is told the size of the displayed list, not the unfiltered one, so a filter
        // that removes everything counts as empty.
        if (mArrayList != null) {
            mActivity.setEmptyData(mArrayList.size());
        }

        processNotify();

    }

    /**
     * notifyDataSetChanged throws IllegalStateException if called while RecyclerView is computing
     * a layout or scrolling, so the call is deferred in that case.
     */
    public void processNotify() {
        if (!mActivity.mBroadcastActRecycler.isComputingLayout()) {
            notifyDataSetChanged();
        } else {
            // retry later while the recycler is busy laying out
            final Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so the retry runs on the thread
            // that called. Callers need a Looper thread, normally the main thread. The check
            // repeats every 1000 ms until layout is no longer being computed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processNotify();
                }
            }, 1000);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position, one past the end of mArrayList. It has to be checked
        // before looking up the item type, because mArrayList.get(position) would throw for that
        // index.
        if (position == getTotalSize() - 1) {
            return VIEW_TYPE_FOOTER;
        } else {
            return getItemTypeFromObject(position);
        }
    }

    /**
     * Counts one extra row for the footer only when the list has items. With 5 items the count is
     * 6 and position 5 is the footer. With 0 items the count is 0, so there is no footer and no
     * load-more trigger from binding.
     */
    private int getTotalSize() {
        int size = mArrayList.size();

        // one extra row for the footer
        if (size > 0) {
            return (size + 1);
        } else {
            return size;
        }
    }

    public int getItemTypeFromObject(int position) {
        // The leading "" turns a null type into "null" before the lookup. Each media-type code
        // maps to exactly one row type.
        int itemType = Utilities.getMediaType("" + mArrayList.get(position).getType());
        if (itemType == 13) {
            return VIEW_TYPE_EVENT;
        } else if (itemType == 17) {
            return VIEW_TYPE_RECRUITMENT;
        } else if (itemType == 36) {
            return VIEW_TYPE_CONFERENCE;
        } else if (itemType == 10) {
            return VIEW_TYPE_FEEDBACK;
        } else if (itemType == 32) {
            return VIEW_TYPE_COURSE;
        } else if (itemType == 33) {
            return VIEW_TYPE_ASSESSMENT;
        } else if (itemType == 37) {
            return VIEW_TYPE_TODO;
        } else if (itemType == 14) {
            return VIEW_TYPE_AWARD;
        } else if (itemType == 8) {
            return VIEW_TYPE_TEXT;
        } else if (itemType == 0) {
            return VIEW_TYPE_IMAGE;
        } else if (itemType == 2) {
            return VIEW_TYPE_AUDIO;
        } else if (itemType == 1) {
            return VIEW_TYPE_VIDEO;
        } else if (itemType == 4) {
            return VIEW_TYPE_PDF;
        } else if (itemType == 3) {
            return VIEW_TYPE_DOC;
        } else if (itemType == 5) {
            return VIEW_TYPE_PPT;
        } else if (itemType == 6) {
            return VIEW_TYPE_XLS;
        } else if (itemType == 9) {
            return VIEW_TYPE_STREAM;
        } else if (itemType == 39) {
            // Leaderboards have two layouts. Only a list type equal to "TileImage", ignoring case,
            // gets tiles. A null list type becomes "null" and gets the rounded layout.
            if (("" + mArrayList.get(position).getListType()).equalsIgnoreCase("TileImage")) {
                return VIEW_TYPE_CUSTOMLEADERBOARD_TILES;
            } else {
                return VIEW_TYPE_CUSTOMLEADERBOARD_ROUNDED;
            }
        } else {
            // Any media type not listed above maps to VIEW_TYPE_NULL.
            return VIEW_TYPE_NULL;
        }
    }

    /**
     * Each row type inflates its own layout, with parent passed and attachToRoot false so
     * RecyclerView can attach the view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_FOOTER) {
            return new FooterViewHolder(mInflater.inflate(R.layout.layout_broadcast_footerview, parent, false));
        } else if (viewType == VIEW_TYPE_AWARD) {
            return new AwardViewHolder(mInflater.inflate(R.layout.item_recycler_award, parent, false));
        } else if (viewType == VIEW_TYPE_TODO) {
            return new TodoViewHolder(mInflater.inflate(R.layout.item_recycler_mobcast_todo, parent, false));
        } else if (viewType == VIEW_TYPE_TEXT) {
            return new TextViewHolder(mInflater.inflate(R.layout.item_recycler_mobcast_text, parent, false));
        } else if (viewType == VIEW_TYPE_IMAGE) {
            return new ImageViewHolder(mInflater.inflate(R.layout.item_recycler_mobcast_image, parent, false));
        } else if (viewType == VIEW_TYPE_AUDIO) {
            return new AudioViewHolder(mInflater.inflate(R.layout.item_recycler_mobcast_audio, parent, false));
        } else if (viewType == VIEW_TYPE_VIDEO) {
            return new VideoViewHolder(mInflater.inflate(R.layout.item_recycler_mobcast_video, parent, false));
        } else if (viewType == VIEW_TYPE_PDF) {
            return new PdfViewHolder(mInflater.inflate(R.layout.item_recycler_mobcast_pdf, parent, false));
        } else if (viewType == VIEW_TYPE_DOC) {
            return new DocViewHolder(mInflater.inflate(R.layout.item_recycler_mobcast_doc, parent, false));
        } else if (viewType == VIEW_TYPE_PPT) {
            return new PptViewHolder(mInflater.inflate(R.layout.item_recycler_mobcast_ppt, parent, false));
        } else if (viewType == VIEW_TYPE_XLS) {
            return new XlsViewHolder(mInflater.inflate(R.layout.item_recycler_mobcast_xls, parent, false));
        } else if (viewType == VIEW_TYPE_STREAM) {
            return new YoutubeLiveStreamViewHolder(mInflater.inflate(R.layout.item_recycler_mobcast_livestream, parent, false));

        } else if (viewType == VIEW_TYPE_FEEDBACK) {
            return new FeedbackViewHolder(mInflater.inflate(R.layout.item_recycler_feedback, parent, false));
        } else if (viewType == VIEW_TYPE_COURSE) {
            return new CourseViewHolder(mInflater.inflate(R.layout.item_recycler_training_courses, parent, false));
        } else if (viewType == VIEW_TYPE_ASSESSMENT) {
            return new AssessmentViewHolder(mInflater.inflate(R.layout.item_recycler_training_courses_nolike, parent, false));

        } else if (viewType == VIEW_TYPE_EVENT) {
            return new EventViewHolder(mInflater.inflate(R.layout.item_recycler_event, parent, false));

        } else if (viewType == VIEW_TYPE_CONFERENCE) {
            return new ConferenceViewHolder(mInflater.inflate(R.layout.item_recycler_conference, parent, false));

        } else if (viewType == VIEW_TYPE_RECRUITMENT) {
            return new RecruitmentViewHolder(mInflater.inflate(R.layout.item_recycler_recruitment, parent, false));
        } else if (viewType == VIEW_TYPE_CUSTOMLEADERBOARD_ROUNDED) {
            return new CustomLeaderBoardRoundedViewHolder(mInflater.inflate(R.layout.item_recycler_customleaderboard, parent, false));
        } else if (viewType == VIEW_TYPE_CUSTOMLEADERBOARD_TILES) {
            return new CustomLeaderBoardTileViewHolder(mInflater.inflate(R.layout.item_recycler_tag_list_image, parent, false));
        }

        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder classes are siblings, so the order of these checks does not change the
        // result. Every branch except the footer indexes mArrayList, which is valid because the
        // footer sits one past its end.
        if (holder instanceof TodoViewHolder) {
            processTodoViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof AwardViewHolder) {
            processAwardViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof TextViewHolder) {
            processTextViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof ImageViewHolder) {
            processImageViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof AudioViewHolder) {
            processAudioViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof VideoViewHolder) {
            processVideoViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof PdfViewHolder) {
            processPdfViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof DocViewHolder) {
            processDocViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof PptViewHolder) {
            processPptViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof XlsViewHolder) {
            processXlsViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof YoutubeLiveStreamViewHolder) {
            processLiveStreamViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof FeedbackViewHolder) {
            processFeedbackViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof CourseViewHolder) {
            processCourseViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof AssessmentViewHolder) {
            processAssessmentViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof EventViewHolder) {
            processEventViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof RecruitmentViewHolder) {
            processRecruitmentViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof ConferenceViewHolder) {
            processConferenceViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof CustomLeaderBoardRoundedViewHolder) {
            processCustomLeaderboardRoundedViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof CustomLeaderBoardTileViewHolder) {
            processCustomLeaderboardTileViewHolder(holder, position, mArrayList.get(position));
        } else if (holder instanceof FooterViewHolder) {
            // The footer is rebound whenever it scrolls into view or any notify redraws it. Until
            // the end flag is set, each such bind asks the activity to load more. Loading is
            // therefore driven by reaching the bottom, and it can be asked for more than once.
            if (reachedEndOfApiList) {
                FooterViewHolder mHolder = ((FooterViewHolder) holder);
                mHolder.pw_loadMore.setVisibility(View.GONE);
                // The final message is chosen on the unfiltered list. With filters on, it reflects
                // whether anything was loaded at all, not what is visible.
                mHolder.tv_loadMore.setText(mArrayListOriginal.size() > 0 ? "Great! You're all caught up." : "It looks a little empty here! Check in a bit later :)");
                mHolder.tv_loadMore.setOnClickListener(null);


            } else {
                FooterViewHolder mHolder = ((FooterViewHolder) holder);
                mHolder.pw_loadMore.setVisibility(View.VISIBLE);
                mHolder.tv_loadMore.setText(Html.fromHtml(mActivity.getString(R.string.click_to_load_more)));

                // This passes the unfiltered list, not the displayed one, so the next page is
                // worked out from everything loaded so far.
                mActivity.goForLoadMoreDatabaseData(mArrayListOriginal, true, false);
            }
        }

    }

    /**
     * Delegates to getTotalSize so the count and getItemViewType agree on where the footer is.
     */
    @Override
    public int getItemCount() {
        return getTotalSize();
    }

    /**
     * This only stores the flag and does not notify. The footer switches to its final text on its
     * next bind.
     */
    public void readchedEndOfApiPull(boolean readchedEndOfApiPull) {
        this.reachedEndOfApiList = readchedEndOfApiPull;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tv_loadMore;
        ProgressWheel pw_loadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tv_loadMore = (AppCompatTextView) itemView.findViewById(R.id.tv_loadMore);
            pw_loadMore = (ProgressWheel) itemView.findViewById(R.id.pw_loadMore);
            Utilities.applyBoldFont(tv_loadMore);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tv_header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_header = (AppCompatTextView) itemView.findViewById(R.id.tv_header);
        }
    }

    /*
    BASIC VIEW HOLDERS AND SPECIFIC VIEW HOLDERS
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Count views shared by every row type, so handleViewLikeVisibility can work on any
         * holder. Each subclass looks up only the ones its layout has; the others stay null.
         */
        protected AppCompatTextView mBroadcastViewCountTv;
        protected AppCompatTextView mBroadcastShareCountTv;
        protected AppCompatTextView mBroadcastLikeCountTv;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CustomLeaderBoardTileViewHolder extends BaseViewHolder {

        AppCompatTextView customLeadList_tv_label;
        RoundishImageView iv_items;
        RelativeLayout rlayout;


        public CustomLeaderBoardTileViewHolder(View itemView) {
            super(itemView);
            rlayout = (RelativeLayout) itemView.findViewById(R.id.rlayout);
            iv_items = (RoundishImageView) itemView.findViewById(R.id.iv_items);
            customLeadList_tv_label = (AppCompatTextView) itemView.findViewById(R.id.tv_items);

        }
    }

    public class CustomLeaderBoardRoundedViewHolder extends BaseViewHolder {

        LinearLayout customLeadList_mRootLayout;
        AppCompatImageView customLeadList_iv;
        AppCompatTextView customLeadList_tv_label, customLeadList_tv_date;


        public CustomLeaderBoardRoundedViewHolder(View itemView) {
            super(itemView);
            customLeadList_mRootLayout = (LinearLayout) itemView.findViewById(R.id.customLeadList_mRootLayout);
            customLeadList_iv = (AppCompatImageView) itemView.findViewById(R.id.customLeadList_iv);
            customLeadList_tv_label = (AppCompatTextView) itemView.findViewById(R.id.customLeadList_tv_label);
            customLeadList_tv_date = (AppCompatTextView) itemView.findViewById(R.id.customLeadList_tv_date);

        }
    }

    public class AwardViewHolder extends BaseViewHolder {

        FrameLayout mRootLayout;
        View mReadStripView;
        ProgressWheel mProgressWheel;
        AppCompatTextView mAwardNameTv;
        AppCompatTextView mWinnerNameTv;
        AppCompatTextView mCongratulatedTv;
        CircleImageView mWinnerIv;
        DontPressWithParentImageView mCongratulateIv;
        DontPressWithParentImageView mMessageIv;


        public AwardViewHolder(View view) {
            super(view);
            mAwardNameTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerAwardName);
            mWinnerNameTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerAwardWinnerName);
            mProgressWheel = (ProgressWheel) view.findViewById(R.id.itemRecyclerAwardImageLoadingProgress);
            mCongratulatedTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerAwardCongratulatedTv);
            mWinnerIv = (CircleImageView) view.findViewById(R.id.itemRecyclerAwardIv);
            mCongratulateIv = (DontPressWithParentImageView) view.findViewById(R.id.itemRecyclerCongratulateIv);
            mMessageIv = (DontPressWithParentImageView) view.findViewById(R.id.itemRecyclerAwardMessageIv);
            mRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerAwardRootLayout);
            mReadStripView = (View) view.findViewById(R.id.itemRecyclerReadView);
        }
    }

    public class TodoViewHolder extends BaseViewHolder {
        FrameLayout mMobcastTodoRootLayout;
        View mMobcastTodoReadView;
        View mMobcastTodoLineView;
        ImageView mMobcastTodoIndicatorIv;
        ImageView mMobcastTodoLinkIv;
        ImageView mMobcastTodoApproveStateIv;
        AppCompatTextView mMobcastTodoTitleTv;
        AppCompatTextView mMobcastTodoApproveState;
        AppCompatTextView mMobcastTodoByTv;
        AppCompatTextView mMobcastTodoDetailQuestionCountTv;


        public TodoViewHolder(View view) {
            super(view);
            mMobcastTodoRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastTodoRootLayout);
            mMobcastTodoReadView = (View) view.findViewById(R.id.itemRecyclerMobcastTodoReadView);
            mMobcastTodoLineView = (View) view.findViewById(R.id.itemRecyclerMobcastTodoLineView);
            mMobcastTodoIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastTodoIndicatorImageView);
            mMobcastTodoLinkIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastTodoLinkTv);
            mMobcastTodoApproveStateIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastTodoStateIv);


            mMobcastTodoTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTodoTitleTv);
            mMobcastTodoApproveState = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTodoState);
            mMobcastTodoByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTodoByTv);

            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTodoViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTodoLikeCountTv);

            mMobcastTodoDetailQuestionCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTodoDetailQuestionTv);

            // INVISIBLE rather than GONE, so the strip keeps its space in the layout.
            mMobcastTodoReadView.setVisibility(View.INVISIBLE);
        }
    }

    public class FeedbackViewHolder extends BaseViewHolder {
        FrameLayout mMobcastFeedbackRootLayout;
        View mMobcastFeedbackReadView;
        View mMobcastFeedbackLineView;
        ImageView mMobcastFeedbackIndicatorIv;
        ImageView mMobcastFeedbackLinkIv;

        AppCompatTextView mMobcastFeedbackTitleTv;
        AppCompatTextView mMobcastFeedbackByTv;
        AppCompatTextView mMobcastFeedbackDetailQuestionCountTv;


        public FeedbackViewHolder(View view) {
            super(view);
            mMobcastFeedbackRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastFeedbackRootLayout);
            mMobcastFeedbackReadView = (View) view.findViewById(R.id.itemRecyclerMobcastFeedbackReadView);
            mMobcastFeedbackLineView = (View) view.findViewById(R.id.itemRecyclerMobcastFeedbackLineView);
            mMobcastFeedbackIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastFeedbackIndicatorImageView);
            mMobcastFeedbackLinkIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastFeedbackLinkTv);


            mMobcastFeedbackTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastFeedbackTitleTv);
            mMobcastFeedbackByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastFeedbackByTv);

            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastFeedbackViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastFeedbackLikeCountTv);

            mMobcastFeedbackDetailQuestionCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastFeedbackDetailQuestionTv);

            mMobcastFeedbackReadView.setVisibility(View.INVISIBLE);
            // Feedback never shows a like count. handleViewLikeVisibility likewise never makes it
            // visible for feedback items.
            mBroadcastLikeCountTv.setVisibility(View.GONE);
        }
    }

    public class CourseViewHolder extends BaseViewHolder {
        FrameLayout mTrainingCourseRootLayout;
        View mTrainingCourseReadView;
        View mTrainingCourseLineView;
        ImageView mTrainingCourseIndicatorIv;

        AppCompatTextView mTrainingCourseTitleTv;
        AppCompatTextView mTrainingCourseByTv;
        AppCompatTextView mTrainingCourseDetailQuestionCountTv;
        AppCompatTextView mTrainingCourseDetailTimerTv;
        AppCompatTextView mTrainingCourseDetailAttemptedTv;
        AppCompatTextView mTrainingCourseDetailScoreTv;

        RelativeLayout mTrainingCourseQuestionLayout;
        RelativeLayout mTrainingCourseScoreLayout;
        RelativeLayout mTrainingCourseAttemptLayout;
        RelativeLayout mTrainingCourseTimeLayout;

        public CourseViewHolder(View view) {
            super(view);
            mTrainingCourseRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerTrainingCourseRootLayout);
            mTrainingCourseReadView = (View) view.findViewById(R.id.itemRecyclerTrainingCourseReadView);
            mTrainingCourseLineView = (View) view.findViewById(R.id.itemRecyclerTrainingCourseLineView);
            mTrainingCourseIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerTrainingCourseIndicatorImageView);


            mTrainingCourseTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseTitleTv);
            mTrainingCourseByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseByTv);

            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseLikeCountTv);

            mTrainingCourseDetailQuestionCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseDetailQuestionTv);

            mTrainingCourseDetailTimerTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseDetailTimeTv);

            mTrainingCourseDetailAttemptedTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseDetailAttemptedTv);

            mTrainingCourseDetailScoreTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseDetailPointsTv);

            mTrainingCourseQuestionLayout = (RelativeLayout) view.findViewById(R.id.itemRecyclerTrainingCourseQuestionLayout);
            mTrainingCourseScoreLayout = (RelativeLayout) view.findViewById(R.id.itemRecyclerTrainingCoursePointsLayout);
            mTrainingCourseAttemptLayout = (RelativeLayout) view.findViewById(R.id.itemRecyclerTrainingCourseAttemptedLayout);

            mTrainingCourseTimeLayout = (RelativeLayout) view.findViewById(R.id.itemRecyclerTrainingCourseTimeLayout);

        }
    }

    public class AssessmentViewHolder extends BaseViewHolder {
        FrameLayout mTrainingCourseRootLayout;
        View mTrainingCourseReadView;
        View mTrainingCourseLineView;
        ImageView mTrainingCourseIndicatorIv;

        AppCompatTextView mTrainingCourseTitleTv;
        AppCompatTextView mTrainingCourseByTv;
        AppCompatTextView mTrainingCourseDetailQuestionCountTv;
        AppCompatTextView mTrainingCourseDetailTimerTv;
        AppCompatTextView mTrainingCourseDetailAttemptedTv;
        AppCompatTextView mTrainingCourseDetailScoreTv;

        RelativeLayout mTrainingCourseQuestionLayout;
        RelativeLayout mTrainingCourseScoreLayout;
        RelativeLayout mTrainingCourseAttemptLayout;
        RelativeLayout mTrainingCourseTimeLayout;

        public AssessmentViewHolder(View view) {
            super(view);
            mTrainingCourseRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerTrainingCourseRootLayout);
            mTrainingCourseReadView = (View) view.findViewById(R.id.itemRecyclerTrainingCourseReadView);
            mTrainingCourseLineView = (View) view.findViewById(R.id.itemRecyclerTrainingCourseLineView);
            mTrainingCourseIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerTrainingCourseIndicatorImageView);


            mTrainingCourseTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseTitleTv);
            mTrainingCourseByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseByTv);

            // No like view is looked up for assessments, so mBroadcastLikeCountTv stays null here.
            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseViewCountTv);
            mTrainingCourseDetailQuestionCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseDetailQuestionTv);

            mTrainingCourseDetailTimerTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseDetailTimeTv);

            mTrainingCourseDetailAttemptedTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseDetailAttemptedTv);

            mTrainingCourseDetailScoreTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerTrainingCourseDetailPointsTv);

            mTrainingCourseQuestionLayout = (RelativeLayout) view.findViewById(R.id.itemRecyclerTrainingCourseQuestionLayout);
            mTrainingCourseScoreLayout = (RelativeLayout) view.findViewById(R.id.itemRecyclerTrainingCoursePointsLayout);
            mTrainingCourseAttemptLayout = (RelativeLayout) view.findViewById(R.id.itemRecyclerTrainingCourseAttemptedLayout);
            mTrainingCourseTimeLayout = (RelativeLayout) view.findViewById(R.id.itemRecyclerTrainingCourseTimeLayout);
        }
    }

    public class EventViewHolder extends BaseViewHolder {
        FrameLayout mEventRootLayout;
        LinearLayout mEventDetailLayout;
        View mReadStripView;
        View mTimeLineView;
        ImageView mEventTextIndicatorIv;
        ImageView mEventIsGoingTextIv;

        AppCompatTextView mEventTitleTv;
        AppCompatTextView mEventByTv;
        AppCompatTextView mEventDaysHoursLeftTextTv;
        AppCompatTextView mEventAttendanceTextTv;
        AppCompatTextView mEventIsGoingTextTv;


        public EventViewHolder(View view) {
            super(view);
            mEventTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventTitleTv);
            mEventByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventByTv);
            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventLikeCountTv);
            mEventDaysHoursLeftTextTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventDetailDaysLeftTv);
            mEventAttendanceTextTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventDetailAttendanceTv);
            mEventIsGoingTextTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventDetailIsGoingTv);
            mEventTextIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerEventIndicatorImageView);
            mEventIsGoingTextIv = (ImageView) view.findViewById(R.id.itemRecyclerEventDetailIsGoingIv);
            mEventRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerEventRootLayout);
            mEventDetailLayout = (LinearLayout) view.findViewById(R.id.itemRecyclerEventDetailLayout);
            mReadStripView = (View) view.findViewById(R.id.itemRecyclerEventReadView);
            mTimeLineView = (View) view.findViewById(R.id.itemRecyclerEventLineView);
        }

    }

    public class ConferenceViewHolder extends BaseViewHolder {
        RelativeLayout itemRecyclerEventDetailAvailableLayout;
        FrameLayout mEventRootLayout;
        LinearLayout mEventDetailLayout;
        View mReadStripView;
        View mTimeLineView;
        ImageView mEventTextIndicatorIv;
        ImageView mEventIsGoingIv;

        AppCompatTextView mEventTitleTv;
        AppCompatTextView mEventByTv;

        AppCompatTextView mEventDateTextTv;
        AppCompatTextView mEventTimeTextTv;

        AppCompatTextView mEventAvailableTextTv;


        public ConferenceViewHolder(View view) {
            super(view);
            mEventTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventTitleTv);
            mEventByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventByTv);
            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventLikeCountTv);

            mEventDateTextTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventDetailDateTv);
            mEventTimeTextTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventDetailTimeTv);

            mEventAvailableTextTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerEventDetailAvailableTv);


            itemRecyclerEventDetailAvailableLayout = (RelativeLayout) view.findViewById(R.id.itemRecyclerEventDetailAvailableLayout);


            mEventTextIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerEventIndicatorImageView);
            mEventIsGoingIv = (ImageView) view.findViewById(R.id.itemRecyclerEventGoingIv);
            mEventRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerEventRootLayout);
            mEventDetailLayout = (LinearLayout) view.findViewById(R.id.itemRecyclerEventDetailLayout);
            mReadStripView = (View) view.findViewById(R.id.itemRecyclerEventReadView);
            mTimeLineView = (View) view.findViewById(R.id.itemRecyclerEventLineView);
        }

    }

    public class RecruitmentViewHolder extends BaseViewHolder {


        FrameLayout mMobcastTextRootLayout;
        View mMobcastTextReadView;
        View mMobcastTextLineView;
        ImageView mMobcastTextIndicatorIv;

        AppCompatTextView mMobcastTextTitleTv;
        AppCompatTextView mMobcastTextByTv;


        public RecruitmentViewHolder(View view) {
            super(view);


            mMobcastTextRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastTextRootLayout);
            mMobcastTextReadView = (View) view.findViewById(R.id.itemRecyclerMobcastTextReadView);
            mMobcastTextLineView = (View) view.findViewById(R.id.itemRecyclerMobcastTextLineView);
            mMobcastTextIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastTextIndicatorImageView);

            mMobcastTextTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTextTitleTv);
            mMobcastTextByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTextByTv);


            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTextViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTextLikeCountTv);
            // Recruitment is the only row that looks up a share count.
            mBroadcastShareCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTextLikeShareTv);
        }
    }

    /**
     * Base for the rows with an inline comment preview and reply box. A failed cast is logged and
     * leaves the remaining fields null.
     */
    public class MobcastCommentHolder extends BaseViewHolder {

        LinearLayout item_mobcast_comment_ll_root, item_comment_ll, item_mobcast_ll_comment;
        AppCompatTextView item_comment_tv_name, item_comment_tv_comment, item_comment_tv_comment_count;
        AppCompatEditText item_comment_et_comment;
        ImageView item_comment_iv_send;

        CircleImageView item_comment_iv;

        public MobcastCommentHolder(View itemView) {
            super(itemView);
            try {
                item_mobcast_comment_ll_root = (LinearLayout) itemView.findViewById(R.id.item_mobcast_comment_ll_root);
                item_comment_ll = (LinearLayout) itemView.findViewById(R.id.item_comment_ll);
                item_mobcast_ll_comment = (LinearLayout) itemView.findViewById(R.id.item_mobcast_ll_comment);
                item_comment_tv_name = (AppCompatTextView) itemView.findViewById(R.id.item_comment_tv_name);
                item_comment_tv_comment = (AppCompatTextView) itemView.findViewById(R.id.item_comment_tv_comment);
                item_comment_tv_comment_count = (AppCompatTextView) itemView.findViewById(R.id.item_comment_tv_comment_count);
                item_comment_et_comment = (AppCompatEditText) itemView.findViewById(R.id.item_comment_et_comment);
                item_comment_iv_send = (ImageView) itemView.findViewById(R.id.item_comment_iv_send);
                item_comment_iv = (CircleImageView) itemView.findViewById(R.id.item_comment_iv);

            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }

    public class TextViewHolder extends MobcastCommentHolder {
        FrameLayout mMobcastTextRootLayout;
        View mMobcastTextReadView;
        View mMobcastTextLineView;
        ImageView mMobcastTextIndicatorIv;
        ImageView mMobcastTextLinkTv;

        AppCompatTextView mMobcastTextTitleTv;
        AppCompatTextView mMobcastTextByTv;
        AppCompatTextView mMobcastTextSummaryTv;


        public TextViewHolder(View view) {
            super(view);


            mMobcastTextRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastTextRootLayout);
            mMobcastTextReadView = (View) view.findViewById(R.id.itemRecyclerMobcastTextReadView);
            mMobcastTextLineView = (View) view.findViewById(R.id.itemRecyclerMobcastTextLineView);
            mMobcastTextIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastTextIndicatorImageView);
            mMobcastTextLinkTv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastTextLinkTv);

            mMobcastTextTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTextTitleTv);
            mMobcastTextByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTextByTv);


            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTextViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTextLikeCountTv);

            mMobcastTextSummaryTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastTextSummaryTv);

            mMobcastTextReadView.setVisibility(View.INVISIBLE);
        }
    }

    public class ImageViewHolder extends MobcastCommentHolder {
        FrameLayout mMobcastImageRootLayout;
        View mMobcastImageReadView;
        View mMobcastImageLineView;
        ImageView mMobcastImageIndicatorIv;
        ImageView mMobcastImageLinkTv;

        ImageView mMobcastImageMainImageViewIv;

        ProgressWheel mMobcastImageProgressWheel;

        AppCompatTextView mMobcastImageTitleTv;
        AppCompatTextView mMobcastImageByTv;


        public ImageViewHolder(View view) {
            super(view);


            mMobcastImageRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastImageRootLayout);
            mMobcastImageReadView = (View) view.findViewById(R.id.itemRecyclerMobcastImageReadView);
            mMobcastImageLineView = (View) view.findViewById(R.id.itemRecyclerMobcastImageLineView);
            mMobcastImageIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastImageIndicatorImageView);

            mMobcastImageMainImageViewIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastImageMainImageIv);


            mMobcastImageTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastImageTitleTv);
            mMobcastImageByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastImageByTv);


            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastImageViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastImageLikeCountTv);
            mMobcastImageLinkTv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastImageLinkTv);
            mMobcastImageProgressWheel = (ProgressWheel) view.findViewById(R.id.itemRecyclerMobcastImageLoadingProgress);

            mMobcastImageReadView.setVisibility(View.INVISIBLE);
        }
    }


    public class AudioViewHolder extends MobcastCommentHolder {
        FrameLayout mMobcastAudioRootLayout;
        View mMobcastAudioReadView;
        View mMobcastAudioLineView;
        ImageView mMobcastAudioIndicatorIv;

        ImageView mMobcastAudioFileTypeIv;
        AppCompatTextView mMobcastAudioTitleTv;
        AppCompatTextView mMobcastAudioByTv;
        ImageView mMobcastAudioLinkTv;
        AppCompatTextView mMobcastAudioViewFileNameTv;
        AppCompatTextView mMobcastAudioViewDurationTv;
        AppCompatTextView mMobcastAudioSummaryTv;


        public AudioViewHolder(View view) {
            super(view);


            mMobcastAudioRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastAudioRootLayout);
            mMobcastAudioReadView = (View) view.findViewById(R.id.itemRecyclerMobcastAudioReadView);
            mMobcastAudioLineView = (View) view.findViewById(R.id.itemRecyclerMobcastAudioLineView);
            mMobcastAudioIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastAudioIndicatorImageView);


            mMobcastAudioFileTypeIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastAudioDetailFileTypeIv);
            mMobcastAudioTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastAudioTitleTv);
            mMobcastAudioByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastAudioByTv);

            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastAudioViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastAudioLikeCountTv);
            mMobcastAudioLinkTv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastAudioLinkTv);
            mMobcastAudioViewDurationTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastAudioDetailFileInfoDetailTv);
            mMobcastAudioViewFileNameTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastAudioDetailFileInfoNameTv);

            mMobcastAudioSummaryTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastAudioSummaryTv);

            mMobcastAudioReadView.setVisibility(View.INVISIBLE);
        }
    }

    public class VideoViewHolder extends MobcastCommentHolder {

        FrameLayout mMobcastVideoRootLayout;
        View mMobcastVideoReadView;
        View mMobcastVideoLineView;
        ImageView mMobcastVideoIndicatorIv;

        ImageView mMobcastVideoThumbnailIv;
        ImageView mMobcastVideoPlayIv;
        AppCompatTextView mMobcastVideoTitleTv;
        AppCompatTextView mMobcastVideoByTv;
        ImageView mMobcastVideoLinkTv;
        AppCompatTextView mMobcastVideoViewDurationTv;
        ProgressWheel mMobcastVideoLoadingProgress;


        public VideoViewHolder(View view) {
            super(view);
            mMobcastVideoRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastVideoRootLayout);
            mMobcastVideoReadView = (View) view.findViewById(R.id.itemRecyclerMobcastVideoReadView);
            mMobcastVideoLineView = (View) view.findViewById(R.id.itemRecyclerMobcastVideoLineView);
            mMobcastVideoIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastVideoIndicatorImageView);


            mMobcastVideoThumbnailIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastVideoThumbnailImageIv);
            mMobcastVideoPlayIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastVideoPlayImageIv);

            mMobcastVideoTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastVideoTitleTv);
            mMobcastVideoByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastVideoByTv);

            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastVideoViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastVideoLikeCountTv);

            mMobcastVideoLinkTv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastVideoLinkTv);
            mMobcastVideoViewDurationTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastVideoDurationTv);
            mMobcastVideoLoadingProgress = (ProgressWheel) view.findViewById(R.id.itemRecyclerMobcastVideoLoadingProgress);

            mMobcastVideoReadView.setVisibility(View.INVISIBLE);

        }
    }

    public class PdfViewHolder extends MobcastCommentHolder {
        FrameLayout mMobcastPdfRootLayout;
        View mMobcastPdfReadView;
        View mMobcastPdfLineView;
        ImageView mMobcastPdfIndicatorIv;

        ImageView mMobcastPdfFileTypeIv;

        AppCompatTextView mMobcastPdfTitleTv;
        AppCompatTextView mMobcastPdfByTv;
        ImageView mMobcastPdfLinkTv;
        AppCompatTextView mMobcastPdfViewFileMetaTv;
        AppCompatTextView mMobcastPdfViewFileNameTv;


        public PdfViewHolder(View view) {
            super(view);
            mMobcastPdfRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastPdfRootLayout);
            mMobcastPdfReadView = (View) view.findViewById(R.id.itemRecyclerMobcastPdfReadView);
            mMobcastPdfLineView = (View) view.findViewById(R.id.itemRecyclerMobcastPdfLineView);
            mMobcastPdfIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastPdfIndicatorImageView);

            mMobcastPdfFileTypeIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastPdfDetailFileTypeIv);
            mMobcastPdfTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPdfTitleTv);
            mMobcastPdfByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPdfByTv);


            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPdfViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPdfLikeCountTv);
            mMobcastPdfLinkTv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastPdfLinkTv);
            mMobcastPdfViewFileMetaTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPdfDetailFileInfoDetailTv);
            mMobcastPdfViewFileNameTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPdfDetailFileInfoNameTv);

            mMobcastPdfReadView.setVisibility(View.INVISIBLE);
        }
    }

    public class DocViewHolder extends MobcastCommentHolder {
        FrameLayout mMobcastDocRootLayout;
        View mMobcastDocReadView;
        View mMobcastDocLineView;
        ImageView mMobcastDocIndicatorIv;

        ImageView mMobcastDocFileTypeIv;
        AppCompatTextView mMobcastDocTitleTv;
        AppCompatTextView mMobcastDocByTv;
        ImageView mMobcastDocLinkTv;
        AppCompatTextView mMobcastDocViewFileMetaTv;
        AppCompatTextView mMobcastDocViewFileNameTv;


        public DocViewHolder(View view) {
            super(view);
            mMobcastDocRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastDocRootLayout);
            mMobcastDocReadView = (View) view.findViewById(R.id.itemRecyclerMobcastDocReadView);
            mMobcastDocLineView = (View) view.findViewById(R.id.itemRecyclerMobcastDocLineView);
            mMobcastDocIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastDocIndicatorImageView);

            mMobcastDocFileTypeIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastDocDetailFileTypeIv);
            mMobcastDocTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastDocTitleTv);
            mMobcastDocByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastDocByTv);


            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastDocViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastDocLikeCountTv);
            mMobcastDocLinkTv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastDocLinkTv);
            mMobcastDocViewFileMetaTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastDocDetailFileInfoDetailTv);
            mMobcastDocViewFileNameTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastDocDetailFileInfoNameTv);

            mMobcastDocReadView.setVisibility(View.INVISIBLE);
        }
    }

    public class PptViewHolder extends MobcastCommentHolder {
        FrameLayout mMobcastPptRootLayout;
        View mMobcastPptReadView;
        View mMobcastPptLineView;
        ImageView mMobcastPptIndicatorIv;

        ImageView mMobcastPptFileTypeIv;
        AppCompatTextView mMobcastPptTitleTv;
        AppCompatTextView mMobcastPptByTv;
        ImageView mMobcastPptLinkTv;
        AppCompatTextView mMobcastPptViewFileMetaTv;
        AppCompatTextView mMobcastPptViewFileNameTv;


        public PptViewHolder(View view) {
            super(view);
            mMobcastPptRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastPptRootLayout);
            mMobcastPptReadView = (View) view.findViewById(R.id.itemRecyclerMobcastPptReadView);
            mMobcastPptLineView = (View) view.findViewById(R.id.itemRecyclerMobcastPptLineView);
            mMobcastPptIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastPptIndicatorImageView);

            mMobcastPptFileTypeIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastPptDetailFileTypeIv);
            mMobcastPptTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPptTitleTv);
            mMobcastPptByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPptByTv);


            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPptViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPptLikeCountTv);
            mMobcastPptLinkTv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastPptLinkTv);
            mMobcastPptViewFileMetaTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPptDetailFileInfoDetailTv);
            mMobcastPptViewFileNameTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastPptDetailFileInfoNameTv);

            mMobcastPptReadView.setVisibility(View.INVISIBLE);
        }
    }

    public class XlsViewHolder extends MobcastCommentHolder {
        FrameLayout mMobcastXlsRootLayout;
        View mMobcastXlsReadView;
        View mMobcastXlsLineView;
        ImageView mMobcastXlsIndicatorIv;

        ImageView mMobcastXlsFileTypeIv;
        AppCompatTextView mMobcastXlsTitleTv;
        AppCompatTextView mMobcastXlsByTv;
        ImageView mMobcastXlsLinkTv;
        AppCompatTextView mMobcastXlsViewFileMetaTv;
        AppCompatTextView mMobcastXlsViewFileNameTv;


        public XlsViewHolder(View view) {
            super(view);
            mMobcastXlsRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastXlsRootLayout);
            mMobcastXlsReadView = (View) view.findViewById(R.id.itemRecyclerMobcastXlsReadView);
            mMobcastXlsLineView = (View) view.findViewById(R.id.itemRecyclerMobcastXlsLineView);
            mMobcastXlsIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastXlsIndicatorImageView);

            mMobcastXlsFileTypeIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastXlsDetailFileTypeIv);
            mMobcastXlsTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastXlsTitleTv);
            mMobcastXlsByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastXlsByTv);

            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastXlsViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastXlsLikeCountTv);
            mMobcastXlsLinkTv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastXlsLinkTv);
            mMobcastXlsViewFileMetaTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastXlsDetailFileInfoDetailTv);
            mMobcastXlsViewFileNameTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastXlsDetailFileInfoNameTv);

            mMobcastXlsReadView.setVisibility(View.INVISIBLE);
        }
    }

    public class YoutubeLiveStreamViewHolder extends MobcastCommentHolder {
        FrameLayout mMobcastLiveRootLayout;
        View mMobcastLiveReadView;
        View mMobcastLiveLineView;
        ImageView mMobcastLiveIndicatorIv;
        ImageView mMobcastLiveThumbnailIv;
        ImageView mMobcastLivePlayIv;
        AppCompatTextView mMobcastLiveTitleTv;
        AppCompatTextView mMobcastLiveByTv;
        ImageView mMobcastLiveLinkTv;
        AppCompatTextView mMobcastLiveViewDurationTv;


        public YoutubeLiveStreamViewHolder(View view) {
            super(view);
            mMobcastLiveRootLayout = (FrameLayout) view.findViewById(R.id.itemRecyclerMobcastLiveRootLayout);
            mMobcastLiveReadView = (View) view.findViewById(R.id.itemRecyclerMobcastLiveReadView);
            mMobcastLiveLineView = (View) view.findViewById(R.id.itemRecyclerMobcastLiveLineView);
            mMobcastLiveIndicatorIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastLiveIndicatorImageView);


            mMobcastLiveThumbnailIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastLiveThumbnailImageIv);
            mMobcastLivePlayIv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastLivePlayImageIv);

            mMobcastLiveTitleTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastLiveTitleTv);
            mMobcastLiveByTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastLiveByTv);

            mBroadcastViewCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastLiveViewCountTv);
            mBroadcastLikeCountTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastLiveLikeCountTv);
            mMobcastLiveLinkTv = (ImageView) view.findViewById(R.id.itemRecyclerMobcastLiveLinkTv);
            mMobcastLiveViewDurationTv = (AppCompatTextView) view.findViewById(R.id.itemRecyclerMobcastLiveDurationTv);

            mMobcastLiveReadView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every binder runs inside one try block. The first exception logs and skips all later steps
     * for that row, so the order of steps decides what a bad field still lets through.
     */
    private void processTextViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            TextViewHolder mHolder = ((TextViewHolder) holder);
            mHolder.mMobcastTextTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastTextByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            mHolder.mMobcastTextSummaryTv.setText(mObj.getDescription());


            if (!mObj.getIsRead()) {
                mHolder.mMobcastTextIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_text_focused));
            } else {
                mHolder.mMobcastTextIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_text_normal));
            }

            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            if (TextUtils.isEmpty(mObj.getLink())) {
                mHolder.mMobcastTextLinkTv.setVisibility(View.GONE);
            } else {
                mHolder.mMobcastTextLinkTv.setVisibility(View.VISIBLE);
            }

            mHolder.mMobcastTextRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, TextDetailActivity.class);
                    goForDetailsScreen(position, intent, "mobcast", mObj);
                }
            });

            proceedForMobcastComments(mHolder, position, mObj);
            handleViewLikeVisibility(mHolder, position, mObj);


            // 8 is the same media-type code that getItemTypeFromObject maps to VIEW_TYPE_TEXT. The
            // image, audio, video, PDF, DOC, PPT, XLS, live stream, feedback, course, assessment
            // and recruitment binders pass their own codes the same way.
            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastTextReadView,
                    mHolder.mMobcastTextLineView,
                    mHolder.mMobcastTextRootLayout,
                    mHolder.mMobcastTextTitleTv,
                    mHolder.mMobcastTextByTv,
                    mHolder.mMobcastTextIndicatorIv,
                    8,
                    mObj.getIsRead()

            );
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processImageViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            ImageViewHolder mHolder = ((ImageViewHolder) holder);
            mHolder.mMobcastImageTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastImageByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            if (!mObj.getIsRead()) {
                mHolder.mMobcastImageIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_image_focus));
            } else {
                mHolder.mMobcastImageIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_image_normal));
            }


            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            if (TextUtils.isEmpty(mObj.getLink())) {
                mHolder.mMobcastImageLinkTv.setVisibility(View.GONE);
            } else {
                mHolder.mMobcastImageLinkTv.setVisibility(View.VISIBLE);
            }

            mHolder.mMobcastImageRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ImageDetailActivity.class);
                    goForDetailsScreen(position, intent, "mobcast", mObj);
                }
            });

            proceedForMobcastComments(mHolder, position, mObj);

            handleViewLikeVisibility(mHolder, position, mObj);
            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastImageReadView,
                    mHolder.mMobcastImageLineView,
                    mHolder.mMobcastImageRootLayout,
                    mHolder.mMobcastImageTitleTv,
                    mHolder.mMobcastImageByTv,
                    mHolder.mMobcastImageIndicatorIv,
                    0,
                    mObj.getIsRead()

            );
            // Uses the first file entry. An empty list throws here, but this is the last step, so
            // only the picture is skipped.
            final String mThumbnailPath = mObj.getmArrayListFileInfo().get(0).getThumbnailURLPath();
            // A copy on disk is used when present. Otherwise the thumbnail is downloaded and
            // written to this path, so later binds read it from disk.
            if (Utilities.checkIfFileExists(mThumbnailPath)) {
                mHolder.mMobcastImageMainImageViewIv.setImageURI(Uri.parse(mThumbnailPath));
            } else {
                mImageLoader.displayImage(mObj.getmArrayListFileInfo().get(0).getThumbnailURL(), mHolder.mMobcastImageMainImageViewIv, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        // The progress wheel takes the image's place while loading. Failure or
                        // cancel brings the image back with a placeholder.
                        mHolder.mMobcastImageProgressWheel.setVisibility(View.VISIBLE);
                        mHolder.mMobcastImageMainImageViewIv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        mHolder.mMobcastImageProgressWheel.setVisibility(View.GONE);
                        mHolder.mMobcastImageMainImageViewIv.setVisibility(View.VISIBLE);
                        mHolder.mMobcastImageMainImageViewIv.setImageResource(R.drawable.placeholder_icon);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        mHolder.mMobcastImageProgressWheel.setVisibility(View.GONE);
                        mHolder.mMobcastImageMainImageViewIv.setVisibility(View.VISIBLE);
                        // Saves the download to the same path checked above, so the next bind
                        // skips the network.
                        Utilities.writeBitmapToSDCard(bitmap, mThumbnailPath);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        mHolder.mMobcastImageProgressWheel.setVisibility(View.GONE);
                        mHolder.mMobcastImageMainImageViewIv.setVisibility(View.VISIBLE);
                        mHolder.mMobcastImageMainImageViewIv.setImageResource(R.drawable.placeholder_icon);
                    }
                });
            }


        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processAudioViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            AudioViewHolder mHolder = ((AudioViewHolder) holder);
            mHolder.mMobcastAudioTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastAudioByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            mHolder.mMobcastAudioSummaryTv.setText(mObj.getDescription());

            if (!mObj.getIsRead()) {
                mHolder.mMobcastAudioIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_audio_focused));
            } else {
                mHolder.mMobcastAudioIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_audio_normal));
            }


            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            if (TextUtils.isEmpty(mObj.getLink())) {
                mHolder.mMobcastAudioLinkTv.setVisibility(View.GONE);
            } else {
                mHolder.mMobcastAudioLinkTv.setVisibility(View.VISIBLE);
            }

            // The duration is set only when present, and the name is always taken from the first
            // file. An empty file list throws here and skips the rest of this binder.
            if (!TextUtils.isEmpty(mObj.getmArrayListFileInfo().get(0).getDuration()))
                mHolder.mMobcastAudioViewDurationTv.setText(mObj.getmArrayListFileInfo().get(0).getDuration());

            mHolder.mMobcastAudioViewFileNameTv.setText(mObj.getmArrayListFileInfo().get(0).getName());

            mHolder.mMobcastAudioRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, AudioDetailActivity.class);
                    goForDetailsScreen(position, intent, "mobcast", mObj);
                }
            });

            proceedForMobcastComments(mHolder, position, mObj);
            handleViewLikeVisibility(mHolder, position, mObj);
            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastAudioReadView,
                    mHolder.mMobcastAudioLineView,
                    mHolder.mMobcastAudioRootLayout,
                    mHolder.mMobcastAudioTitleTv,
                    mHolder.mMobcastAudioByTv,
                    mHolder.mMobcastAudioIndicatorIv,
                    2,
                    mObj.getIsRead()

            );
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processVideoViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {
            VideoViewHolder mHolder = ((VideoViewHolder) holder);

            mHolder.mMobcastVideoTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastVideoByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            if (!mObj.getIsRead()) {
                mHolder.mMobcastVideoIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_video_focused));
            } else {
                mHolder.mMobcastVideoIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_video_normal));
            }


            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            if (TextUtils.isEmpty(mObj.getLink())) {
                mHolder.mMobcastVideoLinkTv.setVisibility(View.GONE);
            } else {
                mHolder.mMobcastVideoLinkTv.setVisibility(View.VISIBLE);
            }

            // The inner try keeps a bad file entry from stopping the click listener, comments and
            // theme below.
            try {
                if (mObj.getmArrayListFileInfo().size() > 0 && !TextUtils.isEmpty(mObj.getmArrayListFileInfo().get(0).getDuration()))
                    mHolder.mMobcastVideoViewDurationTv.setText(mObj.getmArrayListFileInfo().get(0).getDuration());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            mHolder.mMobcastVideoRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, VideoDetailActivity.class);
                    goForDetailsScreen(position, intent, "mobcast", mObj);
                }
            });

            proceedForMobcastComments(mHolder, position, mObj);
            handleViewLikeVisibility(mHolder, position, mObj);

            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastVideoReadView,
                    mHolder.mMobcastVideoLineView,
                    mHolder.mMobcastVideoRootLayout,
                    mHolder.mMobcastVideoTitleTv,
                    mHolder.mMobcastVideoByTv,
                    mHolder.mMobcastVideoIndicatorIv,
                    1,
                    mObj.getIsRead()

            );
            // Unlike the image binder, the size is checked, so a video with no files simply shows
            // no thumbnail.
            if (mObj.getmArrayListFileInfo().size() > 0) {

                final String mThumbnailPath = mObj.getmArrayListFileInfo().get(0).getThumbnailURLPath();
                if (Utilities.checkIfFileExists(mThumbnailPath)) {
                    mHolder.mMobcastVideoThumbnailIv.setImageURI(Uri.parse(mThumbnailPath));
                } else {
                    mImageLoader.displayImage(mObj.getmArrayListFileInfo().get(0).getThumbnailURL(), mHolder.mMobcastVideoThumbnailIv, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            mHolder.mMobcastVideoLoadingProgress.setVisibility(View.VISIBLE);
                            mHolder.mMobcastVideoThumbnailIv.setVisibility(View.GONE);
                            mHolder.mMobcastVideoPlayIv.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            mHolder.mMobcastVideoLoadingProgress.setVisibility(View.GONE);
                            mHolder.mMobcastVideoThumbnailIv.setVisibility(View.VISIBLE);
                            mHolder.mMobcastVideoPlayIv.setVisibility(View.VISIBLE);
                            mHolder.mMobcastVideoThumbnailIv.setImageResource(R.drawable.placeholder_icon);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            mHolder.mMobcastVideoLoadingProgress.setVisibility(View.GONE);
                            mHolder.mMobcastVideoThumbnailIv.setVisibility(View.VISIBLE);
                            mHolder.mMobcastVideoPlayIv.setVisibility(View.VISIBLE);
                            Utilities.writeBitmapToSDCard(bitmap, mThumbnailPath);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            mHolder.mMobcastVideoLoadingProgress.setVisibility(View.GONE);
                            mHolder.mMobcastVideoThumbnailIv.setVisibility(View.VISIBLE);
                            mHolder.mMobcastVideoPlayIv.setVisibility(View.VISIBLE);
                            mHolder.mMobcastVideoThumbnailIv.setImageResource(R.drawable.placeholder_icon);
                        }
                    });

                }
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processPdfViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {
            PdfViewHolder mHolder = ((PdfViewHolder) holder);
            mHolder.mMobcastPdfTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastPdfByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            if (!mObj.getIsRead()) {
                mHolder.mMobcastPdfIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_pdf_focused));
            } else {
                mHolder.mMobcastPdfIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_pdf_normal));
            }


            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            if (TextUtils.isEmpty(mObj.getLink())) {
                mHolder.mMobcastPdfLinkTv.setVisibility(View.GONE);
            } else {
                mHolder.mMobcastPdfLinkTv.setVisibility(View.VISIBLE);
            }

            // The first file supplies the name and the page count. An empty list throws here and
            // skips the listener, comments and theme.
            mHolder.mMobcastPdfViewFileNameTv.setText(mObj.getmArrayListFileInfo().get(0).getName());
            mHolder.mMobcastPdfViewFileMetaTv.setText(mObj.getmArrayListFileInfo().get(0).getPageCount());

            mHolder.mMobcastPdfRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, PdfDetailActivity.class);
                    goForDetailsScreen(position, intent, "mobcast", mObj);
                }
            });

            proceedForMobcastComments(mHolder, position, mObj);
            handleViewLikeVisibility(mHolder, position, mObj);

            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastPdfReadView,
                    mHolder.mMobcastPdfLineView,
                    mHolder.mMobcastPdfRootLayout,
                    mHolder.mMobcastPdfTitleTv,
                    mHolder.mMobcastPdfByTv,
                    mHolder.mMobcastPdfIndicatorIv,
                    4,
                    mObj.getIsRead()

            );
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processPptViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {
            PptViewHolder mHolder = ((PptViewHolder) holder);
            mHolder.mMobcastPptTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastPptByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            if (!mObj.getIsRead()) {
                mHolder.mMobcastPptIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_ppt_focused));
            } else {
                mHolder.mMobcastPptIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_ppt_normal));
            }


            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            if (TextUtils.isEmpty(mObj.getLink())) {
                mHolder.mMobcastPptLinkTv.setVisibility(View.GONE);
            } else {
                mHolder.mMobcastPptLinkTv.setVisibility(View.VISIBLE);
            }

            mHolder.mMobcastPptViewFileNameTv.setText(mObj.getmArrayListFileInfo().get(0).getName());
            mHolder.mMobcastPptViewFileMetaTv.setText(mObj.getmArrayListFileInfo().get(0).getPageCount());

            mHolder.mMobcastPptRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, PptDetailActivity.class);
                    goForDetailsScreen(position, intent, "mobcast", mObj);
                }
            });

            proceedForMobcastComments(mHolder, position, mObj);
            handleViewLikeVisibility(mHolder, position, mObj);

            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastPptReadView,
                    mHolder.mMobcastPptLineView,
                    mHolder.mMobcastPptRootLayout,
                    mHolder.mMobcastPptTitleTv,
                    mHolder.mMobcastPptByTv,
                    mHolder.mMobcastPptIndicatorIv,
                    5,
                    mObj.getIsRead()

            );
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    private void processDocViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            DocViewHolder mHolder = ((DocViewHolder) holder);
            mHolder.mMobcastDocTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastDocByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            if (!mObj.getIsRead()) {
                mHolder.mMobcastDocIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_doc_focus));
            } else {
                mHolder.mMobcastDocIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_doc_normal));
            }


            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            if (TextUtils.isEmpty(mObj.getLink())) {
                mHolder.mMobcastDocLinkTv.setVisibility(View.GONE);
            } else {
                mHolder.mMobcastDocLinkTv.setVisibility(View.VISIBLE);
            }

            mHolder.mMobcastDocViewFileNameTv.setText(mObj.getmArrayListFileInfo().get(0).getName());
            mHolder.mMobcastDocViewFileMetaTv.setText(mObj.getmArrayListFileInfo().get(0).getPageCount());


            mHolder.mMobcastDocRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, DocDetailActivity.class);
                    goForDetailsScreen(position, intent, "mobcast", mObj);
                }
            });

            proceedForMobcastComments(mHolder, position, mObj);
            handleViewLikeVisibility(mHolder, position, mObj);

            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastDocReadView,
                    mHolder.mMobcastDocLineView,
                    mHolder.mMobcastDocRootLayout,
                    mHolder.mMobcastDocTitleTv,
                    mHolder.mMobcastDocByTv,
                    mHolder.mMobcastDocIndicatorIv,
                    3,
                    mObj.getIsRead()

            );
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processXlsViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            XlsViewHolder mHolder = ((XlsViewHolder) holder);
            mHolder.mMobcastXlsTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastXlsByTv.setText(mObj.getBy());
            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            if (!mObj.getIsRead()) {
                mHolder.mMobcastXlsIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_xls_focused));
            } else {
                mHolder.mMobcastXlsIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_xls_normal));
            }


            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            if (TextUtils.isEmpty(mObj.getLink())) {
                mHolder.mMobcastXlsLinkTv.setVisibility(View.GONE);
            } else {
                mHolder.mMobcastXlsLinkTv.setVisibility(View.VISIBLE);
            }

            mHolder.mMobcastXlsViewFileNameTv.setText(mObj.getmArrayListFileInfo().get(0).getName());
            mHolder.mMobcastXlsViewFileMetaTv.setText(mObj.getmArrayListFileInfo().get(0).getPageCount());


            mHolder.mMobcastXlsRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, XlsDetailActivity.class);
                    goForDetailsScreen(position, intent, "mobcast", mObj);
                }
            });

            proceedForMobcastComments(mHolder, position, mObj);
            handleViewLikeVisibility(mHolder, position, mObj);

            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastXlsReadView,
                    mHolder.mMobcastXlsLineView,
                    mHolder.mMobcastXlsRootLayout,
                    mHolder.mMobcastXlsTitleTv,
                    mHolder.mMobcastXlsByTv,
                    mHolder.mMobcastXlsIndicatorIv,
                    6,
                    mObj.getIsRead()

            );

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processLiveStreamViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            YoutubeLiveStreamViewHolder mHolder = ((YoutubeLiveStreamViewHolder) holder);
            mHolder.mMobcastLiveTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastLiveByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            if (!mObj.getIsRead()) {
                mHolder.mMobcastLiveIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_live_stream_focused));
            } else {
                mHolder.mMobcastLiveIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_live_stream_normal));
            }


            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            if (TextUtils.isEmpty(mObj.getLink())) {
                mHolder.mMobcastLiveLinkTv.setVisibility(View.GONE);
            } else {
                mHolder.mMobcastLiveLinkTv.setVisibility(View.VISIBLE);
            }


            mHolder.mMobcastLiveRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, YouTubeLiveStreamActivity.class);
                    goForDetailsScreen(position, intent, "mobcast", mObj);
                }
            });

            proceedForMobcastComments(mHolder, position, mObj);
            handleViewLikeVisibility(mHolder, position, mObj);

            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastLiveReadView,
                    mHolder.mMobcastLiveLineView,
                    mHolder.mMobcastLiveRootLayout,
                    mHolder.mMobcastLiveTitleTv,
                    mHolder.mMobcastLiveByTv,
                    mHolder.mMobcastLiveIndicatorIv,
                    9,
                    mObj.getIsRead()

            );
            // The first file entry must exist, or the thumbnail step throws. It is the last step,
            // so nothing else is lost.
            final String mThumbnailPath = mObj.getmArrayListFileInfo().get(0).getThumbnailURLPath();
            // The thumbnail is loaded only when a local path is known, because the download is
            // written back to that path.
            if (!TextUtils.isEmpty(mThumbnailPath))
                if (Utilities.checkIfFileExists(mThumbnailPath)) {
                    mHolder.mMobcastLiveThumbnailIv.setImageURI(Uri.parse(mThumbnailPath));
                } else {

                    mImageLoader.displayImage(mObj.getmArrayListFileInfo().get(0).getThumbnailURL(), mHolder.mMobcastLiveThumbnailIv, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            mHolder.mMobcastLiveThumbnailIv.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            mHolder.mMobcastLiveThumbnailIv.setVisibility(View.VISIBLE);
                            // Failure and cancel fall back to the stream thumbnail, not the
                            // general placeholder.
                            mHolder.mMobcastLiveThumbnailIv.setImageResource(R.drawable.livestream_thumbnail);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            mHolder.mMobcastLiveThumbnailIv.setVisibility(View.VISIBLE);

                            Utilities.writeBitmapToSDCard(bitmap, mThumbnailPath);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            mHolder.mMobcastLiveThumbnailIv.setVisibility(View.VISIBLE);
                            mHolder.mMobcastLiveThumbnailIv.setImageResource(R.drawable.livestream_thumbnail);
                        }
                    });

                }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processAwardViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            AwardViewHolder mHolder = ((AwardViewHolder) holder);

            mHolder.mAwardNameTv.setText(mObj.getTitle());
            mHolder.mWinnerNameTv.setText(mObj.getAwardReceiverName());


            if (mObj.getIsCongratulated()) {
                mHolder.mCongratulateIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_award_cong_selected));
            } else {
                mHolder.mCongratulateIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_award_cong_normal));
            }

            if (mObj.getIsMessaged()) {
                mHolder.mMessageIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_birthday_message_focused));
            } else {
                mHolder.mMessageIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_birthday_message_normal));
            }

            // Archived awards hide both action buttons. The listeners below are attached only when
            // the award is not archived.
            if (mObj != null && mObj.getIsArchived()) {
                mHolder.mCongratulateIv.setVisibility(View.GONE);
                mHolder.mMessageIv.setVisibility(View.GONE);
            }

            // The label is set only when a count is present. Any failure in formatting is ignored.
            if (!TextUtils.isEmpty(mObj.getCongratulatedCount())) {
                try {
                    mHolder.mCongratulatedTv.setText(getCongratulateCount(mObj.getCongratulatedCount()));
                } catch (Exception e) { }
            }

            ThemeUtils.applyThemeItemAward(mActivity,
                    0,

                    mHolder.mReadStripView,
                    mHolder.mRootLayout,
                    mHolder.mWinnerNameTv,
                    mHolder.mCongratulateIv,
                    mHolder.mMessageIv,
                    mObj.getIsRead(),
                    mObj.getIsCongratulated()
            );
            Utilities.applyBoldFont(mHolder.mWinnerNameTv);

            try {

                ArrayList<FileInfo> mArrayFileInfo = mObj.getmArrayListFileInfo();

                if (mArrayFileInfo.size() > 0) {

                    // Award pictures use the full remote file and its local path, not a thumbnail.
                    final String mThumbnailPath = mArrayFileInfo.get(0).getRemoteURLPath();
                    if (Utilities.checkIfFileExists(mThumbnailPath)) {
                        mHolder.mWinnerIv.setImageURI(Uri.parse(mThumbnailPath));
                    } else {
                        mImageLoader.displayImage(mArrayFileInfo.get(0).getRemoteURL(),
                                mHolder.mWinnerIv,
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                        mHolder.mProgressWheel.setVisibility(View.VISIBLE);
                                        mHolder.mWinnerIv.setVisibility(View.GONE);

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                        mHolder.mProgressWheel.setVisibility(View.GONE);
                                        mHolder.mWinnerIv.setVisibility(View.VISIBLE);
                                        mHolder.mWinnerIv.setImageResource(R.drawable.ic_sample_picture);
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        mHolder.mProgressWheel.setVisibility(View.GONE);
                                        mHolder.mWinnerIv.setVisibility(View.VISIBLE);

                                        Utilities.writeBitmapToSDCard(bitmap, mThumbnailPath);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                        mHolder.mProgressWheel.setVisibility(View.GONE);
                                        mHolder.mWinnerIv.setVisibility(View.VISIBLE);
                                        mHolder.mWinnerIv.setImageResource(R.drawable.ic_sample_picture);
                                    }
                                });
                    }
                } else {
                    // With no file entry, the sample picture is shown and the loading wheel
                    // hidden.
                    mHolder.mProgressWheel.setVisibility(View.GONE);
                    mHolder.mWinnerIv.setVisibility(View.VISIBLE);
                    mHolder.mWinnerIv.setImageResource(R.drawable.ic_sample_picture);

                }

            } catch (Exception ee) {
                FileLog.e(TAG, ee);
            }

            mHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The read flag is set in memory and redrawn before leaving, so the row
                    // already looks read on return. This happens before the linked-broadcast
                    // check, so it applies even when that check shows the dialog instead.
                    mObj.setIsRead(true);
                    notifyDataSetChanged();

                    Intent intent = new Intent(mActivity, AwardDetailActivity.class);
                    goForDetailsScreen(position, intent, "award", mObj);
                }
            });

            if (!mObj.getIsArchived()) {
                mHolder.mCongratulateIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Congratulating is one-way: a second tap does nothing. The flag flips and
                        // the row redraws before the request is handed to the activity.
                        if (!mObj.getIsCongratulated()) {
                            mObj.setIsCongratulated(true);
                            notifyDataSetChanged();

                            AndroidUtilities.showSnackBar(mActivity, "You just congratulated!");

                            mActivity.sendCongratulation(mObj);
                        }
                    }
                });


                mHolder.mMessageIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Messaging works the same way: it happens once, and the flag is set
                        // before the activity sends.
                        if (!mObj.getIsMessaged()) {
                            mObj.setIsMessaged(true);
                            notifyDataSetChanged();
                            mActivity.sendMessage(mObj);
                        }
                    }
                });
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processTodoViewHolder(RecyclerView.ViewHolder holder, int position, Universal mObj) {
        try {
            TodoViewHolder mHolder = ((TodoViewHolder) holder);
            mHolder.mMobcastTodoTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastTodoByTv.setText(mObj.getBy());
            mHolder.mMobcastTodoLinkIv.setVisibility(View.GONE);

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());


            // The leading "" turns null into "null", so a missing status reads as not submitted.
            String status = "" + mObj.getIsApproved();
            // "0", "null" and "" clear the label and icon. "1", "2" and "3" show submitted,
            // approved and rejected.
            if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("null") || status.equalsIgnoreCase("")) {
                mHolder.mMobcastTodoApproveState.setText("");
                mHolder.mMobcastTodoApproveStateIv.setImageDrawable(null);
            } else if (status.equalsIgnoreCase("1")) {
                mHolder.mMobcastTodoApproveState.setText("Submitted");
                mHolder.mMobcastTodoApproveState.setTextColor(ContextCompat.getColor(mActivity, R.color.black_shade_light));
                mHolder.mMobcastTodoApproveStateIv.setImageResource(R.drawable.ic_item_todo_submitted);
            } else if (status.equalsIgnoreCase("2")) {
                mHolder.mMobcastTodoApproveState.setText("Approved");
                mHolder.mMobcastTodoApproveState.setTextColor(ContextCompat.getColor(mActivity, R.color.green));
                mHolder.mMobcastTodoApproveStateIv.setImageResource(R.drawable.ic_item_todo_approved);
            } else if (status.equalsIgnoreCase("3")) {
                mHolder.mMobcastTodoApproveState.setText("Rejected");
                mHolder.mMobcastTodoApproveState.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                mHolder.mMobcastTodoApproveStateIv.setImageResource(R.drawable.ic_item_todo_rejected);
            }

            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastTodoReadView,
                    mHolder.mMobcastTodoLineView,
                    mHolder.mMobcastTodoRootLayout,
                    mHolder.mMobcastTodoTitleTv,
                    mHolder.mMobcastTodoByTv,
                    mHolder.mMobcastTodoIndicatorIv,
                    10,
                    mObj.getIsRead()

            );

            // Set after the theme call, so if that call also sets this view's image, these
            // drawables are the ones left.
            if (!mObj.getIsRead()) {
                mHolder.mMobcastTodoIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_feedback_focused));
            } else {
                mHolder.mMobcastTodoIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_feedback_normal));
            }


            // A null task list shows "0 Tasks".
            if (mObj.getmArrayListTaskInfo() != null) {
                int size = mObj.getmArrayListTaskInfo().size();
                mHolder.mMobcastTodoDetailQuestionCountTv.setText(size + " Tasks");
            } else {
                mHolder.mMobcastTodoDetailQuestionCountTv.setText("0 Tasks");
            }

            handleViewLikeVisibility(mHolder, position, mObj);

            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            mHolder.mMobcastTodoRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, TodoDetailActivity.class);
                    goForDetailsScreen(position, intent, "todo", mObj);
                }
            });

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processFeedbackViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            FeedbackViewHolder mHolder = ((FeedbackViewHolder) holder);
            mHolder.mMobcastFeedbackTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastFeedbackByTv.setText(mObj.getBy());
            mHolder.mMobcastFeedbackLinkIv.setVisibility(View.GONE);

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            if (!mObj.getIsRead()) {
                mHolder.mMobcastFeedbackIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_feedback_focused));
            } else {
                mHolder.mMobcastFeedbackIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_mobcast_feedback_normal));
            }

            String countLabel = "";

            // The singular label is used only for exactly one question. Zero uses the plural.
            if (mObj.getmArrayListQuestions().size() == 1) {
                countLabel = mObj.getmArrayListQuestions().size() + " " + mActivity.getResources().getString(R.string.item_recycler_mobcast_feedback_question);
            } else {

                countLabel = mObj.getmArrayListQuestions().size() + " " + mActivity.getResources().getString(R.string.item_recycler_mobcast_feedback_questions);
            }
            mHolder.mMobcastFeedbackDetailQuestionCountTv.setText(countLabel);

            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }


            mHolder.mMobcastFeedbackRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A limit of 0 means unlimited. For example, 3 attempts against a limit of 3
                    // is blocked, while any count against a limit of 0 opens the form.
                    if (Integer.parseInt(mObj.getAttemptCount()) >= Integer.parseInt(mObj.getAttemptLimit()) && Integer.parseInt(mObj.getAttemptLimit()) != 0)
                        showMaterialDialog("Feedback attempt limit reached");
                    else {

                        // Reset before each open of a feedback, course or quiz screen.
                        UserReport.isTraingReadSentOnce = false;
                        Intent intent = new Intent(mActivity, FeedbackActivity.class);
                        goForDetailsScreen(position, intent, "feedback", mObj);
                    }
                }
            });
            handleViewLikeVisibility(mHolder, position, mObj);
            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastFeedbackReadView,
                    mHolder.mMobcastFeedbackLineView,
                    mHolder.mMobcastFeedbackRootLayout,
                    mHolder.mMobcastFeedbackTitleTv,
                    mHolder.mMobcastFeedbackByTv,
                    mHolder.mMobcastFeedbackIndicatorIv,
                    10,
                    mObj.getIsRead()

            );
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processCourseViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            CourseViewHolder mHolder = ((CourseViewHolder) holder);
            mHolder.mTrainingCourseTitleTv.setText(mObj.getTitle());
            mHolder.mTrainingCourseByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            if (!mObj.getIsRead()) {
                mHolder.mTrainingCourseIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_training_course_focused));
            } else {
                mHolder.mTrainingCourseIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_training_course_normal));
            }

            // The question total comes from Utilities.getCourseTotalCount. It is shown with the
            // "topics" label.
            CourseTotal mCourseTotals = Utilities.getCourseTotalCount(mObj);
            String countLabel = mCourseTotals.getmQuestionCount() + " " + mActivity.getResources().getString(R.string.topics);

            mHolder.mTrainingCourseDetailQuestionCountTv.setText(countLabel);

            // The time limit is read as a number of seconds. Empty or non-numeric text throws, and
            // the outer catch then skips the score, attempts, row visibility, like icon, stats,
            // theme and click listener for this row.
            String time = Utilities.convertTimeFromSecsTo(Long.parseLong(mObj.getTimeLimit()));
            mHolder.mTrainingCourseDetailTimerTv.setText(time);

            mHolder.mTrainingCourseDetailScoreTv.setText(mObj.getPointsScored() + "/" + mObj.getPoints() + " " + mActivity.getResources().getString(R.string.pts));

            // An empty or "0" limit shows an infinity sign. For example, "2/3 attempts" with a
            // limit, or "2/∞ attempts" without one. If the count is also empty, the text is left
            // as it was.
            if (!TextUtils.isEmpty(mObj.getAttemptLimit()) && !mObj.getAttemptLimit().equalsIgnoreCase("0")) {
                mHolder.mTrainingCourseDetailAttemptedTv.setText(mObj.getAttemptCount() + "/" + mObj.getAttemptLimit() + " " + mActivity.getResources().getString(R.string.item_recycler_training_quiz_attempts));
            } else {
                // Applies only when there is no usable limit.
                if (!TextUtils.isEmpty(mObj.getAttemptCount()))
                    mHolder.mTrainingCourseDetailAttemptedTv.setText(mObj.getAttemptCount() + "/\u221e " + mActivity.getResources().getString(R.string.item_recycler_training_quiz_attempts));
            }
            // The attempt, time and score rows appear only when the course has content to count.
            if (mCourseTotals.isCoursePresent()) {
                mHolder.mTrainingCourseAttemptLayout.setVisibility(View.VISIBLE);
                mHolder.mTrainingCourseTimeLayout.setVisibility(View.VISIBLE);
                mHolder.mTrainingCourseScoreLayout.setVisibility(View.VISIBLE);
            } else {
                mHolder.mTrainingCourseAttemptLayout.setVisibility(View.GONE);
                mHolder.mTrainingCourseTimeLayout.setVisibility(View.GONE);
                mHolder.mTrainingCourseScoreLayout.setVisibility(View.GONE);
            }
            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }
            handleViewLikeVisibility(mHolder, position, mObj);
            ThemeUtils.applyThemeItemTraining(mActivity,
                    0,

                    mHolder.mTrainingCourseReadView,
                    mHolder.mTrainingCourseLineView,
                    mHolder.mTrainingCourseRootLayout,
                    mHolder.mTrainingCourseTitleTv,
                    mHolder.mTrainingCourseByTv,
                    mHolder.mTrainingCourseIndicatorIv,
                    32,
                    mObj.getIsRead()

            );

            mHolder.mTrainingCourseRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserReport.isTraingReadSentOnce = false;
                    Intent intent = new Intent(mActivity, CourseActivity.class);
                    goForDetailsScreen(position, intent, "training", mObj);
                }
            });

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    private void processAssessmentViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            AssessmentViewHolder mHolder = ((AssessmentViewHolder) holder);
            mHolder.mTrainingCourseTitleTv.setText(mObj.getTitle());
            mHolder.mTrainingCourseByTv.setText(mObj.getBy());

            // AssessmentViewHolder never looks up a like view, so mBroadcastLikeCountTv is always
            // null here. The view count is checked too, in case its layout lacks that id.
            if (mHolder.mBroadcastViewCountTv != null)
                mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            if (mHolder.mBroadcastLikeCountTv != null)
                mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            if (!mObj.getIsRead()) {
                mHolder.mTrainingCourseIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_training_course_focused));
            } else {
                mHolder.mTrainingCourseIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_training_course_normal));
            }

            // Unlike the course row, the question count is shown as a bare number with no unit
            // label.
            CourseTotal mCourseTotals = Utilities.getCourseTotalCount(mObj);
            String countLabel = mCourseTotals.getmQuestionCount();

            mHolder.mTrainingCourseDetailQuestionCountTv.setText(countLabel);

            // Same seconds parsing as courses. A failure skips the rest of this binder.
            String time = Utilities.convertTimeFromSecsTo(Long.parseLong(mObj.getTimeLimit()));
            mHolder.mTrainingCourseDetailTimerTv.setText(time);

            mHolder.mTrainingCourseDetailScoreTv.setText(mObj.getPointsScored() + "/" + mObj.getPoints() + " " + mActivity.getResources().getString(R.string.pts));

            if (!TextUtils.isEmpty(mObj.getAttemptLimit()) && !mObj.getAttemptLimit().equalsIgnoreCase("0")) {
                mHolder.mTrainingCourseDetailAttemptedTv.setText(mObj.getAttemptCount() + "/" + mObj.getAttemptLimit() + " " + mActivity.getResources().getString(R.string.item_recycler_training_quiz_attempts));
            } else {
                if (!TextUtils.isEmpty(mObj.getAttemptCount()))
                    mHolder.mTrainingCourseDetailAttemptedTv.setText(mObj.getAttemptCount() + "/\u221e " + mActivity.getResources().getString(R.string.item_recycler_training_quiz_attempts));
            }
            // Assessments show the attempt, time and score rows only when a total timer is set.
            // Courses instead use isCoursePresent.
            if (!TextUtils.isEmpty(mCourseTotals.getmTotalTimer())) {
                mHolder.mTrainingCourseAttemptLayout.setVisibility(View.VISIBLE);
                mHolder.mTrainingCourseTimeLayout.setVisibility(View.VISIBLE);
                mHolder.mTrainingCourseScoreLayout.setVisibility(View.VISIBLE);
            } else {
                mHolder.mTrainingCourseAttemptLayout.setVisibility(View.GONE);
                mHolder.mTrainingCourseTimeLayout.setVisibility(View.GONE);
                mHolder.mTrainingCourseScoreLayout.setVisibility(View.GONE);
            }
            // The question row is always hidden for assessments, so the time row's content is
            // aligned to the start.
            mHolder.mTrainingCourseQuestionLayout.setVisibility(View.GONE);
            mHolder.mTrainingCourseTimeLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            if (mHolder.mBroadcastLikeCountTv != null) {
                if (!mObj.getIsLike()) {
                    mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
                } else {
                    mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
                }
            }
            handleViewLikeVisibility(mHolder, position, mObj);
            ThemeUtils.applyThemeItemTraining(mActivity,
                    0,

                    mHolder.mTrainingCourseReadView,
                    mHolder.mTrainingCourseLineView,
                    mHolder.mTrainingCourseRootLayout,
                    mHolder.mTrainingCourseTitleTv,
                    mHolder.mTrainingCourseByTv,
                    mHolder.mTrainingCourseIndicatorIv,
                    33,
                    mObj.getIsRead()

            );

            mHolder.mTrainingCourseRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same rule as feedback: a limit of 0 means unlimited, otherwise reaching
                    // the limit blocks opening.
                    if (Integer.parseInt(mObj.getAttemptCount()) >= Integer.parseInt(mObj.getAttemptLimit()) && Integer.parseInt(mObj.getAttemptLimit()) != 0)
                        showMaterialDialog("Quiz attempt limit reached");
                    else {
                        UserReport.isTraingReadSentOnce = false;
                        Intent intent = new Intent(mActivity, AssessmentQuizActivity.class);
                        goForDetailsScreen(position, intent, "QuestionBank", mObj);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Any failure to show the dialog is logged and otherwise ignored, so a click never crashes
     * here.
     */
    private void showMaterialDialog(String message) {
        try {
            AndroidUtilities.showMaterialDialog(mActivity, message);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processEventViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            EventViewHolder mHolder = ((EventViewHolder) holder);

            mHolder.mEventTitleTv.setText(mObj.getTitle());
            mHolder.mEventByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());


            // The days-left text is built from the start date and time by
            // Utilities.formatDaysLeft.
            mHolder.mEventDaysHoursLeftTextTv.setText(Utilities.formatDaysLeft(mObj.getStartDate(), mObj.getStartTime()));


            if (!mObj.getIsRead()) {
                mHolder.mEventTextIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_event_focused));
            } else {
                mHolder.mEventTextIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_event_normal));
            }


            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            // A cancelled event shows "cancelled" in red in place of the attendance count.
            if (!mObj.getIsCancelled()) {
                mHolder.mEventAttendanceTextTv.setText(mObj.getTotalGoing() + " " + mActivity.getResources().getString(R.string.going));
                mHolder.mEventAttendanceTextTv.setTextColor(ContextCompat.getColor(mActivity, R.color.item_text_info));
            } else {
                mHolder.mEventAttendanceTextTv.setText(mActivity.getResources().getString(R.string.cancelled));
                mHolder.mEventAttendanceTextTv.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            }


            // "0" is not going and "1" is going. "2" (maybe) and any other value hide the label
            // and icon.
            if (mObj.getIsGoing().equalsIgnoreCase("0")) {
                // Not going

                mHolder.mEventIsGoingTextTv.setVisibility(View.VISIBLE);
                mHolder.mEventIsGoingTextIv.setVisibility(View.VISIBLE);
                mHolder.mEventIsGoingTextTv.setTextColor(mActivity.getResources().getColor(R.color.colorBlack));
                mHolder.mEventIsGoingTextTv.setText(mActivity.getResources().getString(R.string.notgoing_));
                mHolder.mEventIsGoingTextIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_event_declined));


            } else if (mObj.getIsGoing().equalsIgnoreCase("1")) {
                // going
                mHolder.mEventIsGoingTextTv.setVisibility(View.VISIBLE);
                mHolder.mEventIsGoingTextIv.setVisibility(View.VISIBLE);
                mHolder.mEventIsGoingTextTv.setTextColor(mActivity.getResources().getColor(R.color.green));
                mHolder.mEventIsGoingTextTv.setText(mActivity.getResources().getString(R.string._going));
                mHolder.mEventIsGoingTextIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_event_accepted));

            } else if (mObj.getIsGoing().equalsIgnoreCase("2")) {
                // maybe
                mHolder.mEventIsGoingTextTv.setVisibility(View.GONE);
                mHolder.mEventIsGoingTextIv.setVisibility(View.GONE);
                mHolder.mEventIsGoingTextTv.setTextColor(mActivity.getResources().getColor(R.color.orange));
                mHolder.mEventIsGoingTextTv.setText(mActivity.getResources().getString(R.string.maybe));
                mHolder.mEventIsGoingTextIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_item_feedback_question));

            } else {
                // not decided
                mHolder.mEventIsGoingTextTv.setVisibility(View.GONE);
                mHolder.mEventIsGoingTextIv.setVisibility(View.GONE);
                mHolder.mEventIsGoingTextTv.setTextColor(mActivity.getResources().getColor(R.color.drawer_item_title));
                mHolder.mEventIsGoingTextTv.setText(mActivity.getResources().getString(R.string.maybe));
                mHolder.mEventIsGoingTextIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_item_feedback_question));
            }


            handleViewLikeVisibility(mHolder, position, mObj);

            ThemeUtils.applyThemeItemEvent(mActivity,
                    0,

                    mHolder.mReadStripView,
                    mHolder.mTimeLineView,

                    mHolder.mEventRootLayout,
                    mHolder.mEventTitleTv,
                    mHolder.mEventByTv,
                    mHolder.mEventTextIndicatorIv,

                    mObj.getIsRead()

            );

            mHolder.mEventRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marked read and redrawn before leaving, as for awards.
                    mObj.setIsRead(true);
                    notifyDataSetChanged();

                    Intent intent = new Intent(mActivity, EventDetailActivity.class);
                    goForDetailsScreen(position, intent, "event", mObj);
                }
            });

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processConferenceViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            ConferenceViewHolder mHolder = ((ConferenceViewHolder) holder);

            mHolder.mEventTitleTv.setText(mObj.getTitle());
            mHolder.mEventByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());

            // With no seat limit, the seats row is hidden. Its text is still set to "0 available".
            if (mObj.getLimitedSeats().equalsIgnoreCase("0")) {

                mHolder.itemRecyclerEventDetailAvailableLayout.setVisibility(View.GONE);
                mHolder.mEventAvailableTextTv.setText("0" + " " + mActivity.getResources().getString(R.string.available));
            } else {
                mHolder.itemRecyclerEventDetailAvailableLayout.setVisibility(View.VISIBLE);

                // Seats are worked out from the seat limit and the going count by
                // Utilities.getAvailableSeats.
                String availableSeats = Utilities.getAvailableSeats(mObj.getLimitedSeats(), mObj.getTotalGoing()) + " " + mActivity.getResources().getString(R.string.available);
                mHolder.mEventAvailableTextTv.setText(availableSeats);
            }

            mHolder.mEventDateTextTv.setText(mObj.getStartDate());
            mHolder.mEventTimeTextTv.setText(mObj.getStartTime());

            // Cancellation overrides the seats text set above, so this must come after it.
            if (mObj.getIsCancelled()) {
                mHolder.mEventAvailableTextTv.setText(mActivity.getResources().getString(R.string.cancelled));
                mHolder.mEventAvailableTextTv.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            }

            if (!mObj.getIsRead()) {
                mHolder.mEventTextIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_event_focused));
            } else {
                mHolder.mEventTextIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_event_normal));
            }


            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            // Only "1" and "0" change the going icon.
            if (mObj.getIsGoing().equalsIgnoreCase("1")) {
                mHolder.mEventIsGoingIv.setVisibility(View.VISIBLE);
            } else if (mObj.getIsGoing().equalsIgnoreCase("0")) {
                mHolder.mEventIsGoingIv.setVisibility(View.GONE);
            }


            handleViewLikeVisibility(mHolder, position, mObj);

            ThemeUtils.applyThemeItemEvent(mActivity,
                    0,

                    mHolder.mReadStripView,
                    mHolder.mTimeLineView,

                    mHolder.mEventRootLayout,
                    mHolder.mEventTitleTv,
                    mHolder.mEventByTv,
                    mHolder.mEventTextIndicatorIv,

                    mObj.getIsRead()

            );

            mHolder.mEventRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mObj.setIsRead(true);
                    notifyDataSetChanged();

                    Intent intent = new Intent(mActivity, ConferenceDetailActivity.class);
                    goForDetailsScreen(position, intent, "conference", mObj);
                }
            });

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processRecruitmentViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            RecruitmentViewHolder mHolder = ((RecruitmentViewHolder) holder);
            mHolder.mMobcastTextTitleTv.setText(mObj.getTitle());
            mHolder.mMobcastTextByTv.setText(mObj.getBy());

            mHolder.mBroadcastViewCountTv.setText(mObj.getViewCount());
            mHolder.mBroadcastLikeCountTv.setText(mObj.getLikeCount());
            mHolder.mBroadcastShareCountTv.setText(mObj.getShareCount());

            if (!mObj.getIsRead()) {
                mHolder.mMobcastTextIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_recruitment_focused));
            } else {
                mHolder.mMobcastTextIndicatorIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_recruitment_normal));
            }

            if (!mObj.getIsLike()) {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like, 0, 0, 0);
            } else {
                mHolder.mBroadcastLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_like_done, 0, 0, 0);
            }

            // The share icon is plain only when the count is exactly "0", and highlighted for any
            // other text.
            if (mObj.getShareCount().equals("0")) {
                mHolder.mBroadcastShareCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_share_normal, 0, 0, 0);
            } else {
                mHolder.mBroadcastShareCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bitmap_item_share_focused, 0, 0, 0);
            }

            handleViewLikeVisibility(mHolder, position, mObj);

            ThemeUtils.applyThemeItemMobcast(mActivity,
                    0,

                    mHolder.mMobcastTextReadView,
                    mHolder.mMobcastTextLineView,
                    mHolder.mMobcastTextRootLayout,
                    mHolder.mMobcastTextTitleTv,
                    mHolder.mMobcastTextByTv,
                    mHolder.mMobcastTextIndicatorIv,
                    17,
                    mObj.getIsRead()

            );
            // Marked read and redrawn before leaving, as for events.
            mHolder.mMobcastTextRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mObj.setIsRead(true);
                    notifyDataSetChanged();

                    Intent intent = new Intent(mActivity, RecruitmentDetailActivity.class);
                    goForDetailsScreen(position, intent, "Recruitment", mObj);
                }
            });

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processCustomLeaderboardRoundedViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            CustomLeaderBoardRoundedViewHolder mHolder = ((CustomLeaderBoardRoundedViewHolder) holder);

            final ArrayList<FileInfo> mArrayListRemoteFileInfo = mObj.getmArrayListFileInfo();
            mHolder.customLeadList_tv_label.setText(mObj.getTitle());
            // The contest date is converted for display by Utilities.convertContestDateToUser.
            mHolder.customLeadList_tv_date.setText("Contest Date: " + Utilities.convertContestDateToUser(mObj.getContestDate()));

            // The image is hidden while loading and on failure or cancel, with no placeholder. It
            // shows only once it is loaded, or found on disk.
            if (mArrayListRemoteFileInfo.size() > 0) {
                final String url = mArrayListRemoteFileInfo.get(0).getRemoteURL();
                final String localPath = mArrayListRemoteFileInfo.get(0).getRemoteURLPath();
                if (Utilities.checkIfFileExists(localPath)) {
                    mHolder.customLeadList_iv.setVisibility(View.VISIBLE);
                    mHolder.customLeadList_iv.setImageURI(Uri.parse(localPath));
                } else {
                    mImageLoader.displayImage(url, mHolder.customLeadList_iv, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            mHolder.customLeadList_iv.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            mHolder.customLeadList_iv.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Saving to localPath lets the next bind take the disk branch above.
                            mHolder.customLeadList_iv.setVisibility(View.VISIBLE);
                            Utilities.writeBitmapToSDCard(bitmap, localPath);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            mHolder.customLeadList_iv.setVisibility(View.GONE);

                        }
                    });
                }
            }


            mHolder.customLeadList_mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marked read and redrawn before leaving.
                    mObj.setIsRead(true);
                    notifyDataSetChanged();
                    Intent intent = new Intent(mActivity, CustomLeaderboardActivity.class);
                    goForDetailsScreen(position, intent, "CustomLeaderboard", mObj);
                }
            });

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void processCustomLeaderboardTileViewHolder(RecyclerView.ViewHolder holder, final int position, final Universal mObj) {
        try {

            CustomLeaderBoardTileViewHolder mHolder = ((CustomLeaderBoardTileViewHolder) holder);

            final ArrayList<FileInfo> mArrayListRemoteFileInfo = mObj.getmArrayListFileInfo();
            mHolder.customLeadList_tv_label.setText(mObj.getTitle());

            // The same disk-first loading as the rounded leaderboard row, and the same
            // hidden-until-loaded rule.
            if (mArrayListRemoteFileInfo.size() > 0) {
                final String url = mArrayListRemoteFileInfo.get(0).getRemoteURL();
                final String localPath = mArrayListRemoteFileInfo.get(0).getRemoteURLPath();
                if (Utilities.checkIfFileExists(localPath)) {
                    mHolder.iv_items.setVisibility(View.VISIBLE);
                    mHolder.iv_items.setImageURI(Uri.parse(localPath));
                } else {
                    mImageLoader.displayImage(url, mHolder.iv_items, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            mHolder.iv_items.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            mHolder.iv_items.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            mHolder.iv_items.setVisibility(View.VISIBLE);
                            Utilities.writeBitmapToSDCard(bitmap, localPath);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            mHolder.iv_items.setVisibility(View.GONE);

                        }
                    });
                }
            }


            mHolder.rlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mObj.setIsRead(true);
                    notifyDataSetChanged();
                    Intent intent = new Intent(mActivity, CustomLeaderboardActivity.class);
                    goForDetailsScreen(position, intent, "CustomLeaderboard", mObj);
                }
            });

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Builds the congratulation label. For example, 0 gives "Be the first one to congratulate", 1
     * gives "1 person congratulated", and 5 or any negative number gives "5 people congratulated".
     * Non-numeric text is logged and used as it is, such as "abc people congratulated".
     */
    public String getCongratulateCount(String count) {
        try {

            if (Integer.parseInt(count) == 0) return "Be the first one to congratulate";
            else if (Integer.parseInt(count) == 1) return count + " person congratulated";
            else if (Integer.parseInt(count) > 1)
                return count + " people congratulated";
            else return count + " people congratulated";
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return count + " people congratulated";
        }
    }

    /**
     * Fills the inline comment preview and wires the reply box for the rows that extend
     * MobcastCommentHolder. Any exception is printed and the rest of the wiring is skipped.
     */
    private void proceedForMobcastComments(final BroadcastRecyclerAdapter.MobcastCommentHolder mHolder,
                                           final int position,
                                           final Universal mObj) {
        try {


            // Comments are shown only when the item allows them and its linked broadcast has been
            // read. checkLinkedWithOther reports the state of that dependency.
            boolean isBroadcastEnabled = ParseUtils.checkLinkedWithOther(mActivity, mObj.getLinkedBroadcast()).getRead();

            if (mObj.getIsCommentEnabled() && isBroadcastEnabled) {

                ArrayList<MobcastComment> mArrayListMobcastComment = mObj.getRecentComment();
                if (mArrayListMobcastComment.size() > 0) {
                    MobcastComment mMobcastComment = mArrayListMobcastComment.get(0);


                    // The preview is filled in only when the latest comment has an author name.
                    // Otherwise these views are left as they were.
                    if (!TextUtils.isEmpty(mMobcastComment.getEmployeeName())) {
                        mHolder.item_comment_tv_name.setText(mMobcastComment.getEmployeeName());
                        mHolder.item_comment_tv_name.setTypeface(Typeface.DEFAULT_BOLD);
                        mHolder.item_comment_tv_comment.setText(mMobcastComment.getComment());

                        long count = 0;
                        try {
                            count = Long.parseLong(mObj.getTotalBroadcastComments());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Shows how many comments are hidden beyond the inline one. For example, a
                        // total of "5" shows "View 4 more comments....". A total of "1", or one
                        // that fails to parse and stays 0, hides the link.
                        long finalCount = 0;

                        // the latest comment is already shown inline
                        finalCount = count - 1;

                        if (finalCount <= 0) {
                            mHolder.item_comment_tv_comment_count.setVisibility(View.GONE);
                        } else {
                            mHolder.item_comment_tv_comment_count.setVisibility(View.VISIBLE);
                            mHolder.item_comment_tv_comment_count.setText(Html.fromHtml("<u>View " + finalCount + " more comments....</u>"));
                        }

                        mHolder.item_mobcast_comment_ll_root.setVisibility(View.VISIBLE);
                        mHolder.item_mobcast_ll_comment.setVisibility(View.VISIBLE);

                        String url = mMobcastComment.getEmployeeProfilePictureURL();
                        // The server may send the literal text "null" for a missing picture. That
                        // case is skipped like an empty URL, and the placeholder stays.
                        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
                            Picasso.with(mActivity).load(url).placeholder(R.drawable.profile_pic_placeholder).error(R.drawable.profile_pic_placeholder).into(mHolder.item_comment_iv);
                        }

                    }
                } else {
                    // With no recent comment, only the preview is hidden. The outer block stays
                    // visible so the reply box can still be used.
                    mHolder.item_mobcast_ll_comment.setVisibility(View.GONE);
                    mHolder.item_mobcast_comment_ll_root.setVisibility(View.VISIBLE);
                }
            } else {
                // When comments are off, or the linked broadcast is unread, the whole comment
                // area, reply box included, is hidden.
                mHolder.item_mobcast_comment_ll_root.setVisibility(View.GONE);
            }

            // Registered on every bind, even when the link is hidden, so it always opens the sheet
            // for this row's current item.
            mHolder.item_comment_tv_comment_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null)
                        mActivity.toggleBottomSheet(mObj);
                }
            });

            // Archived items hide the reply box and get no send listener.
            if (mObj.getIsArchived()) {
                mHolder.item_comment_ll.setVisibility(View.GONE);
            } else {
                mHolder.item_comment_ll.setVisibility(View.VISIBLE);
                // A local copy of the field, so the click listener can capture it.
                AppCompatEditText item_comment_et_comment = mHolder.item_comment_et_comment;
                mHolder.item_comment_iv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Connectivity is checked first, so no thread is started and nothing
                            // is logged while offline.
                            if (!Utilities.isInternetConnected()) {
                                AndroidUtilities.showSnackBar(mActivity, mActivity.getString(R.string.internet_unavailable));
                            } else {

                                String stringComm = item_comment_et_comment.getText().toString();
                                // Only an exactly empty string is rejected. Text made only of
                                // spaces is posted.
                                if (stringComm.equals("")) {
                                    Toast.makeText(mActivity, "Type something first.", Toast.LENGTH_SHORT).show();
                                    item_comment_et_comment.requestFocus();

                                } else {
                                    // The analytics event is recorded before the request starts,
                                    // so it is logged even if the post then fails.
                                    if (MixPanel.getInstance() != null)
                                        MixPanel.getInstance().actionPerformed("Comment Sent",
                                                null,
                                                null,
                                                null,
                                                "",
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                stringComm,
                                                mObj.getTitle(),
                                                Utilities.getModuleClientName(mObj.getModuleID()),
                                                null);

                                    // RetroFitClient.apiRequest hands back the response as a
                                    // string, so it waits for the server. Running it on a new
                                    // thread keeps that wait off the main thread, where Android
                                    // forbids network access.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {

                                                // CreatedAt carries display text rather than a time.
                                                // The same object becomes the locally shown recent
                                                // comment, so the new comment appears as "a moment
                                                // ago".
                                                JsonObject jsonObject = new JsonObject();
                                                jsonObject.addProperty("ModuleID", mObj.getModuleID());
                                                jsonObject.addProperty("BroadcastID", mObj.getBroadcastID());
                                                jsonObject.addProperty("EmployeeID", ApplicationLoader.getInstance().getPreferences().getUserId());
                                                jsonObject.addProperty("EmployeeName", ApplicationLoader.getInstance().getPreferences().getUserDisplayName());
                                                jsonObject.addProperty("EmployeeProfilePictureURL", ApplicationLoader.getInstance().getPreferences().getUserProfileImageLink());
                                                jsonObject.addProperty("Comment", stringComm);
                                                jsonObject.addProperty("CreatedAt", "a moment ago");


                                                OkHttpClient httpClient = new OkHttpClient();
                                                // Any non-empty response counts as success. Its
                                                // content is not inspected.
                                                if (!TextUtils.isEmpty(RetroFitClient.apiRequest(httpClient, 1, "https://portal.example/api/broadcast/post-comment", new JSONObject(jsonObject.toString()), TAG, null, null))) {
                                                    if (mActivity != null) {

                                                        try {

                                                            ApiManager.proceedForBulkFecthForComments(mObj.getModuleID(), mObj.getBroadcastID());

                                                            // The stored total is read as text. For example, "4"
                                                            // becomes 5 below, while missing or non-numeric text
                                                            // counts as 0 and becomes 1.
                                                            int countComments = 0;
                                                            try {
                                                                countComments = Integer.parseInt("" + mObj.getTotalBroadcastComments());
                                                            } catch (NumberFormatException e) {
                                                                e.printStackTrace();
                                                            }

                                                            MobcastComment mMobcastComment = new MobcastComment();
                                                            mMobcastComment.dataSetter(jsonObject);

                                                            // -1 means the broadcast is no longer in the loaded
                                                            // list, so there is nothing to redraw.
                                                            if (refreshElementForBroadcast(mObj.getModuleID(), mObj.getBroadcastID(), jsonObject, countComments + 1) != -1) {

                                                                // Adapter notifications must happen on the main
                                                                // thread, so the refresh is posted back from the
                                                                // worker thread.
                                                                mActivity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            processNotify();
                                                                        } catch (Exception ee) {
                                                                            ee.printStackTrace();
                                                                        }
                                                                    }
                                                                });


                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();
                                    // The box is cleared as soon as the post starts, before the
                                    // result is known. stringComm already holds the text, so
                                    // clearing does not affect what is sent.
                                    item_comment_et_comment.setText("");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the posting thread, not the main thread. It updates the matching item in the
     * unfiltered list, and because the displayed list holds the same objects, the visible row
     * picks up the change on the next notify. Returns -1 when no item matches.
     */
    public int refreshElementForBroadcast(String strModuleId, String strBroadcastId, JsonObject jsonObject, int currCount) {

        int refreshedPos = -1;
        for (int i = 0; i < mArrayListOriginal.size(); i++) {

            Universal mObj = mArrayListOriginal.get(i);

            String objBroadcast = mObj.getBroadcastID();
            String objModule = mObj.getModuleID();

            // An item must match on both broadcast ID and module ID, ignoring case. Every match is
            // updated, and the returned index is that of the last match in mArrayListOriginal, not
            // a position in the displayed list.
            if (objBroadcast.equalsIgnoreCase(strBroadcastId) && objModule.equalsIgnoreCase(strModuleId)) {

                // The recent-comment field is replaced by a one-element JSON array holding only
                // the new comment, so the inline preview shows it.
                JsonArray arrayComment = new JsonArray();
                arrayComment.add(jsonObject);

                mArrayListOriginal.get(i).setRecentComment(arrayComment.toString());
                // currCount is the total already increased by the caller. For example, "4" stored
                // becomes "5".
                mArrayListOriginal.get(i).setTotalBroadcastComments(String.valueOf(currCount));

                refreshedPos = i;

                // This local shadows the displayed-list field. It holds this item's full comment
                // list, which gets the new comment appended and is stored back as JSON.
                ArrayList<MobcastComment> mArrayList = mObj.getBroadcastComments();
                MobcastComment commentObj = new MobcastComment();
                commentObj.dataSetter(jsonObject);

                mArrayList.add(commentObj);

                mArrayListOriginal.get(i).setBroadcastComments(new Gson().toJson(mArrayList));

            }
        }

        return refreshedPos;

    }

    /**
     * No row hides its divider, the footer included.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView recyclerView) {
        return false;
    }

    /**
     * Entry point for every row click. It checks the linked broadcast first and only then opens
     * the detail screen.
     */
    private void goForDetailsScreen(
            final int position,
            final Intent intent,
            final String mModule,
            final Universal mObj
    ) {
        try {
            // Opening is gated on the linked broadcast. If that one has not been read yet, the
            // activity shows a dialog about it and no detail screen opens.
            DependentBroadcastID mDependentBroadcastId = ParseUtils.checkLinkedWithOther(mActivity, mObj.getLinkedBroadcast());
            boolean isRead = mDependentBroadcastId.getRead();
            if (!isRead) {

                final String moduleID = mDependentBroadcastId.getModuleID();
                final String broadcastID = mDependentBroadcastId.getBroadcastID();
                String title = mDependentBroadcastId.getTitle();
                String type = mDependentBroadcastId.getType();
                String isApproved = mDependentBroadcastId.getIsApproved();
                String linkedBroadcastID = mDependentBroadcastId.getLinkedBroadcastID();
                String category = mDependentBroadcastId.getCategory();


                mActivity.showAlertDialog(moduleID, broadcastID, title, type, isApproved, linkedBroadcastID, category);


            } else {
                // Called only when the linked broadcast is read or there is none.
                redirectForDetailsScreen(position, intent, mObj);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Opens the detail screen for mObj (SalesAssistDetailActivity for an item of a sales assist
     * module). On first open it raises the view count and marks the item viewed in memory. When
     * the module marks items read on opening, it also writes those values to the database.
     */
    public void redirectForDetailsScreen(
            final int position,
            final Intent intent,
            final Universal mObj
    ) {
        try {

            // moduleID must be numeric. Otherwise parseInt throws, the catch logs it, and no
            // screen opens.
            boolean autoRead = Utilities.isUpdateReadOnOpening(
                    Utilities.getLocalModuleNameFromId(Integer.parseInt(mObj.getModuleID()))
            );

            String category = Utilities.getCategoryFromModule(mObj.getModuleID());
            // A sales assist item opens its product's detail, whatever its media type.
            if (category.equals("salesAssist")) {
                intent.setClass(mActivity, SalesAssistDetailActivity.class);
            }

            ContentValues mContentValues = new ContentValues();
            // The count rises only once per item, guarded by the viewed flag. For example, "7"
            // becomes "8". A non-numeric count throws, and then no screen opens.
            if (!mObj.getIsViewed()) {
                String viewCount = mObj.getViewCount();
                int count = Integer.parseInt(viewCount);
                count += 1;
                mObj.setViewCount(String.valueOf(count));
                mObj.setIsViewed(String.valueOf(true));

                // These values reach the database only in the autoRead branch below. Otherwise the
                // new count lives only on the in-memory object.
                mContentValues.put("_viewcount", String.valueOf(count));
                mContentValues.put("_isviewed", String.valueOf(true));
            }

            intent.putExtra("category", category);
            // The intent carries mObj after the view-count change above, so the detail screen sees
            // the new count.
            intent.putExtra("universal_object", mObj);
            intent.putExtra("moduleId", mObj.getModuleID());
            intent.putExtra("id", mObj.getBroadcastID());
            // 0 when the item has questions, -1 when it has none.
            intent.putExtra("position", mObj.getmArrayListQuestions().size() > 0 ? 0 : -1);
            intent.putExtra("comingfrom", 1);
            mActivity.startActivity(intent);
            AndroidUtilities.enterWindowAnimation(mActivity);

            // position is the index captured when the row was bound, in the filtered and sorted
            // list.
            int count = position;

            ApplicationLoader.getInstance().getPreferences().setModuleIdBroadcast(count);


            // The read flag is written together with any view-count change in one insert, keyed by
            // module and broadcast ID.
            if (autoRead) {
                mContentValues.put("_moduleid", mObj.getModuleID());
                mContentValues.put("_broadcastid", mObj.getBroadcastID());
                mContentValues.put("_isread", String.valueOf(true));

                DatabaseManager.getInstance().insertIntoDatabase(
                        mActivity,
                        mActivity.getContentResolver(),
                        DBConstant.Broadcast_Columns.CONTENT_URI,
                        mContentValues,
                        false,
                        "",
                        null
                );
            }


        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    /**
     * Shows or hides the view, like and share counts for any holder. A count view that a row type
     * never looks up stays null, hence the checks.
     */
    private void handleViewLikeVisibility(BaseViewHolder mHolder, int position, final Universal mObj) {
        try {
            // The leading "" turns a null category into the text "null", so the comparison below
            // cannot throw.
            String categoryCheck = "" + Utilities.getCategoryFromModule(mObj.getModuleID());

            // Targeted notifications, and items flagged to hide stats, show no counts at all.
            if (categoryCheck.equalsIgnoreCase("TargetedNotification") || mObj.getHideStatsView()) {

                if (mHolder.mBroadcastViewCountTv != null)
                    mHolder.mBroadcastViewCountTv.setVisibility(View.GONE);

                if (mHolder.mBroadcastLikeCountTv != null)
                    mHolder.mBroadcastLikeCountTv.setVisibility(View.GONE);

                if (mHolder.mBroadcastShareCountTv != null)
                    mHolder.mBroadcastShareCountTv.setVisibility(View.GONE);


            } else {

                if (mHolder.mBroadcastViewCountTv != null)
                    mHolder.mBroadcastViewCountTv.setVisibility(View.VISIBLE);

                // The like count is never shown for feedback items. This matches
                // FeedbackViewHolder, which hides it when created.
                if (mHolder.mBroadcastLikeCountTv != null && !mObj.getType().equalsIgnoreCase("feedback"))
                    mHolder.mBroadcastLikeCountTv.setVisibility(View.VISIBLE);

                if (mHolder.mBroadcastShareCountTv != null)
                    mHolder.mBroadcastShareCountTv.setVisibility(View.VISIBLE);


            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }
}
