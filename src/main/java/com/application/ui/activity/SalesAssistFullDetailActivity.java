/*
 * Lists one sales assist product's files as two lists, images and videos, and carries out the
 * download and share actions for a single row. onCreate reads the extras and builds both adapters
 * with the module and product ids. loadFiles then fetches the stored broadcast and splits its
 * files by media type into those adapters, so initUi must run first. downloadFileInBackground
 * takes the row's icon views, swaps them once the file is saved, and can chain into
 * shareFileWithOtherApps. That method builds a content or file URI depending on the Android
 * version. mTitle is shared with the adapters and is also the title of the share chooser.
 */
package com.application.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.application.beans.CompletionListener;
import com.application.beans.FileInfo;
import com.application.beans.Universal;
import com.application.sqlite.DatabaseManager;
import com.application.ui.adapter.ProductImageAdapter;
import com.application.ui.adapter.ProductVideoAdapter;
import com.application.utils.AndroidUtilities;
import com.application.utils.DownloadAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the images and videos of one sales assist product, each to view, download, delete or
 * share. Intent extras: "moduleId", "id" (the product's broadcast id) and "title" (the product's
 * title).
 */
public class SalesAssistFullDetailActivity extends SwipeBackBaseActivity {

    private static final String TAG = SalesAssistFullDetailActivity.class.getSimpleName();

    /**
     * The product's title. ProductImageAdapter and ProductVideoAdapter send it with their "File
     * Shared" event.
     */
    public String mTitle;
    /**
     * Passed to both adapters, and scopes the broadcast lookup in loadFiles.
     */
    private String mModuleId;
    /**
     * The product's broadcast id; the adapters and loadFiles both use it to find the same files.
     */
    private String mId;

    private RecyclerView mImageRecyclerView;
    private RecyclerView mVideoRecyclerView;

    /**
     * Created in initUi; loadFiles and the download callback both call into them. If initUi failed
     * they are null, and those calls throw into their catch blocks.
     */
    private ProductImageAdapter mImageAdapter;
    private ProductVideoAdapter mVideoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_assist_full_detail);
        setSecurity();
        getIntentData();
        initToolBarWithModuleTitle(mModuleId);
        initUi();
        loadFiles();
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            mModuleId = intent.getStringExtra("moduleId");
            mId = intent.getStringExtra("id");
            mTitle = intent.getStringExtra("title");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        try {
            mImageRecyclerView = (RecyclerView) findViewById(R.id.salesAssistImageRecyclerView);
            mVideoRecyclerView = (RecyclerView) findViewById(R.id.salesAssistVideoRecyclerView);
            mImageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mVideoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // With nested scrolling off, the lists do not hand their scroll events to a
            // nested-scrolling parent.
            mImageRecyclerView.setNestedScrollingEnabled(false);
            mVideoRecyclerView.setNestedScrollingEnabled(false);
            mImageAdapter = new ProductImageAdapter(this, mModuleId, mId);
            mVideoAdapter = new ProductVideoAdapter(this, mModuleId, mId);
            mImageRecyclerView.setAdapter(mImageAdapter);
            mVideoRecyclerView.setAdapter(mVideoAdapter);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }

    /**
     * Reads the product's stored files and hands the images and the videos to their lists.
     */
    private void loadFiles() {
        // Looks up broadcast mId in this module; only the first result's files are split below.
        DatabaseManager.getInstance().fetchLoadedBroadcastList(this, false, mModuleId, mId, null, new String[0], null, null,
                false, "", new CompletionListener() {
                    @Override
                    public void onCompleteAction(ArrayList<Universal> arrayList, int status, int variant, boolean flag) {
                        try {
                            ArrayList<FileInfo> images = new ArrayList<>();
                            ArrayList<FileInfo> videos = new ArrayList<>();
                            // With no result, both lists stay empty and are still handed to the
                            // adapters.
                            if (arrayList.size() > 0) {
                                for (FileInfo fileInfo : arrayList.get(0).getmArrayListFileInfo()) {
                                    // A media type of 0 goes to images and 1 goes to videos; any
                                    // other value is left out of both lists.
                                    int mediaType = Utilities.getMediaType(fileInfo.getType());
                                    if (mediaType == 0) {
                                        images.add(fileInfo);
                                    } else if (mediaType == 1) {
                                        videos.add(fileInfo);
                                    }
                                }
                            }
                            // Both adapters receive their list on every load, including an empty
                            // one.
                            mImageAdapter.updateList(images);
                            mVideoAdapter.updateList(videos);
                        } catch (Exception e) {
                            FileLog.e(TAG, e);
                        }
                    }
                });
    }

    /**
     * Offers the file to the device's apps for sharing.
     *
     * @param type 0 for an image, 1 for a video
     */
    public void shareFileWithOtherApps(String filePath, int type) {
        try {
            Uri uri = AndroidUtilities.isAboveNougat() ?
                    FileProvider.getUriForFile(this, "in.mobcast.sudlife", new File(filePath))
                    : Uri.fromFile(new File(filePath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type == 0 ? "image/*" : "video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app read access to the content URI for this share.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, mTitle));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Downloads the file to filePath behind a progress dialog. When it is saved, the row's delete
     * icon replaces its download icon and the lists are bound again; with isToShare the file is
     * then copied to sharePath and shared, with isToShowMessage a snack bar says it was
     * downloaded. Offline, only a snack bar is shown.
     *
     * @param type 0 for an image, 1 for a video
     */
    public void downloadFileInBackground(String url, final String filePath, final String sharePath, String fileSize, final int type,
                                         final ImageView deleteIv, final ImageView downloadIv, final boolean isToShare, final boolean isToShowMessage) {
        // downloadFile takes the type before the size, the reverse of this method's parameter
        // order.
        downloadFile(url, filePath, type, fileSize, new DownloadAsyncTask.OnPostExecuteListener() {
            @Override
            public void onPostExecute(boolean isDownloaded) {
                try {
                    // Success needs both the task's flag and the file actually present at
                    // filePath; otherwise the download message is shown instead.
                    if (isDownloaded && checkIfFileExists(filePath)) {
                        deleteIv.setVisibility(View.VISIBLE);
                        downloadIv.setVisibility(View.GONE);
                        // Both adapters are refreshed because the row may belong to either list.
                        mImageAdapter.notifyDataSetChanged();
                        mVideoAdapter.notifyDataSetChanged();
                        // Short-circuit order: the copy runs only when sharing was asked for and
                        // sharePath is set. A failed copy skips sharing without a message.
                        if (isToShare && !TextUtils.isEmpty(sharePath) && Utilities.copyFile(new File(filePath), new File(sharePath))) {
                            shareFileWithOtherApps(sharePath, type);
                        }
                        if (isToShowMessage) {
                            AndroidUtilities.showSnackBar(SalesAssistFullDetailActivity.this, getString(R.string.file_downloaded));
                        }
                    } else {
                        // A false flag or a missing file both end here, with the file_download
                        // message.
                        AndroidUtilities.showSnackBar(SalesAssistFullDetailActivity.this, getString(R.string.file_download));
                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                }
            }
        });
    }
}
