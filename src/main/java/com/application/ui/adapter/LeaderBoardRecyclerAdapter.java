/*
 * Binds leaderboard rows from a database cursor into recycled row views. Each row shows the name,
 * rank, total points and store, read by column name. When the rank is "1", a rank image replaces
 * the rank text. A profile picture is fetched with Picasso, and a spinner shows until the load
 * succeeds or falls back to a default picture. Taps on the picture are passed to an optional
 * listener along with the row's layout position.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.application.ui.view.CircleImageView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

public class LeaderBoardRecyclerAdapter extends CursorRecyclerViewAdapter<LeaderBoardRecyclerAdapter.LeaderBoardViewHolder> {
    private static final String TAG = LeaderBoardRecyclerAdapter.class.getSimpleName();
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_LEADERBOARD = 1;

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    public OnItemClickListener mItemClickListener;

    private LayoutInflater mInflater;
    private Context mContext;
    private ImageLoader mImageLoader;
    private int whichTheme = 0;
    private View mHeaderView;
    private Drawable mDrawable;

    public LeaderBoardRecyclerAdapter(Context context, Cursor c, View headerView) {
        super(context, c);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mImageLoader = ApplicationLoader.getUILImageLoader();
        mHeaderView = headerView;
        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
        // Loaded once here and reused for every row that has no picture URL or whose download
        // fails.
        mDrawable = mContext.getResources().getDrawable(R.drawable.ic_sample_picture);
    }

    @Override
    public void onBindViewHolder(final LeaderBoardViewHolder leaderBoardViewHolder, Cursor cursor) {
        // A missing column makes getColumnIndex return -1, and getString can then throw. Any such
        // error is logged, and the row keeps whatever that recycled holder showed before.
        try {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            // Empty values and the literal text "null" clear the TextView, so a recycled row
            // shows no earlier text. The same rule applies to rank, points and store below.
            if (!TextUtils.isEmpty(name) && !name.equals("null")) {
                leaderBoardViewHolder.mLeaderBoardNameTv.setText(name);
            } else {
                leaderBoardViewHolder.mLeaderBoardNameTv.setText("");
            }
            String rank = cursor.getString(cursor.getColumnIndex("rank"));
            if (!TextUtils.isEmpty(rank) && !rank.equals("null")) {
                leaderBoardViewHolder.mLeaderBoardRankTv.setText(rank);
            } else {
                leaderBoardViewHolder.mLeaderBoardRankTv.setText("");
            }
            String point = cursor.getString(cursor.getColumnIndex("total_points"));
            if (!TextUtils.isEmpty(point) && !point.equals("null")) {
                leaderBoardViewHolder.mLeaderBoardPointTv.setText(point);
            } else {
                leaderBoardViewHolder.mLeaderBoardPointTv.setText("");
            }

            String store = cursor.getString(cursor.getColumnIndex("store"));
            if (!TextUtils.isEmpty(store) && !store.equals("null")) {
                leaderBoardViewHolder.mLeaderBoardStoreName.setText(store);
            } else {
                leaderBoardViewHolder.mLeaderBoardStoreName.setText("");
            }
            // Reads back the TextView rather than the cursor, so an empty or "null" rank has
            // already become "" and counts as not first. For example, rank "1" shows only the
            // image, while "10" or "" shows only the text.
            if (leaderBoardViewHolder.mLeaderBoardRankTv.getText().toString().equalsIgnoreCase("1")) {
                leaderBoardViewHolder.mLeaderBoardRankIv.setVisibility(View.VISIBLE);
                leaderBoardViewHolder.mLeaderBoardRankTv.setVisibility(View.GONE);
            } else {
                leaderBoardViewHolder.mLeaderBoardRankIv.setVisibility(View.GONE);
                leaderBoardViewHolder.mLeaderBoardRankTv.setVisibility(View.VISIBLE);
            }

            // Image errors are logged here, and the four text fields and the rank view bound above
            // stay as set.
            try {

                String imageUrl = cursor.getString(cursor.getColumnIndex("profile_picture_url"));

                if (!TextUtils.isEmpty(imageUrl)) {
                    // The spinner replaces the picture while Picasso loads it. The image is
                    // resized to 150x150 pixels. Both callbacks swap the views back, and onError
                    // also puts in the default drawable.
                    leaderBoardViewHolder.mProgressWheel.setVisibility(View.VISIBLE);
                    leaderBoardViewHolder.mUserIv.setVisibility(View.GONE);
                    Picasso.with(mContext)
                            .load(imageUrl)
                            .resize(150, 150)
                            .into(leaderBoardViewHolder.mUserIv, new Callback() {
                                @Override
                                public void onSuccess() {
                                    leaderBoardViewHolder.mProgressWheel.setVisibility(View.GONE);
                                    leaderBoardViewHolder.mUserIv.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    leaderBoardViewHolder.mProgressWheel.setVisibility(View.GONE);
                                    leaderBoardViewHolder.mUserIv.setVisibility(View.VISIBLE);
                                    leaderBoardViewHolder.mUserIv.setImageDrawable(mDrawable);
                                }
                            });
                } else {
                    // Cancels any Picasso load still pending from this holder's earlier row, so
                    // that load can't land on a row that has no picture.
                    Picasso.with(mContext).cancelRequest(leaderBoardViewHolder.mUserIv);
                    leaderBoardViewHolder.mProgressWheel.setVisibility(View.GONE);
                    leaderBoardViewHolder.mUserIv.setVisibility(View.VISIBLE);
                    leaderBoardViewHolder.mUserIv.setImageDrawable(mDrawable);
                }


            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public LeaderBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recycler_leaderboard, parent, false);
        return new LeaderBoardViewHolder(view);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, and onCreateViewHolder ignores viewType and always
        // inflates the leaderboard row.
        return VIEW_TYPE_LEADERBOARD;
    }

    /**
     * Looks up the row's child views once when the holder is created, and reuses them on every
     * bind.
     */
    public class LeaderBoardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView mLeaderBoardNameTv;
        AppCompatTextView mLeaderBoardRankTv;
        AppCompatTextView mLeaderBoardPointTv;
        AppCompatTextView mLeaderBoardStoreName;
        ProgressWheel mProgressWheel;
        CircleImageView mUserIv;
        ImageView mLeaderBoardRankIv;
        FrameLayout mRootLayout;

        public LeaderBoardViewHolder(View itemView) {
            super(itemView);
            mLeaderBoardNameTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerLeaderBoardName);
            mLeaderBoardStoreName = (AppCompatTextView) itemView.findViewById(R.id.txt_store_name);
            mLeaderBoardRankTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerLeaderBoardRankTv);
            mLeaderBoardPointTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerLeaderBoardRank);
            mProgressWheel = (ProgressWheel) itemView.findViewById(R.id.itemRecyclerLeaderBoardImageLoadingProgress);
            mUserIv = (CircleImageView) itemView.findViewById(R.id.itemRecyclerLeaderBoardIv);
            mLeaderBoardRankIv = (ImageView) itemView.findViewById(R.id.itemRecyclerLeaderBoardRankIv);
            mRootLayout = (FrameLayout) itemView.findViewById(R.id.itemRecyclerLeaderBoardRootLayout);

            // Only the profile picture is clickable, not the whole row.
            mUserIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped view, which is the profile picture, and the holder's layout position at
     * the moment of the tap.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
