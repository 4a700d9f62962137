/*
 * Checks two start-up rules by driving real activities under Robolectric against one API server
 * shared by the whole class. The server starts once before any test and stops after all of them.
 * Each test drives a single activity, then checks what that activity started, whether it finished,
 * and what it left in the app's preferences.
 */
package com.application;

import android.content.Intent;

import com.application.preferences.AppPreferences;
import com.application.ui.activity.LoginActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.SplashActivity;
import com.application.utils.ApplicationLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the start rests on: a user with a session skips the login, and a refused login stays
 * on the login screen with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    private static ApiServer sApiServer;

    @BeforeClass
    public static void startApiServer() throws IOException {
        // Kept in a static field because JUnit runs this class-level setup once, and the matching
        // teardown needs the same instance.
        sApiServer = StartAppTest.startApiServerUnlessGiven();
    }

    @AfterClass
    public static void stopApiServer() {
        StartAppTest.stopApiServer(sApiServer);
    }

    @Test
    public void aLoggedInUserSkipsTheLogin() {
        AppPreferences preferences = ApplicationLoader.getInstance().getPreferences();
        // A stored token and user name are what the splash screen must treat as a live session.
        preferences.setAccessToken("token");
        preferences.setUserName(StartAppTest.EMAIL);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Robolectric records started activities instead of launching them, so the next intent is
        // read from the splash's shadow.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MotherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRefusedLoginStaysOnTheLoginWithTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        StartAppTest.logIn(login, StartAppTest.EMAIL, "not-the-password");

        // The lambda returns the snackbar's text, and the wait ends once there is some; the
        // server's refusal text must appear unchanged.
        assertEquals("The e-mail address or the password is not correct.", StartAppTest.waitFor(() -> StartAppTest.snackbarText(login)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // No token was stored, so a refused login leaves no session behind for the next start.
        assertNull(ApplicationLoader.getInstance().getPreferences().getAccessToken());
    }
}
