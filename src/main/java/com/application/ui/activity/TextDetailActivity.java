package com.application.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.application.beans.Actions;
import com.application.beans.FileInfo;
import com.application.beans.Universal;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DatabaseManager;
import com.application.utils.AndroidUtilities;
import com.application.utils.DownloadAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.FileOpenerUtil;
import com.application.utils.ThemeUtils;
import com.application.utils.UserReport;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * The detail screen of a broadcast: title, by-line, counts, description, link and its first file,
 * with the like and the comment sheet of BaseActivityMobcastDetails. The broadcast comes as the
 * "universal_object" extra or is read from the broadcast table by the "moduleId" and "id" extras;
 * "category" names its module for the reports. The screens of the other broadcast types extend
 * this one and change setFileUi.
 */
public class TextDetailActivity extends BaseActivityMobcastDetails {

    private static final String TAG = TextDetailActivity.class.getSimpleName();

    protected String mCategory;
    protected String mModuleId;
    protected String mBroadcastId;
    protected Universal mUniversal;

    protected AppCompatTextView mTitleTv;
    protected AppCompatTextView mByTv;
    protected AppCompatTextView mStatsTv;
    protected AppCompatTextView mInfoTv;
    protected AppCompatTextView mDescTv;
    protected AppCompatTextView mLinkTv;
    protected ViewPager mImagePager;
    protected AppCompatButton mFileBtn;
    protected AppCompatButton mPositiveBtn;
    protected AppCompatButton mNegativeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_detail);
        setSecurity();
        getIntentData();
        // A broadcast that is neither passed nor stored leaves nothing to show.
        if (mUniversal == null) {
            Toast.makeText(this, getString(R.string.detail_no_content), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Order matters: initCommentUi binds the views that initUiOfCommonToolbar reads, and
        // isCommentEnable must be set before it.
        initToolBar(mModuleId);
        initCommentUi();
        isCommentEnable = mUniversal.getIsCommentEnabled();
        initUiOfCommonToolbar(mModuleId, mUniversal.getIsLike(), "TargetedNotification".equalsIgnoreCase(mCategory));
        initUi();
        setUiData();
        setUiListener();
        reportRead();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtilities.exitWindowAnimation(this);
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            mCategory = intent.getStringExtra("category");
            mModuleId = intent.getStringExtra("moduleId");
            mBroadcastId = intent.getStringExtra("id");
            mUniversal = (Universal) intent.getSerializableExtra("universal_object");
            if (mUniversal == null) {
                Cursor cursor = getContentResolver().query(DBConstant.Broadcast_Columns.CONTENT_URI, null,
                        "_moduleid=? AND _broadcastid=?", new String[]{mModuleId, mBroadcastId}, null);
                if (cursor != null) {
                    ArrayList<Universal> universals = Universal.retrieveFromDatabase(cursor);
                    if (universals.size() > 0)
                        mUniversal = universals.get(0);
                    cursor.close();
                }
            } else {
                mModuleId = mUniversal.getModuleID();
                mBroadcastId = mUniversal.getBroadcastID();
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void initUi() {
        mTitleTv = findViewById(R.id.detailTitleTv);
        mByTv = findViewById(R.id.detailByTv);
        mStatsTv = findViewById(R.id.detailStatsTv);
        mInfoTv = findViewById(R.id.detailInfoTv);
        mDescTv = findViewById(R.id.detailDescTv);
        mLinkTv = findViewById(R.id.detailLinkTv);
        mImagePager = findViewById(R.id.detailImagePager);
        mFileBtn = findViewById(R.id.detailFileBtn);
        mPositiveBtn = findViewById(R.id.detailPositiveBtn);
        mNegativeBtn = findViewById(R.id.detailNegativeBtn);
    }

    private void setUiData() {
        try {
            mTitleTv.setText(mUniversal.getTitle());
            mByTv.setText(mUniversal.getBy());
            mDescTv.setText(mUniversal.getDescription());
            if (!TextUtils.isEmpty(mUniversal.getLink())) {
                mLinkTv.setVisibility(View.VISIBLE);
                mLinkTv.setText(mUniversal.getLink());
            }
            setStats();
            // badge and count of the comments, without opening the sheet
            toggleBottomSheet(mUniversal, false);
            setFileUi();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Shows the view and like counts, unless the broadcast hides its stats.
     */
    protected void setStats() {
        mStatsTv.setVisibility(mUniversal.getHideStatsView() ? View.GONE : View.VISIBLE);
        mStatsTv.setText(getString(R.string.detail_stats, mUniversal.getViewCount(), mUniversal.getLikeCount()));
    }

    /**
     * What the broadcast shows besides its text: here a button that opens its first file, when it
     * has one.
     */
    protected void setFileUi() {
        final ArrayList<FileInfo> fileInfos = mUniversal.getmArrayListFileInfo();
        if (fileInfos.size() == 0)
            return;
        mFileBtn.setVisibility(View.VISIBLE);
        mFileBtn.setText(TextUtils.isEmpty(fileInfos.get(0).getName()) ? getString(R.string.detail_open_file) : fileInfos.get(0).getName());
        mFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(fileInfos.get(0));
            }
        });
    }

    private void setUiListener() {
        mToolBarBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarLikeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeBroadcast();
            }
        });
        // The comment icon and the dimmed background both open or close the sheet.
        View.OnClickListener commentListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet(mUniversal, true);
            }
        };
        toolbarCommentRl.setOnClickListener(commentListener);
        bottom_sheet_background.setOnClickListener(commentListener);
    }

    /**
     * Reports each opening of the broadcast as read, which the server counts once per user: the
     * rows of awards, events, conferences and openings mark their item read before it arrives
     * here. The list that opened it stores the read flag.
     */
    private void reportRead() {
        try {
            mUniversal.setIsRead(true);
            UserReport.updateUserReportApi(mUniversal, mCategory, Actions.getInstance().getRead(), "");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Likes the broadcast once: a second tap does nothing. The like and its count are stored and
     * reported.
     */
    private void likeBroadcast() {
        try {
            if (mUniversal.getIsLike())
                return;
            String likeCount = String.valueOf(Integer.parseInt(mUniversal.getLikeCount()) + 1);
            mUniversal.setIsLike(true);
            mUniversal.setLikeCount(likeCount);
            toolbarLikeIv.setImageDrawable(ThemeUtils.applyTint(this, R.drawable.ic_liked));
            setStats();

            ContentValues values = new ContentValues();
            values.put("_islike", String.valueOf(true));
            values.put("_likecount", likeCount);
            updateBroadcastInDB(values);
            UserReport.updateUserReportApi(mUniversal, mCategory, Actions.getInstance().getLike(), "");
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Writes one or more columns of this broadcast's row, which is created when missing.
     */
    protected void updateBroadcastInDB(ContentValues values) {
        values.put("_moduleid", mModuleId);
        values.put("_broadcastid", mBroadcastId);
        DatabaseManager.getInstance().insertIntoDatabase(this, getContentResolver(), DBConstant.Broadcast_Columns.CONTENT_URI, values, false, "", null);
    }

    /**
     * Opens a file of the broadcast in the viewer of its type: images, video and audio in the
     * full-screen viewers, live streams and interactive content in the web view, PDF in the PDF
     * viewer and other documents in another app. Documents are downloaded first when they are not
     * on the device yet. The opening is reported as a view of the file.
     */
    protected void openFile(final FileInfo fileInfo) {
        try {
            int mediaType = Utilities.getMediaType(fileInfo.getType());
            String filePath = fileInfo.getRemoteURLPath();
            boolean isFileExists = checkIfFileExists(filePath);
            Intent intent = null;
            if (mediaType == 0) {
                intent = new Intent(this, ImageFullScreenActivity.class);
                intent.putExtra("object", new String[]{filePath});
                intent.putExtra("objectlink", new String[]{fileInfo.getRemoteURL()});
                intent.putExtra("position", 0);
                intent.putExtra("title", mUniversal.getTitle());
            } else if (mediaType == 1 || mediaType == 2) {
                intent = new Intent(this, mediaType == 1 ? VideoFullScreenActivity.class : AudioFullScreenActivity.class);
                // a downloaded file plays from the device, else it streams
                intent.putExtra("path", isFileExists ? filePath : fileInfo.getRemoteURL());
                intent.putExtra("filelink", fileInfo.getRemoteURL());
                intent.putExtra("filesize", fileInfo.getSize());
                intent.putExtra("fileid", fileInfo.getFileID());
                intent.putExtra("time", 0);
            } else if (mediaType == 7 || mediaType == 9) {
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("activityTitle", mUniversal.getTitle());
                intent.putExtra("link", fileInfo.getRemoteURL());
            } else if (!isFileExists) {
                downloadAndOpenFile(fileInfo, mediaType);
                return;
            } else if (mediaType == 4) {
                intent = new Intent(this, AndroidUtilities.isAboveLollyPop() ? PdfRendererActivity.class : PdfViewerActivity.class);
                intent.putExtra("path", filePath);
                intent.putExtra("filelink", fileInfo.getRemoteURL());
                intent.putExtra("filesize", fileInfo.getSize());
                intent.putExtra("fileid", fileInfo.getFileID());
            } else {
                FileOpenerUtil.processFile(this, filePath, mediaType == 3 ? "application/msword"
                        : mediaType == 5 ? "application/vnd.ms-powerpoint" : "application/vnd.ms-excel", "com.infraware.office.link");
            }

            if (!mUniversal.getIsArchived())
                UserReport.updateUserReportFileApi(fileInfo.getFileID(), Actions.getInstance().getView(), "");
            if (intent != null) {
                intent.putExtra("id", mBroadcastId);
                intent.putExtra("moduleId", mModuleId);
                intent.putExtra("category", mCategory);
                startActivity(intent);
                AndroidUtilities.enterWindowAnimation(this);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Downloads the file to its place on the device behind a progress dialog, then opens it.
     */
    private void downloadAndOpenFile(final FileInfo fileInfo, int mediaType) {
        downloadFile(fileInfo.getRemoteURL(), fileInfo.getRemoteURLPath(), mediaType, fileInfo.getSize(), new DownloadAsyncTask.OnPostExecuteListener() {
            @Override
            public void onPostExecute(boolean isDownloaded) {
                // A reported success is checked against the file, so a failed download cannot
                // loop back here.
                if (isDownloaded && checkIfFileExists(fileInfo.getRemoteURLPath()))
                    openFile(fileInfo);
                else
                    AndroidUtilities.showSnackBar(TextDetailActivity.this, getString(R.string.detail_file_download_failed));
            }
        });
    }
}
