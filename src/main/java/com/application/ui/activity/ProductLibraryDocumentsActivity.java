package com.application.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.application.beans.CompletionListener;
import com.application.beans.FileInfo;
import com.application.beans.Universal;
import com.application.sqlite.DatabaseManager;
import com.application.ui.adapter.ProductLibraryDocumentsAdapter;
import com.application.utils.AndroidUtilities;
import com.application.utils.DownloadAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.FileOpenerUtil;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Lists the files of one library item, each to open, download or delete. Intent extras:
 * "moduleId", "id" (the item's broadcast id), "title" (the toolbar title) and, when the caller has
 * it, "universal_object" (the item itself; otherwise it is read from the database).
 */
public class ProductLibraryDocumentsActivity extends SwipeBackBaseActivity {

    private static final String TAG = ProductLibraryDocumentsActivity.class.getSimpleName();

    protected String mModuleId;
    protected String mId;
    private Universal mUniversal;

    private ProductLibraryDocumentsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_mobcast);
        setSecurity();
        getIntentData();
        initToolBarWithModuleTitle(mModuleId);
        initUi();
        loadDocuments();
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            mModuleId = intent.getStringExtra("moduleId");
            mId = intent.getStringExtra("id");
            mUniversal = (Universal) intent.getSerializableExtra("universal_object");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        try {
            mAdapter = new ProductLibraryDocumentsAdapter(this);
            initRecyclerList().setAdapter(mAdapter);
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
     * Shows the files of the item handed over, or reads the item by module and id first.
     */
    private void loadDocuments() {
        if (mUniversal != null) {
            showDocuments(mUniversal.getmArrayListFileInfo());
            return;
        }
        DatabaseManager.getInstance().fetchLoadedBroadcastList(this, false, mModuleId, mId, null, new String[0], null, null,
                false, "", new CompletionListener() {
                    @Override
                    public void onCompleteAction(ArrayList<Universal> arrayList, int status, int variant, boolean flag) {
                        showDocuments(arrayList.size() > 0 ? arrayList.get(0).getmArrayListFileInfo() : new ArrayList<FileInfo>());
                    }
                });
    }

    private void showDocuments(ArrayList<FileInfo> files) {
        try {
            if (files != null && files.size() > 0) {
                mAdapter.updateList(files);
            }
            showRecyclerListOrEmpty(files != null && files.size() > 0);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Opens a file: an image in ImageFullScreenActivity, a video in VideoFullScreenActivity (from
     * the device when downloaded, else streamed), any other file in the device's viewer for its
     * type, downloading it first when it is not on the device.
     */
    public void redirectToNextScreen(final FileInfo fileInfo) {
        try {
            int mediaType = Utilities.getMediaType(fileInfo.getType());
            if (mediaType == 0) {
                Intent intent = new Intent(this, ImageFullScreenActivity.class);
                intent.putExtra("object", new String[]{fileInfo.getRemoteURLPath()});
                intent.putExtra("objectlink", new String[]{fileInfo.getRemoteURL()});
                intent.putExtra("position", 0);
                intent.putExtra("moduleId", mModuleId);
                startActivity(intent);
                AndroidUtilities.enterWindowAnimation(this);
            } else if (mediaType == 1) {
                Intent intent = new Intent(this, VideoFullScreenActivity.class);
                intent.putExtra("id", mId);
                intent.putExtra("category", "mobcast");
                intent.putExtra("moduleId", mModuleId);
                intent.putExtra("path", checkIfFileExists(fileInfo.getRemoteURLPath()) ? fileInfo.getRemoteURLPath() : fileInfo.getRemoteURL());
                intent.putExtra("filelink", fileInfo.getRemoteURL());
                intent.putExtra("filesize", fileInfo.getSize());
                startActivity(intent);
                AndroidUtilities.enterWindowAnimation(this);
            } else if (checkIfFileExists(fileInfo.getRemoteURLPath())) {
                openFileWithOtherApps(fileInfo.getRemoteURLPath());
            } else {
                downloadOnlyFileInBackground(fileInfo, new DownloadAsyncTask.OnPostExecuteListener() {
                    @Override
                    public void onPostExecute(boolean isDownloaded) {
                        if (isDownloaded && checkIfFileExists(fileInfo.getRemoteURLPath())) {
                            mAdapter.notifyDataSetChanged();
                            openFileWithOtherApps(fileInfo.getRemoteURLPath());
                        } else {
                            AndroidUtilities.showSnackBar(ProductLibraryDocumentsActivity.this, getString(R.string.file_download));
                        }
                    }
                });
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Downloads the file to its RemoteURLPath behind a progress dialog and tells the listener on
     * the main thread whether it worked. Offline, it only shows a snack bar and the listener is
     * not called.
     */
    public void downloadOnlyFileInBackground(FileInfo fileInfo, DownloadAsyncTask.OnPostExecuteListener onPostExecuteListener) {
        downloadFile(fileInfo.getRemoteURL(), fileInfo.getRemoteURLPath(), Utilities.getMediaType(fileInfo.getType()), fileInfo.getSize(), onPostExecuteListener);
    }

    /**
     * Opens the downloaded file in an app that views its type, the type taken from its extension.
     */
    private void openFileWithOtherApps(String filePath) {
        FileOpenerUtil.processFile(this, filePath, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(filePath)), null);
    }
}
