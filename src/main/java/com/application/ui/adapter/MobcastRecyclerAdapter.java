package com.application.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.beans.Mobcast;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.ThemeUtils;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Adapter for the targeted notification list (TargetRecyclerActivity): one row per Mobcast, laid
 * out by its file type with the broadcast row layouts, showing title, by line, counts and read
 * state. The host tells the rows apart by the id of the clicked root layout, so every file type
 * gets the root id that the host switches on. Adapter positions are indexes into the list; the
 * host indexes its own list with them, so no header row is added.
 */
public class MobcastRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FlexibleDividerDecoration.VisibilityProvider {

    private static final String TAG = MobcastRecyclerAdapter.class.getSimpleName();

    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Mobcast> mArrayListMobcast;
    private int whichTheme = 0;

    /**
     * Only the context and the list shape the rows; the type, header view, grid flag, category
     * and module id that the host passes change nothing in them.
     */
    public MobcastRecyclerAdapter(Context context, int mType, ArrayList<Mobcast> mArrayListMobcast, View headerView,
                                  boolean isGrid, String mCategory, String mModuleId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mArrayListMobcast = mArrayListMobcast;
        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
    }

    /**
     * Keeps the caller's list itself rather than a copy and rebinds every row.
     */
    public void addMobcastObjList(ArrayList<Mobcast> mArrayListMobcast) {
        this.mArrayListMobcast = mArrayListMobcast;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mArrayListMobcast == null ? 0 : mArrayListMobcast.size();
    }

    /**
     * The view type is the entry's media type (Utilities.getMediaType).
     */
    @Override
    public int getItemViewType(int position) {
        return Utilities.getMediaType(mArrayListMobcast.get(position).getmFileType());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] rowIds = getRowIds(viewType);
        View view = mInflater.inflate(rowIds[0], parent, false);
        // Interactive and quiz entries have no row layout of their own: they take the text row
        // under the root id that the host expects for them.
        if (viewType == 7) {
            view.setId(R.id.itemRecyclerMobcastInteractiveRootLayout);
        } else if (viewType == 11) {
            view.setId(R.id.itemRecyclerTrainingQuizRootLayout);
        }
        return new MobcastViewHolder(view, rowIds);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MobcastViewHolder) {
            processMobcastViewHolder((MobcastViewHolder) holder, position);
        }
    }

    /**
     * Layout and view ids of the row for a media type: layout, read view, line view, indicator,
     * title, by line, view count, like count. Types without a layout of their own use the text
     * row.
     */
    private static int[] getRowIds(int mediaType) {
        switch (mediaType) {
            case 0:
                return new int[]{R.layout.item_recycler_mobcast_image, R.id.itemRecyclerMobcastImageReadView, R.id.itemRecyclerMobcastImageLineView, R.id.itemRecyclerMobcastImageIndicatorImageView,
                        R.id.itemRecyclerMobcastImageTitleTv, R.id.itemRecyclerMobcastImageByTv, R.id.itemRecyclerMobcastImageViewCountTv, R.id.itemRecyclerMobcastImageLikeCountTv};
            case 1:
                return new int[]{R.layout.item_recycler_mobcast_video, R.id.itemRecyclerMobcastVideoReadView, R.id.itemRecyclerMobcastVideoLineView, R.id.itemRecyclerMobcastVideoIndicatorImageView,
                        R.id.itemRecyclerMobcastVideoTitleTv, R.id.itemRecyclerMobcastVideoByTv, R.id.itemRecyclerMobcastVideoViewCountTv, R.id.itemRecyclerMobcastVideoLikeCountTv};
            case 2:
                return new int[]{R.layout.item_recycler_mobcast_audio, R.id.itemRecyclerMobcastAudioReadView, R.id.itemRecyclerMobcastAudioLineView, R.id.itemRecyclerMobcastAudioIndicatorImageView,
                        R.id.itemRecyclerMobcastAudioTitleTv, R.id.itemRecyclerMobcastAudioByTv, R.id.itemRecyclerMobcastAudioViewCountTv, R.id.itemRecyclerMobcastAudioLikeCountTv};
            case 3:
                return new int[]{R.layout.item_recycler_mobcast_doc, R.id.itemRecyclerMobcastDocReadView, R.id.itemRecyclerMobcastDocLineView, R.id.itemRecyclerMobcastDocIndicatorImageView,
                        R.id.itemRecyclerMobcastDocTitleTv, R.id.itemRecyclerMobcastDocByTv, R.id.itemRecyclerMobcastDocViewCountTv, R.id.itemRecyclerMobcastDocLikeCountTv};
            case 4:
                return new int[]{R.layout.item_recycler_mobcast_pdf, R.id.itemRecyclerMobcastPdfReadView, R.id.itemRecyclerMobcastPdfLineView, R.id.itemRecyclerMobcastPdfIndicatorImageView,
                        R.id.itemRecyclerMobcastPdfTitleTv, R.id.itemRecyclerMobcastPdfByTv, R.id.itemRecyclerMobcastPdfViewCountTv, R.id.itemRecyclerMobcastPdfLikeCountTv};
            case 5:
                return new int[]{R.layout.item_recycler_mobcast_ppt, R.id.itemRecyclerMobcastPptReadView, R.id.itemRecyclerMobcastPptLineView, R.id.itemRecyclerMobcastPptIndicatorImageView,
                        R.id.itemRecyclerMobcastPptTitleTv, R.id.itemRecyclerMobcastPptByTv, R.id.itemRecyclerMobcastPptViewCountTv, R.id.itemRecyclerMobcastPptLikeCountTv};
            case 6:
                return new int[]{R.layout.item_recycler_mobcast_xls, R.id.itemRecyclerMobcastXlsReadView, R.id.itemRecyclerMobcastXlsLineView, R.id.itemRecyclerMobcastXlsIndicatorImageView,
                        R.id.itemRecyclerMobcastXlsTitleTv, R.id.itemRecyclerMobcastXlsByTv, R.id.itemRecyclerMobcastXlsViewCountTv, R.id.itemRecyclerMobcastXlsLikeCountTv};
            case 9:
                return new int[]{R.layout.item_recycler_mobcast_livestream, R.id.itemRecyclerMobcastLiveReadView, R.id.itemRecyclerMobcastLiveLineView, R.id.itemRecyclerMobcastLiveIndicatorImageView,
                        R.id.itemRecyclerMobcastLiveTitleTv, R.id.itemRecyclerMobcastLiveByTv, R.id.itemRecyclerMobcastLiveViewCountTv, R.id.itemRecyclerMobcastLiveLikeCountTv};
            case 10:
                return new int[]{R.layout.item_recycler_feedback, R.id.itemRecyclerMobcastFeedbackReadView, R.id.itemRecyclerMobcastFeedbackLineView, R.id.itemRecyclerMobcastFeedbackIndicatorImageView,
                        R.id.itemRecyclerMobcastFeedbackTitleTv, R.id.itemRecyclerMobcastFeedbackByTv, R.id.itemRecyclerMobcastFeedbackViewCountTv, R.id.itemRecyclerMobcastFeedbackLikeCountTv};
            default:
                return new int[]{R.layout.item_recycler_mobcast_text, R.id.itemRecyclerMobcastTextReadView, R.id.itemRecyclerMobcastTextLineView, R.id.itemRecyclerMobcastTextIndicatorImageView,
                        R.id.itemRecyclerMobcastTextTitleTv, R.id.itemRecyclerMobcastTextByTv, R.id.itemRecyclerMobcastTextViewCountTv, R.id.itemRecyclerMobcastTextLikeCountTv};
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }

    /**
     * Taps and long presses are taken on the row's root, so the View passed to the listeners is
     * the root layout, whose id tells the row's type.
     */
    public class MobcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        View mReadView, mLineView;
        ImageView mIndicatorIv;
        AppCompatTextView mTitleTv, mByTv, mViewCountTv, mLikeCountTv;

        public MobcastViewHolder(View itemView, int[] rowIds) {
            super(itemView);
            mReadView = itemView.findViewById(rowIds[1]);
            mLineView = itemView.findViewById(rowIds[2]);
            mIndicatorIv = (ImageView) itemView.findViewById(rowIds[3]);
            mTitleTv = (AppCompatTextView) itemView.findViewById(rowIds[4]);
            mByTv = (AppCompatTextView) itemView.findViewById(rowIds[5]);
            mViewCountTv = (AppCompatTextView) itemView.findViewById(rowIds[6]);
            mLikeCountTv = (AppCompatTextView) itemView.findViewById(rowIds[7]);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // Consumes the long press, so no tap follows it.
            return true;
        }
    }

    private void processMobcastViewHolder(MobcastViewHolder holder, int position) {
        try {
            Mobcast mobcastObj = mArrayListMobcast.get(position);
            holder.mTitleTv.setText(mobcastObj.getmTitle());
            holder.mByTv.setText(mobcastObj.getmBy());
            holder.mViewCountTv.setText(mobcastObj.getmViewCount());
            holder.mLikeCountTv.setText(mobcastObj.getmLikeCount());
            ThemeUtils.applyThemeItemMobcast(mContext, whichTheme, holder.mReadView, holder.mLineView, holder.itemView,
                    holder.mTitleTv, holder.mByTv, holder.mIndicatorIv, holder.getItemViewType(), mobcastObj.isRead());
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // No row hides its divider.
        return false;
    }
}
