/*
 * Reuses ModuleRecyclerAdapter's row views and icon loading to show Tag objects. The parent
 * receives a null module list, and this class keeps its own tag list. It overrides count, view
 * type and binding, so the parent's list is never read. Every row uses the list layout and shows
 * the tag name and icon. The icon is cached to its file path after the first download, just as
 * module icons are.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.application.beans.Tag;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class ModuleRecyclerTagsAdapter extends ModuleRecyclerAdapter {

    private static final String TAG = ModuleRecyclerTagsAdapter.class.getSimpleName();
    /**
     * Replaced by the constructor argument, which may be null, and getItemCount treats null as
     * zero rows.
     */
    ArrayList<Tag> mArraLisOfTags = new ArrayList<Tag>();

    public ModuleRecyclerTagsAdapter(Context context, ArrayList<Tag> arraLisOfTags) {
        // Passes null for the module list. Every parent method that would read that list is
        // overridden in this class.
        super(context, null);
        mArraLisOfTags = arraLisOfTags;
    }

    @Override
    public int getItemCount() {
        return mArraLisOfTags == null ? 0 : mArraLisOfTags.size();
    }

    /**
     * Replaces the tag list by reference and rebinds every visible row.
     */
    public void updateTagObjList(ArrayList<Tag> tagObjList) {
        mArraLisOfTags = tagObjList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Delegates to the override below, so every position reports the list type.
        return getItemTypeFromObject(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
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
            processModuleConfigViFortags(holder, position);
        }
    }


    private void processModuleConfigViFortags(RecyclerView.ViewHolder holder, int position) {
        try {
            // Unlike module rows, tag rows get no bold typeface and no background colour. A
            // recycled holder keeps whatever typeface it already has.
            final Tag tag = mArraLisOfTags.get(position);
            ((ModuleConfigViewHolder) holder).mModuleNameTv.setText(tag.getmTagName());

            final String MODULE_ICON_PATH = tag.getmIconPath();

            // Applies the same disk-first rule as the parent. Any pending download for this
            // ImageView is cancelled before the local file is shown.
            if (Utilities.checkIfFileExists(MODULE_ICON_PATH)) {
                mImageLoader.cancelDisplayTask(((ModuleConfigViewHolder) holder).mModuleIconIv);
                ((ModuleConfigViewHolder) holder).mModuleProgress.setVisibility(View.GONE);
                ((ModuleConfigViewHolder) holder).mModuleIconIv.setVisibility(View.VISIBLE);
                ((ModuleConfigViewHolder) holder).mModuleIconIv.setImageURI(Uri.parse(MODULE_ICON_PATH));
            } else {
                // Without a local file, the tag's icon URL is downloaded, and the spinner stays
                // visible until loading ends in any of the four callbacks.
                mImageLoader.displayImage(tag.getmIconUrl(), ((ModuleConfigViewHolder) holder).mModuleIconIv, new ImageLoadingListener() {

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
                        // Writing the bitmap to the icon path makes later binds of this tag load
                        // it from disk.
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
            // Logs only the exception's text, not the full throwable that the parent passes to
            // FileLog.
            FileLog.e(TAG, e.toString());
        }
    }


    /**
     * Ignores the position and always returns the list type, so every tag uses the list row
     * layout.
     */
    @Override
    public int getItemTypeFromObject(int position) {
        return VIEW_TYPE_MODULE_LIST;
    }

}
