/*
 * Lists product image files for SalesAssistFullDetailActivity in a RecyclerView: one card per
 * FileInfo, with a title, a picture and share, download and delete icons. The activity's
 * checkIfFileExists, called on the entry's local path, decides which of download and delete is
 * shown and whether the picture is read from disk. Pictures not on disk are fetched with Universal
 * Image Loader, written to the local path, then shown from that file; thumbnails take the same
 * route through initVideoCoverView. Share and download clicks call the activity's share and
 * background download methods, then rebind all rows. updateList fills the adapter's own list and
 * refreshes it.
 */
package com.application.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.SalesAssistFullDetailActivity;
import com.application.ui.view.ProgressWheel;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.mobcast.sudlife.R;

import java.io.File;
import java.util.ArrayList;

public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.VideoItemHolder> {
    private static final String TAG = ProductImageAdapter.class.getSimpleName();
    /**
     * The adapter's own list, filled only by updateList. It starts empty, so getItemCount is 0
     * until the first update.
     */
    private ArrayList<FileInfo> al_searches;
    private SalesAssistFullDetailActivity mActivity;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument. It is passed to the full-screen viewer and used to
     * look up the client module name for the share event.
     */
    private String mModuleId = "-1";
    private String mId = "-1";

    public ProductImageAdapter(SalesAssistFullDetailActivity activity, String moduleId, String id) {
        al_searches = new ArrayList<>();
        this.mActivity = activity;
        inflater = LayoutInflater.from(activity);
        mModuleId = moduleId;
        mId = id;
    }

    /**
     * clear then addAll copies the entries, so later changes to the caller's list do not affect
     * the rows until updateList is called again. Passing null makes addAll throw.
     */
    public void updateList(ArrayList<FileInfo> list) {
        al_searches.clear();
        al_searches.addAll(list);
        // Rebinds every row, which also rebuilds every click listener from the new entries.
        notifyDataSetChanged();
    }

    @Override
    public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = inflater.inflate(R.layout.layout_product_imageview, parent, false);
            return new VideoItemHolder(view);
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final VideoItemHolder viewHolder, int position) {
        try {
            // Declared final so the click listeners created below capture this exact entry. Each
            // rebind installs new listeners that replace the ones from the holder's previous
            // entry.
            final FileInfo mFileInfo = al_searches.get(position);
            try {
                viewHolder.mTitleTv.setText(mFileInfo.getName());

                // With a local copy present, only the delete icon shows. Without one, only the
                // download icon shows, and the thumbnail is requested as well.
                if (mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath())) {
                    viewHolder.mVideoDeleteIv.setVisibility(View.VISIBLE);
                    viewHolder.mVideoDownloadIv.setVisibility(View.GONE);
                } else {
                    viewHolder.mVideoDownloadIv.setVisibility(View.VISIBLE);
                    viewHolder.mVideoDeleteIv.setVisibility(View.GONE);
                    // When a thumbnail is cached or fetched, this call sets the icons from whether
                    // the local copy exists.
                    initVideoCoverView(mFileInfo, viewHolder);
                }

                // Decided per entry on every bind, so a recycled holder does not keep the previous
                // entry's share icon.
                if (mFileInfo.getIsSharing())
                    viewHolder.mVideoShareIv.setVisibility(View.VISIBLE);
                else
                    viewHolder.mVideoShareIv.setVisibility(View.GONE);

                // Tapping the picture opens the full-screen viewer with one-element arrays and
                // position 0, so the viewer receives just this image's local path and remote link.
                viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(mActivity, ImageFullScreenActivity.class);
                            String[] sharefilesArray = {mFileInfo.getRemoteURLPath()};
                            String[] objectlinkArray = {mFileInfo.getRemoteURL()};
                            intent.putExtra("object", sharefilesArray);
                            intent.putExtra("objectlink", objectlinkArray);
                            intent.putExtra("position", 0);
                            intent.putExtra("moduleId", mModuleId);
                            mActivity.startActivity(intent);
                            // Runs after startActivity so the transition applies to the viewer
                            // being opened.
                            AndroidUtilities.enterWindowAnimation(mActivity);
                        } catch (Exception ex) {
                            FileLog.e(TAG, ex);
                        }
                    }
                });

                viewHolder.mVideoShareIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // With an empty local path, the share tap does nothing.
                            if (!TextUtils.isEmpty(mFileInfo.getRemoteURLPath())) {
                                // The shared copy is named after the file name taken from the
                                // remote URL.
                                String sharedfilepath = Utilities.getFilePath(29, false, Utilities.getFileName(mFileInfo.getRemoteURL()));
                                // If the file is on disk, it is copied to the share path, and
                                // sharing and the share event happen only when the copy succeeded.
                                // The event is skipped if no MixPanel instance exists.
                                if (mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath())) {
                                    boolean isCopied = Utilities.copyFile(new File(mFileInfo.getRemoteURLPath()), new File(sharedfilepath));
                                    if (isCopied && mActivity instanceof SalesAssistFullDetailActivity) {
                                        mActivity.shareFileWithOtherApps(sharedfilepath, 0);
                                        if (MixPanel.getInstance() != null)
                                            MixPanel.getInstance().actionPerformed("File Shared", null, null, mActivity.mTitle, mFileInfo.getName(), mFileInfo.getFileID(), mFileInfo.getType(), null, null, null, null, null, null, Utilities.getModuleClientName(mModuleId), null);
                                    }
                                } else {
                                    // If the file is not on disk, a download starts with the share
                                    // path and this row's delete and download icons passed along.
                                    if (mActivity instanceof SalesAssistFullDetailActivity) {
                                        mActivity.downloadFileInBackground(mFileInfo.getRemoteURL(), mFileInfo.getRemoteURLPath(), sharedfilepath, mFileInfo.getSize(), 0, viewHolder.mVideoDeleteIv, viewHolder.mVideoDownloadIv, true, false);
                                        // Checked right after the call returns. If the file exists
                                        // by then, the picture switches to it; either way,
                                        // notifyDataSetChanged rebinds every row, and each row
                                        // rechecks its own file.
                                        if (mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath())) {
                                            viewHolder.mImageView.setImageURI(Uri.parse(mFileInfo.getRemoteURLPath()));
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            FileLog.e(TAG, ex);
                        }
                    }
                });

                viewHolder.mVideoDeleteIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Deletes the local copy and flips only this row's icons, without a
                            // rebind. The picture already shown stays on screen.
                            Utilities.deleteFile(new File(mFileInfo.getRemoteURLPath()));
                            viewHolder.mVideoDeleteIv.setVisibility(View.GONE);
                            viewHolder.mVideoDownloadIv.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            FileLog.e(TAG, ex);
                        }
                    }
                });

                viewHolder.mVideoDownloadIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Downloads only when no local copy exists. Unlike the share handler,
                            // it passes a null share path and the opposite pair of boolean flags.
                            if (!mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath())) {
                                if (mActivity instanceof SalesAssistFullDetailActivity) {
                                    mActivity.downloadFileInBackground(mFileInfo.getRemoteURL(), mFileInfo.getRemoteURLPath(), null, mFileInfo.getSize(), 0, viewHolder.mVideoDeleteIv, viewHolder.mVideoDownloadIv, false, true);
                                    if (mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath())) {
                                        viewHolder.mImageView.setImageURI(Uri.parse(mFileInfo.getRemoteURLPath()));
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception ex) {
                            FileLog.e(TAG, ex);
                        }
                    }
                });
                // A local file always takes priority; the network is used only when the file is
                // missing.
                if (mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath()))
                    viewHolder.mImageView.setImageURI(Uri.parse(mFileInfo.getRemoteURLPath()));
                else {
                    // If the local path is not a web address, the picture is fetched from the
                    // remote URL and cached at the local path. If the remote URL is empty as well,
                    // nothing is loaded and the image view keeps its current content.
                    if (!mFileInfo.getRemoteURLPath().contains("http://") && !mFileInfo.getRemoteURLPath().contains("https://")) {
                        if (!TextUtils.isEmpty(mFileInfo.getRemoteURL())) {
                            viewHolder.mImageLoader = ApplicationLoader.getUILImageLoader();
                            // The spinner shows and the picture hides until one of the listener
                            // callbacks below flips them back.
                            viewHolder.mProgressWheel.setVisibility(View.VISIBLE);
                            viewHolder.mImageView.setVisibility(View.GONE);
                            viewHolder.mImageLoader.displayImage(mFileInfo.getRemoteURL(), viewHolder.mImageView,
                                    new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                            viewHolder.mProgressWheel.setVisibility(View.VISIBLE);
                                            viewHolder.mImageView.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view,
                                                                    FailReason failReason) {
                                            // On failure the spinner is hidden and the image view
                                            // is shown again with whatever it already held.
                                            viewHolder.mProgressWheel.setVisibility(View.GONE);
                                            viewHolder.mImageView.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                            try {
                                                viewHolder.mProgressWheel.setVisibility(View.GONE);
                                                viewHolder.mImageView.setVisibility(View.VISIBLE);
                                                // The fetched bitmap is written to the local path
                                                // and then reloaded from that file. The next bind
                                                // therefore finds it on disk and skips the network.
                                                Utilities.writeBitmapToSDCard(loadedImage, mFileInfo.getRemoteURLPath());
                                                if (mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath())) {
                                                    viewHolder.mImageView.setImageURI(Uri.parse(mFileInfo.getRemoteURLPath()));
                                                }
                                            } catch (Exception ex) {
                                                FileLog.e(TAG, ex);
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                            // Cancellation restores the same visibility as
                                            // failure, so the spinner never stays on screen.
                                            viewHolder.mProgressWheel.setVisibility(View.GONE);
                                            viewHolder.mImageView.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    } else {
                        // Here the local path itself is a web address, so the picture is loaded
                        // directly from it.
                        viewHolder.mImageLoader = ApplicationLoader.getUILImageLoader();
                        viewHolder.mProgressWheel.setVisibility(View.VISIBLE);
                        viewHolder.mImageView.setVisibility(View.GONE);
                        viewHolder.mImageLoader.displayImage(mFileInfo.getRemoteURLPath(), viewHolder.mImageView,
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        viewHolder.mProgressWheel.setVisibility(View.VISIBLE);
                                        viewHolder.mImageView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                                                FailReason failReason) {
                                        viewHolder.mProgressWheel.setVisibility(View.GONE);
                                        viewHolder.mImageView.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                                                  Bitmap loadedImage) {
                                        viewHolder.mProgressWheel.setVisibility(View.GONE);
                                        viewHolder.mImageView.setVisibility(View.VISIBLE);
                                        // The bitmap is written under the same path string that
                                        // was used as the source address.
                                        Utilities.writeBitmapToSDCard(loadedImage, mFileInfo.getRemoteURLPath());
                                        if (mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath())) {
                                            viewHolder.mImageView.setImageURI(Uri.parse(mFileInfo.getRemoteURLPath()));
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        // Cancellation hides the spinner and shows the image view,
                                        // as in the failure case.
                                        viewHolder.mProgressWheel.setVisibility(View.GONE);
                                        viewHolder.mImageView.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                }
            } catch (Exception ex) {
                FileLog.e(TAG, ex);
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    /**
     * This does nothing when the thumbnail path is empty. It uses the cached thumbnail if one
     * exists, and otherwise fetches it from the thumbnail URL and writes it to the thumbnail path.
     * Both routes set the icons from whether the local copy exists.
     */
    private void initVideoCoverView(final FileInfo mFileInfo, final VideoItemHolder viewHolder) {
        try {
            if (!TextUtils.isEmpty(mFileInfo.getThumbnailURLPath())) {
                if (Utilities.checkIfFileExists(mFileInfo.getThumbnailURLPath())) {
                    viewHolder.mImageView.setImageURI(Uri.parse(mFileInfo.getThumbnailURLPath()));
                    // Only reached when the bind found no local copy, so the icons are set to the
                    // download state to match.
                    viewHolder.mVideoDeleteIv.setVisibility(View.GONE);
                    viewHolder.mVideoDownloadIv.setVisibility(View.VISIBLE);
                } else {
                    // Only the completion callback acts; on start, failure or cancellation the
                    // image view keeps its current content and the icons are left as the bind set
                    // them.
                    ApplicationLoader.getUILImageLoader().displayImage(mFileInfo.getThumbnailURL(), viewHolder.mImageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Utilities.writeBitmapToSDCard(loadedImage, mFileInfo.getThumbnailURLPath());
                            if (Utilities.checkIfFileExists(mFileInfo.getThumbnailURLPath())) {
                                viewHolder.mImageView.setImageURI(Uri.parse(mFileInfo.getThumbnailURLPath()));
                                // Rechecked here because the local file may have appeared, for
                                // example through a download, while the thumbnail was loading, and
                                // the icons should reflect that.
                                boolean hasLocalCopy = mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath());
                                viewHolder.mVideoDeleteIv.setVisibility(hasLocalCopy ? View.VISIBLE : View.GONE);
                                viewHolder.mVideoDownloadIv.setVisibility(hasLocalCopy ? View.GONE : View.VISIBLE);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                }
            }
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the adapter's own copy, which changes only through updateList.
        return al_searches.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter. All views are looked up once, when
     * the holder is created.
     */
    public static class VideoItemHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView, mVideoShareIv, mVideoDeleteIv, mVideoDownloadIv;
        private AppCompatTextView mTitleTv;
        private ProgressWheel mProgressWheel;
        private String mModuleId = "", mId = "";
        private FileInfo mFileInfo;
        private boolean isScaleTypeFitXY;
        /**
         * Assigned during binding, and only when the picture has to be fetched over the network.
         */
        private ImageLoader mImageLoader;

        VideoItemHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.fragmentImageView);
            mProgressWheel = (ProgressWheel) itemView.findViewById(R.id.fragmentImageViewPW);
            mTitleTv = (AppCompatTextView) itemView.findViewById(R.id.activitySalesAssistProductDetailTitle);
            mVideoShareIv = (ImageView) itemView.findViewById(R.id.activitySalesAssistVideoDetailDescShareImageView);
            mVideoDeleteIv = (ImageView) itemView.findViewById(R.id.activitySalesAssistVideoDeleteIv);
            mVideoDownloadIv = (ImageView) itemView.findViewById(R.id.activitySalesAssistVideoDownloadIv);
        }
    }
}
