package com.application.ui.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.application.ui.view.MaterialRippleLayout;
import com.application.ui.view.WrapLinearLayoutManager;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.DownloadAsyncTask;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

/**
 * Base of the app's AppCompat screens, with the helpers they share.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Blocks screenshots and the recent-apps preview of this screen (FLAG_SECURE), unless the
     * stored developer screenshot mode is on, in which case the flag is cleared.
     */
    protected void setSecurity() {
        try {
            if (ApplicationLoader.getInstance().getPreferences().isDevScreenSchotEnableMode()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Wraps the view in a white ripple, as BaseFragment does for fragments.
     */
    protected void setMaterialRippleOnView(View view) {
        MaterialRippleLayout.on(view)
                .rippleColor(Color.parseColor("#ffffff"))
                .rippleAlpha(0.2f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleBackground(Color.parseColor("#000000"))
                .create();
    }

    /**
     * Whether a file exists at the path; false for a null or empty path.
     */
    public boolean checkIfFileExists(String filePath) {
        try {
            return Utilities.checkIfFileExists(filePath);
        } catch (Exception e) {
            FileLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Downloads url to filePath behind a progress dialog and tells the listener on the main
     * thread whether it worked. Offline, it only shows a snack bar and the listener is not
     * called. A size that is not a number counts as 0.
     */
    protected void downloadFile(String url, String filePath, int mediaType, String fileSize, DownloadAsyncTask.OnPostExecuteListener onPostExecuteListener) {
        try {
            if (!Utilities.isInternetConnected()) {
                AndroidUtilities.showSnackBar(this, getString(R.string.internet_unavailable));
                return;
            }
            long size = 0;
            try {
                size = Long.parseLong(fileSize);
            } catch (Exception e) {
                FileLog.e(TAG, e);
            }
            DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask(this, true, false, url, filePath, mediaType, size, TAG);
            downloadAsyncTask.setOnPostExecuteListener(onPostExecuteListener);
            downloadAsyncTask.execute();
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Shows the title in the layout's toolbarTitleTv and lets its toolbarBackIv act as the back
     * key.
     */
    protected void initToolBarTitle(CharSequence title) {
        ((TextView) findViewById(R.id.toolbarTitleTv)).setText(title);
        findViewById(R.id.toolbarBackIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * initToolBarTitle, with the layout's toolbarLayout made the action bar. A failure is only
     * logged.
     */
    protected void initToolBarWithTitle(CharSequence title) {
        try {
            initToolBarTitle(title);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbarLayout));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * initToolBarWithTitle with the Intent's "title", or the module's name when it has none.
     */
    protected void initToolBarWithModuleTitle(String moduleId) {
        String title = getIntent().getStringExtra("title");
        initToolBarWithTitle(!TextUtils.isEmpty(title) ? title : Utilities.getModuleClientName(moduleId));
    }

    /**
     * Sets up the list of activity_recycler_mobcast: no pull to refresh, rows one under another,
     * and an empty state without its refresh button.
     *
     * @return the list, for the caller to give its adapter
     */
    protected RecyclerView initRecyclerList() {
        ((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout)).setEnabled(false);
        findViewById(R.id.layoutEmptyRefreshBtn).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.scroll_wo);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this));
        return recyclerView;
    }

    /**
     * Shows the list of initRecyclerList when it has rows, else its empty state, saying that the
     * library is empty.
     */
    protected void showRecyclerListOrEmpty(boolean hasRows) {
        if (!hasRows) {
            ((TextView) findViewById(R.id.layoutEmptyTitleTv)).setText(R.string.library_empty);
        }
        findViewById(R.id.scroll_wo).setVisibility(hasRows ? View.VISIBLE : View.GONE);
        findViewById(R.id.fragmentEmptyLayout).setVisibility(hasRows ? View.GONE : View.VISIBLE);
    }
}
