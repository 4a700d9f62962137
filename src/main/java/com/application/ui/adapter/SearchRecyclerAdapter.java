package com.application.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.beans.Search;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.utils.FileLog;
import com.application.utils.ThemeUtils;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Lists search results and library entries: an icon area and a text area with the title and the
 * module (and tag) it belongs to.
 */
public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.SearchViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    private static final String TAG = SearchRecyclerAdapter.class.getSimpleName();
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Search> mArrayListSearch;
    private OnItemClickListener mOnItemClickListener;

    public SearchRecyclerAdapter(Context context, ArrayList<Search> arrayListSearch) {
        mContext = context;
        mArrayListSearch = arrayListSearch;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list the adapter shows. Does not notify; the caller must notify after calling
     * it.
     */
    public void updateSearchObjList(ArrayList<Search> arrayListSearch) {
        mArrayListSearch = arrayListSearch;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(mInflater.inflate(R.layout.item_recycler_search, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        try {
            Search searchObj = mArrayListSearch.get(position);
            holder.mTitleTv.setText(searchObj.getmTitle());
            String moduleName = Utilities.getModuleClientName(searchObj.getModuleID());
            if (!TextUtils.isEmpty(searchObj.getmTag())) {
                moduleName = moduleName + " - " + searchObj.getmTag();
            }
            holder.mModuleTv.setText(moduleName);
            // Broadcast results carry their Universal and show the icon of their media type;
            // library entries show the default icon, also in a row recycled from a broadcast.
            if (searchObj.getmUniversal() != null) {
                ThemeUtils.applyThemeToTimeLineIconsWithSVG(holder.mIconIv, mContext.getResources(), true, searchObj.getmType(), 0);
            } else {
                holder.mIconIv.setImageResource(R.drawable.ic_search);
                holder.mIconIv.clearColorFilter();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayListSearch == null ? 0 : mArrayListSearch.size();
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }

    /**
     * Receives a tap on a row. The view passed is the row's image layout
     * (R.id.itemRecyclerSearchImageLayout) for a broadcast result, which opens by its media type,
     * and its text layout (R.id.itemRecyclerSearchTextLayout) for a library entry, which opens by
     * its module.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout mImageLayout;
        LinearLayout mTextLayout;
        ImageView mIconIv;
        AppCompatTextView mTitleTv, mModuleTv;

        public SearchViewHolder(View itemView) {
            super(itemView);
            mImageLayout = (FrameLayout) itemView.findViewById(R.id.itemRecyclerSearchImageLayout);
            mTextLayout = (LinearLayout) itemView.findViewById(R.id.itemRecyclerSearchTextLayout);
            mIconIv = (ImageView) itemView.findViewById(R.id.itemRecyclerSearchIv);
            mTitleTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerSearchTitleTv);
            mModuleTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerSearchModuleTv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                int position = getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    View view = mArrayListSearch.get(position).getmUniversal() != null ? mImageLayout : mTextLayout;
                    mOnItemClickListener.onItemClick(view, position);
                }
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
        }
    }
}
