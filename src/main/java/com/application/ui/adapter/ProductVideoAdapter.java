/*
 * Binds a list of FileInfo video entries into RecyclerView rows, each with a cover image, a title
 * and play, share, download and delete icons. updateList replaces the backing list.
 * onBindViewHolder reads the entry at the position, sets visibility from the remote URL path and
 * from whether the host activity reports a local copy, then attaches click listeners. These
 * listeners start full-screen playback, copy and share the file, ask the host activity to download
 * it, or delete the local copy. Covers come from a local thumbnail file when one exists; otherwise
 * they are fetched with Universal Image Loader and written to that thumbnail path.
 */
package com.application.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.application.beans.FileInfo;
import com.application.beans.MixPanel;
import com.application.ui.activity.SalesAssistFullDetailActivity;
import com.application.ui.activity.VideoFullScreenActivity;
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

public class ProductVideoAdapter extends RecyclerView.Adapter<ProductVideoAdapter.VideoItemHolder> {
    private static final String TAG = ProductVideoAdapter.class.getSimpleName();
    /**
     * Owned by the adapter: updateList copies the caller's elements into it, so later adds or
     * removals on the caller's list do not change what is shown until updateList runs again.
     */
    private ArrayList<FileInfo> al_searches = new ArrayList<>();
    private LayoutInflater inflater;
    private SalesAssistFullDetailActivity mActivity;
    /**
     * Replaced by the constructor argument; sent as the "moduleId" extra on playback and mapped to
     * a client name for the share analytics event.
     */
    private String mModuleId = "-1";
    private String mId = "-1";

    /**
     * Takes the concrete activity type because the listeners call its checkIfFileExists,
     * shareFileWithOtherApps and downloadFileInBackground and read its mTitle.
     */
    public ProductVideoAdapter(SalesAssistFullDetailActivity context, String moduleId, String mId) {
        mActivity = context;
        inflater = LayoutInflater.from(context);
        this.mModuleId = moduleId;
        this.mId = mId;
    }

    /**
     * Clears before adding, so the rows afterwards are exactly the given list, in its order, and
     * notifyDataSetChanged rebinds every visible row.
     */
    public void updateList(ArrayList<FileInfo> filesList) {
        al_searches.clear();
        al_searches.addAll(filesList);
        notifyDataSetChanged();
    }

    @Override
    public VideoItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // An inflation exception is logged and null is returned instead of a holder.
        try {
            View view = inflater.inflate(R.layout.layout_product_videoview, viewGroup, false);
            return new VideoItemHolder(view);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final VideoItemHolder holder, int position) {
        try {

            final FileInfo mFileInfo = al_searches.get(position);

            // Rows with no remote URL path hide the whole video block, and the cover image is only
            // loaded when a path is present.
            if(!TextUtils.isEmpty(mFileInfo.getRemoteURLPath())) {
                holder.mVideoLayout.setVisibility(View.VISIBLE);
                initVideoCoverView(mFileInfo, holder);
            } else {
                holder.mVideoLayout.setVisibility(View.GONE);
            }

            // An empty name clears whatever title this recycled holder showed before.
            if (!TextUtils.isEmpty(mFileInfo.getName())) {
                holder.mVideoTitleTv.setText(mFileInfo.getName());
            } else {
                holder.mVideoTitleTv.setText("");
            }

            // Exactly one of delete or download is shown, based on the host activity's check for
            // the file at the remote URL path; a downloaded file offers delete, a missing one
            // offers download.
            if (mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath())) {
                holder.mVideoDeleteIv.setVisibility(View.VISIBLE);
                holder.mVideoDownloadIv.setVisibility(View.GONE);
            } else {
                holder.mVideoDownloadIv.setVisibility(View.VISIBLE);
                holder.mVideoDeleteIv.setVisibility(View.GONE);
            }


            if(mFileInfo.getIsSharing()){
                holder.mVideoShareIv.setVisibility(View.VISIBLE);
            }else{
                holder.mVideoShareIv.setVisibility(View.GONE);
            }

            try {
                // Listeners are set again on every bind so that each one captures this position's
                // mFileInfo; a recycled holder would otherwise act on the entry it showed before.
                holder.mVideoPlayIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(mActivity, VideoFullScreenActivity.class);
                            intent.putExtra("id", mId);
                            intent.putExtra("category","mobcast");
                            intent.putExtra("moduleId", mModuleId);
                            // Plays the local file when it exists and streams the remote URL
                            // otherwise; "filelink" and "filesize" are the same in both branches,
                            // and only "path" differs.
                            if (Utilities.checkIfFileExists(mFileInfo.getRemoteURLPath())) {
                                intent.putExtra("path", mFileInfo.getRemoteURLPath());
                                intent.putExtra("filelink", mFileInfo.getRemoteURL());
                                intent.putExtra("filesize", mFileInfo.getSize());
                            } else {
                                if(Utilities.isInternetConnected()) {
                                    intent.putExtra("path", mFileInfo.getRemoteURL());
                                    intent.putExtra("filelink", mFileInfo.getRemoteURL());
                                    intent.putExtra("filesize", mFileInfo.getSize());
                                } else {
                                    AndroidUtilities.showSnackBar(mActivity, mActivity.getResources().getString(R.string.internet_unavailable));
                                    return;
                                }
                            }
                            mActivity.startActivity(intent);
                            AndroidUtilities.enterWindowAnimation(mActivity);
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });

                holder.mVideoShareIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if(!TextUtils.isEmpty(mFileInfo.getRemoteURLPath())) {
                                // The shared file is a copy at a separate destination path, named
                                // after the file name taken from the remote URL, so the stored
                                // original is not handed to other apps.
                                String destinationPath = Utilities.getFilePath(29, false, Utilities.getFileName(mFileInfo.getRemoteURL()));

                                if (mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath())) {
                                    File sourceFile = new File(mFileInfo.getRemoteURLPath());
                                    File destinationFile = new File(destinationPath);
                                    // Sharing and the "File Shared" event happen only when the
                                    // copy succeeds; the event is skipped when MixPanel has no
                                    // instance.
                                    if (Utilities.copyFile(sourceFile, destinationFile) && mActivity instanceof SalesAssistFullDetailActivity) {
                                        mActivity.shareFileWithOtherApps(destinationPath, 1);
                                        if (MixPanel.getInstance() != null) {
                                            MixPanel.getInstance().actionPerformed(
                                                    "File Shared",
                                                    null, null,
                                                    mActivity.mTitle, mFileInfo.getName(),
                                                    mFileInfo.getFileID(), mFileInfo.getType(),
                                                    null, null, null, null, null, null,
                                                    Utilities.getModuleClientName(mModuleId), null
                                            );
                                        }
                                    }
                                } else if (mActivity instanceof SalesAssistFullDetailActivity) {
                                    // With no local copy yet, sharing instead asks the activity to
                                    // download in the background, passing the destination path,
                                    // the flags true and false, and this row's delete and download
                                    // icons.
                                    mActivity.downloadFileInBackground(mFileInfo.getRemoteURL(), mFileInfo.getRemoteURLPath(), destinationPath, mFileInfo.getSize(), 1, holder.mVideoDeleteIv, holder.mVideoDownloadIv, true, false);
                                }
                            }
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });

                holder.mVideoDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The icons are swapped right after the delete call, without checking
                            // whether the file is actually gone.
                            Utilities.deleteFile(new File(mFileInfo.getRemoteURLPath()));
                            holder.mVideoDeleteIv.setVisibility(View.GONE);
                            holder.mVideoDownloadIv.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });

                holder.mVideoDownloadIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Starts a download only when no local copy exists; unlike the share
                            // path it passes a null destination and the flags false and true.
                            if (!mActivity.checkIfFileExists(mFileInfo.getRemoteURLPath()) && mActivity instanceof SalesAssistFullDetailActivity) {
                                mActivity.downloadFileInBackground(mFileInfo.getRemoteURL(), mFileInfo.getRemoteURLPath(), null, mFileInfo.getSize(), 1, holder.mVideoDeleteIv, holder.mVideoDownloadIv, false, true);
                            }
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }


        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }


    /**
     * An empty thumbnail path leaves the cover unchanged, so a recycled holder keeps the image of
     * the row it showed before.
     */
    private void initVideoCoverView(final FileInfo mFileInfo, final VideoItemHolder holder) {
        try {
            if(!TextUtils.isEmpty(mFileInfo.getThumbnailURLPath())) {
                if (Utilities.checkIfFileExists(mFileInfo.getThumbnailURLPath())) {
                    holder.mVideoCoverIv.setImageURI(Uri.parse(mFileInfo.getThumbnailURLPath()));
                } else {
                    // No local thumbnail yet, so it is fetched from the thumbnail URL; on
                    // completion the bitmap is written to the thumbnail path, so later binds take
                    // the local branch above.
                    ApplicationLoader.getUILImageLoader().displayImage(mFileInfo.getThumbnailURL(), holder.mVideoCoverIv, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Utilities.writeBitmapToSDCard(loadedImage, mFileInfo.getThumbnailURLPath());
                            // The cover is set from the file only if the write produced one;
                            // otherwise the image the loader placed in the view remains.
                            if (Utilities.checkIfFileExists(mFileInfo.getThumbnailURLPath())) {
                                holder.mVideoCoverIv.setImageURI(Uri.parse(mFileInfo.getThumbnailURLPath()));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        return al_searches.size();
    }

    public static class VideoItemHolder extends RecyclerView.ViewHolder{
        private ImageView mVideoCoverIv, mVideoPlayIv, mImageView,mVideoShareIv;
        private ConstraintLayout mVideoLayout;
        private String mModuleId = "";
        private String mId = "-1";
        private boolean isScaleTypeFitXY;
        private AppCompatTextView mVideoTitleTv, mVideoDurationTv, mDurationTv;
        private VideoView mVideoView;
        private FileInfo mFileInfo;
        private ProgressWheel mProgressWheel;
        private ImageView mVideoDeleteIv,mVideoDownloadIv;
        private ImageLoader mImageLoader;

        /**
         * Looks up every child view once per inflated row, so binding does not search the view
         * tree again.
         */
        VideoItemHolder(View itemView) {
            super(itemView);
            mVideoView = (VideoView) itemView.findViewById(R.id.activitySalesAssistVideoDetailVideoView);
            mImageView = (ImageView)itemView.findViewById(R.id.fragmentImageView);
            mProgressWheel = (ProgressWheel) itemView.findViewById(R.id.fragmentImageViewPW);
            mDurationTv = (AppCompatTextView)itemView.findViewById(R.id.activitySalesAssistDurationTv);
            mVideoLayout = (ConstraintLayout)itemView.findViewById(R.id.activitySalesAssistDetailVideoLayout);
            mVideoCoverIv = (ImageView) itemView.findViewById(R.id.activitySalesAssistVideoDetailVideoImageView);
            mVideoPlayIv = (ImageView) itemView.findViewById(R.id.activitySalesAssistVideoDetailVideoPlayIv);
            mVideoTitleTv = (AppCompatTextView) itemView.findViewById(R.id.activitySalesAssistProductDetailTitle);
            mVideoDurationTv = (AppCompatTextView) itemView.findViewById(R.id.activitySalesAssistVideoDetailMediaControllerTotalPositionTv);
            mVideoShareIv = (ImageView) itemView.findViewById(R.id.activitySalesAssistVideoDetailDescShareImageView);
            mVideoDeleteIv = (ImageView) itemView.findViewById(R.id.activitySalesAssistVideoDeleteIv);
            mVideoDownloadIv = (ImageView) itemView.findViewById(R.id.activitySalesAssistVideoDownloadIv);
        }

    }

}
