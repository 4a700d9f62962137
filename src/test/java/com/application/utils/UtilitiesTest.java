/*
 * Checks, under Robolectric with the app's ApplicationLoader, two helpers of Utilities: reading
 * the server's JSON reply envelope for its success flag and error text, and turning a module's
 * name into the Intent of its list screen.
 */
package com.application.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.application.beans.ModuleConfig;
import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.TargetRecyclerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The reply and routing rules that the API jobs and the home screen rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
public class UtilitiesTest {

    @Test
    public void repliesAreReadFromTheServersEnvelope() {
        // The success reply has no "errorMessage" key, so the error text read from it must come
        // back as "".
        String success = "{\"success\":true,\"status_code\":200,\"message\":\"Saved\",\"data\":[]}";
        String error = "{\"success\":false,\"status_code\":401,\"errorMessage\":\"Invalid user\"}";

        assertTrue(Utilities.isSuccessFromApi(success));
        assertEquals("", Utilities.getErrorMessageFromApi(success));

        assertFalse(Utilities.isSuccessFromApi(error));
        assertEquals("Invalid user", Utilities.getErrorMessageFromApi(error));

        // Empty and null replies must both read as failure.
        assertFalse(Utilities.isSuccessFromApi(""));
        assertFalse(Utilities.isSuccessFromApi(null));
        // An empty reply must also give "" as its error text.
        assertEquals("", Utilities.getErrorMessageFromApi(""));
    }

    @Test
    public void modulesOpenTheirListScreens() {
        // setup() takes the activity through create, start and resume before it serves as the
        // Intent's context.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertEquals(TargetRecyclerActivity.class.getName(), route(activity, "TargetedNotification").getComponent().getClassName());

        assertEquals(BroadcastRecyclerActivity.class.getName(), route(activity, "Announcement").getComponent().getClassName());
    }

    /**
     * Only the module's name is set, so the name alone decides the screen.
     */
    private static Intent route(FragmentActivity activity, String moduleName) {
        ModuleConfig moduleConfig = new ModuleConfig();
        moduleConfig.setmName(moduleName);
        return Utilities.getModuleIntentFromName(activity, moduleConfig);
    }
}
