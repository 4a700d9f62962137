package com.application.beans;

import com.application.product.BuildVars;
import com.application.utils.FileLog;

/**
 * The app's wrapper for analytics events. No analytics service stands behind it: while
 * BuildVars.ENABLE_MIXPANEL is false, getInstance hands out null and callers skip their events;
 * with the flag on, events are only written to the log.
 */
public class MixPanel {
    private static final String TAG = MixPanel.class.getSimpleName();

    private static MixPanel mInstance;

    private MixPanel() {
    }

    /**
     * Returns null while BuildVars.ENABLE_MIXPANEL is false, so callers must null-check it.
     */
    public static MixPanel getInstance() {
        if (!BuildVars.ENABLE_MIXPANEL) {
            return null;
        }
        if (mInstance == null) {
            mInstance = new MixPanel();
        }
        return mInstance;
    }

    /**
     * Records a user action. Callers pass null for the properties that do not apply; only the
     * non-null ones are logged.
     */
    public void actionPerformed(String eventName, String searchType, String property3, String sectionTitle, String fileName,
                                String fileId, String fileType, String property8, String property9, String property10,
                                String property11, String comment, String broadcastTitle, String moduleName, String searchTerm) {
        log(eventName, searchType, property3, sectionTitle, fileName, fileId, fileType, property8, property9, property10,
                property11, comment, broadcastTitle, moduleName, searchTerm);
    }

    /**
     * Records that a screen was shown. Callers pass null for the properties that do not apply.
     */
    public void screenVisited(String screenName, String property2, String property3, String property4) {
        log(screenName, property2, property3, property4);
    }

    private void log(String eventName, String... properties) {
        StringBuilder event = new StringBuilder(String.valueOf(eventName));
        for (String property : properties) {
            if (property != null) {
                event.append(" | ").append(property);
            }
        }
        FileLog.e(TAG, event.toString());
    }
}
