package com.application.ui.activity;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.application.ui.view.MaterialRippleLayout;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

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
}
