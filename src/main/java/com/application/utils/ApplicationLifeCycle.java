/*
 * Counts activity lifecycle events in static counters to tell whether the app is visible, and asks
 * for the MPIN again when the app returns after a long time in the background. Once no started
 * activity remains, onActivityStopped sets the launch-from-background flag and stores a background
 * timestamp in the shared preferences. onActivityResumed reads and clears both, and may start
 * MPinActivity through loadMPINScreen. The splash, MPIN, login and notification screens are
 * exempt: leaving from them stores no timestamp, and resuming on them neither prompts nor clears
 * it.
 */
package com.application.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.application.ui.activity.MPinActivity;

public class ApplicationLifeCycle implements Application.ActivityLifecycleCallbacks
{

    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;
    private final static String TAG = ApplicationLifeCycle.class.getSimpleName();

    @Override
    public void onActivityResumed(final Activity activity)
    {
        try
        {
            resumed++;

            // Only the first resume after the move to background takes this path, because the flag
            // is cleared just below.
            if (ApplicationLoader.getInstance().getPreferences().isAppLaunchFromBackground())
            {
                final String mCurrentScreenName = activity.getLocalClassName();
                ApplicationLoader.getInstance().getPreferences().setAppLaunchFromBackground(false);
                if (mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.AnyDoNotificationActivity"))
                {
                    // Resuming on the notification screen sets the flag again, so the next resume
                    // on a regular screen is still handled as a return from background and can
                    // still prompt.
                    ApplicationLoader.getInstance().getPreferences().setAppLaunchFromBackground(true);
                }
                // -1 means no timestamp is stored; the limit below is 1000 * 60 * 15 = 900000 ms,
                // so a return after 901000 ms prompts and one after exactly 900000 ms does not.
                if (ApplicationLoader.getInstance().getPreferences().getAppInBackgroundTimeStamp() != -1)
                {
                    // After more than 15 minutes in the background the MPIN is asked for again, except on
                    // the notification screen
                    if (((System.currentTimeMillis() - ApplicationLoader.getInstance().getPreferences().getAppInBackgroundTimeStamp()) > ((1000 * 60) * 15))
                            && !mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.SplashActivity")
                            && !mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.MPinActivity")
                            && !mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.LoginActivity"))
                    {
                        if (!mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.AnyDoNotificationActivity"))
                        {
                            loadMPINScreen(activity);
                        }
                    }
                    // The timestamp is cleared only on a regular screen, so a resume on an exempt
                    // screen keeps it and the check runs again on the next regular screen.
                    if (!mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.SplashActivity")
                            && !mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.MPinActivity")
                            && !mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.LoginActivity")
                            && !mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.AnyDoNotificationActivity"))
                    {
                        ApplicationLoader.getInstance().getPreferences().setAppInBackgroundTimeStamp(-1L);
                    }
                }
            }
        } catch (Exception e)
        {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        try
        {
            paused++;
        } catch (Exception e)
        {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        try
        {
            started++;
        } catch (Exception e)
        {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        try
        {
            stopped++;

            // Android starts the next activity before stopping the previous one, so a switch
            // inside the app keeps started above stopped; example: A started (1), B started (2), A
            // stopped (1) is still visible, and only stopping B makes the counts equal.
            if (!isApplicationVisible())
            {
                ApplicationLoader.getInstance().getPreferences().setAppLaunchFromBackground(true);
                final String mCurrentScreenName = activity.getLocalClassName();
                if (!mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.SplashActivity")
                        && !mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.MPinActivity")
                        && !mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.LoginActivity")
                        && !mCurrentScreenName.equalsIgnoreCase("com.application.ui.activity.AnyDoNotificationActivity"))
                {
                    ApplicationLoader.getInstance().getPreferences().setAppInBackgroundTimeStamp(System.currentTimeMillis());
                }
            }
        } catch (Exception e)
        {
            FileLog.e(TAG, e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {

    }

    public static boolean isApplicationVisible()
    {
        return started > stopped;
    }

    /**
     * Compares resumed with paused, so this is true only while some activity sits between onResume
     * and onPause.
     */
    public static boolean isApplicationInForeground()
    {
        return resumed > paused;
    }

    /**
     * Opens MPinActivity only when an access token, a user name and an MPIN are all stored; if any
     * is missing, the user stays on the current screen.
     */
    public void loadMPINScreen(Activity activity)
    {
        try
        {
            if (ApplicationLoader.getInstance().getPreferences().getAccessToken() != null
                    && ApplicationLoader.getInstance().getPreferences().getUserName() != null
                    && ApplicationLoader.getInstance().getPreferences().getUserMPIN() != null)
            {
                Intent mIntent = new Intent(activity, MPinActivity.class);
                // The mPin extra carries the last stored MPIN state, or 2 when that state is -1.
                if (ApplicationLoader.getInstance().getPreferences().getLastMPINState() != -1)
                {
                    mIntent.putExtra("mPin", ApplicationLoader.getInstance().getPreferences().getLastMPINState());
                } else
                {
                    mIntent.putExtra("mPin", 2);
                }
                mIntent.putExtra("forceMPIN", true);
                activity.startActivity(mIntent);
            }
        } catch (Exception e)
        {
            FileLog.e(TAG, e);
        }
    }
}
