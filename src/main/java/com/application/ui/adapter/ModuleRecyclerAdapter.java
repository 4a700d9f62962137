/*
 * Lists ModuleConfig items either as grid tiles or as list rows, using the item's UI type to pick
 * the layout. Each row shows the item name in bold, and an optional hex colour fills its
 * background. The icon is read from a local file if one exists. Otherwise it is downloaded with
 * Universal Image Loader and then written to that file path, so later binds read it locally. The
 * list is held by reference, and updateModuleConfigObjList replaces it whole and redraws every
 * row. Taps on a row go to an optional click listener.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.application.beans.ModuleConfig;
import com.application.ui.view.FlexibleDividerDecoration;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Implements VisibilityProvider so that FlexibleDividerDecoration can ask, position by position,
 * whether to draw a divider.
 */
public class ModuleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FlexibleDividerDecoration.VisibilityProvider {

    private static final String TAG = ModuleRecyclerAdapter.class.getSimpleName();

    /**
     * Both listeners stay null until their setters are called. The click handler checks for null
     * before calling.
     */
    public OnItemClickListener mItemClickListener;
    public OnItemLongClickListener mItemLongClickListener;

    /**
     * Protected so that ModuleRecyclerTagsAdapter can reuse the same inflater and image loader.
     */
    protected LayoutInflater mInflater;
    protected ImageLoader mImageLoader;

    /**
     * Held by reference, not copied. getItemCount calls size() on it, so it must be non-null
     * unless a subclass overrides the count, as the tags adapter does.
     */
    private ArrayList<ModuleConfig> mArrayListModuleConfig;

    private int whichTheme = 0;
    private Context mContext;

    /**
     * Protected so that the tags subclass can pick between the same two layouts.
     */
    protected static final int VIEW_TYPE_MODULE_GRID = 0;
    protected static final int VIEW_TYPE_MODULE_LIST = 1;

    public ModuleRecyclerAdapter(Context context, ArrayList<ModuleConfig> arrayList) {
        mContext = context;
        mArrayListModuleConfig = arrayList;
        mInflater = LayoutInflater.from(context);
        whichTheme = ApplicationLoader.getInstance().getPreferences().getAppTheme();
        mImageLoader = ApplicationLoader.getUILImageLoader();
    }


    /**
     * Swaps in the new list and calls notifyDataSetChanged, which rebinds every visible row with
     * no per-item diffing.
     */
    public void updateModuleConfigObjList(ArrayList<ModuleConfig> moduleConfigObjectArrayList) {
        mArrayListModuleConfig = moduleConfigObjectArrayList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return getItemTypeFromObject(position);
    }

    /**
     * A UI type of "LIST", in any letter case, gives the list layout, and anything else, such as
     * "GRID", gives the grid layout. A null UI type or an out-of-range position throws, and that
     * is logged with a grid fallback. It is public so that subclasses can override it.
     */
    public int getItemTypeFromObject(int position) {
        try {
            ModuleConfig moduleConfig = mArrayListModuleConfig.get(position);
            if (moduleConfig.getmUiType().equalsIgnoreCase("LIST")) {
                return VIEW_TYPE_MODULE_LIST;
            } else {
                return VIEW_TYPE_MODULE_GRID;
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return VIEW_TYPE_MODULE_GRID;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both layouts build the same holder class, so each must contain every view id that
        // ModuleConfigViewHolder looks up.
        if (viewType == VIEW_TYPE_MODULE_LIST) {
            view = mInflater.inflate(R.layout.item_recycler_module_list, parent, false);
            return new ModuleConfigViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.item_recycler_module, parent, false);
            return new ModuleConfigViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ModuleConfigViewHolder) {
            processModuleConfigViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayListModuleConfig.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener onItemLongClickListener) {
        mItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Caches the row's views once and treats a tap anywhere on the root layout as a click on the
     * item.
     */
    public class ModuleConfigViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView mModuleNameTv;
        AppCompatTextView mModuleUnReadTv;
        AppCompatTextView mModuleUnreadTv;
        ImageView mModuleIconIv;
        ProgressWheel mModuleProgress;
        FrameLayout mRootLayout;

        public ModuleConfigViewHolder(View itemView) {
            super(itemView);
            mModuleNameTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerModuleTv);
            mModuleUnReadTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerModuleUnreadView);
            mModuleIconIv = (ImageView) itemView.findViewById(R.id.itemRecyclerModuleIv);
            mModuleProgress = (ProgressWheel) itemView.findViewById(R.id.itemRecyclerModuleProgress);
            mModuleUnreadTv = (AppCompatTextView) itemView.findViewById(R.id.itemRecyclerModuleUnreadTv);
            mRootLayout = (FrameLayout) itemView.findViewById(R.id.itemRecyclerModuleRootLayout);

            mRootLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (null != mItemClickListener) {
                // Reports the view that was tapped, which is the root layout, together with the
                // holder's layout position.
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressWheel mFooterProgressWheel;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mFooterProgressWheel = (ProgressWheel) itemView.findViewById(R.id.itemFooterProgressWheel);
        }

    }

    /**
     * Binds one ModuleConfig into a holder. Any exception, including a bad colour string or a null
     * name, is logged and stops the binding of the rest of that row.
     */
    private void processModuleConfigViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final ModuleConfig moduleConfig = mArrayListModuleConfig.get(position);

            ((ModuleConfigViewHolder) holder).mModuleNameTv.setText(moduleConfig.getmClientName());
            Typeface face = ((ModuleConfigViewHolder) holder).mModuleNameTv.getTypeface();
            ((ModuleConfigViewHolder) holder).mModuleNameTv.setTypeface(face, Typeface.BOLD);
            // The colour is stored without a leading '#'. For example, "FF5722" becomes "#FF5722"
            // and is parsed to an int. A string that parseColor rejects throws, which skips the
            // icon binding below.
            if (!TextUtils.isEmpty(moduleConfig.getmColor())) {
                int color = Color.parseColor("#" + moduleConfig.getmColor());
                ((ModuleConfigViewHolder) holder).mRootLayout.setBackgroundColor(color);
            }
            final String MODULE_ICON_PATH = moduleConfig.getmIconPath();
            // A file already at the icon path is shown straight from disk, with no download.
            if (Utilities.checkIfFileExists(MODULE_ICON_PATH)) {
                // A load still running for an earlier bind of this recycled holder is dropped.
                mImageLoader.cancelDisplayTask(((ModuleConfigViewHolder) holder).mModuleIconIv);
                ((ModuleConfigViewHolder) holder).mModuleProgress.setVisibility(View.GONE);
                ((ModuleConfigViewHolder) holder).mModuleIconIv.setVisibility(View.VISIBLE);
                ((ModuleConfigViewHolder) holder).mModuleIconIv.setImageURI(Uri.parse(MODULE_ICON_PATH));
            } else {
                // With no local file, the icon URL is downloaded. The listener shows the spinner
                // while loading and swaps back to the icon when the load finishes, fails or is
                // cancelled.
                mImageLoader.displayImage(moduleConfig.getmIconURL(), ((ModuleConfigViewHolder) holder).mModuleIconIv, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ((ModuleConfigViewHolder) holder).mModuleProgress.setVisibility(View.VISIBLE);
                        ((ModuleConfigViewHolder) holder).mModuleIconIv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ((ModuleConfigViewHolder) holder).mModuleProgress.setVisibility(View.GONE);
                        ((ModuleConfigViewHolder) holder).mModuleIconIv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ((ModuleConfigViewHolder) holder).mModuleProgress.setVisibility(View.GONE);
                        ((ModuleConfigViewHolder) holder).mModuleIconIv.setVisibility(View.VISIBLE);
                        // Saves the downloaded bitmap to the icon path, so the next bind of this
                        // item takes the local-file branch.
                        Utilities.writeBitmapToSDCard(loadedImage, MODULE_ICON_PATH);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        ((ModuleConfigViewHolder) holder).mModuleProgress.setVisibility(View.GONE);
                        ((ModuleConfigViewHolder) holder).mModuleIconIv.setVisibility(View.VISIBLE);
                    }
                });
            }

        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }


    /**
     * Returns false for every position, so a divider is drawn under every row.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }
}
