/*
 * Runs the whole start as a user would and prints what each screen shows. It also holds the
 * helpers the other tests call: waitFor drives Robolectric's main looper until a condition holds,
 * snackbarText reads the shown snack bar, logIn fills and submits the login form, and printScreen
 * logs a view's texts. startApiServerUnlessGiven and stopApiServer pair up around a class. The
 * server is started and "api.host" set only when no host was given, and only that case is undone.
 */
package com.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.application.sqlite.DBConstant;
import com.application.ui.activity.LoginActivity;
import com.application.ui.activity.MPinActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.SplashActivity;
import com.application.ui.fragment.NotificationCenterFragment;
import com.application.ui.fragment.ProfileFragment;
import com.application.ui.fragment.SearchFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import in.mobcast.sudlife.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does and walks its start: splash, login (a wrong password first,
 * then a seeded user), the home with its modules and banners, then the notifications, search
 * and profile tabs, printing what each screen shows. The server is the one "api.host" names, or,
 * when no "api.host" is given, a stand-in started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /**
     * A user of stubs/apiserver/seed.json.
     */
    static final String EMAIL = "asha.rao@example.com";
    static final String PASSWORD = "Welcome@123";

    /**
     * Upper bound for each waitFor call; since each round sleeps 20 ms, it allows at most 20000 /
     * 20 = 1000 rounds.
     */
    private static final long TIME_LIMIT_MILLIS = 20000;

    /**
     * Null when "api.host" was given from outside; stopApiServer then leaves it untouched.
     */
    private static ApiServer sApiServer;

    @BeforeClass
    public static void startApiServer() throws IOException {
        sApiServer = startApiServerUnlessGiven();
    }

    @AfterClass
    public static void stopApiServer() {
        stopApiServer(sApiServer);
    }

    @Test
    public void startsFromTheLauncherLogsInAndShowsTheHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        print("API server: " + System.getProperty("api.host"));

        // The launch intent is resolved from the manifest, so this checks that the splash is the
        // launcher entry as well as starting from it.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher activity", launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        LoginActivity login = AppDriver.next(splash, LoginActivity.class);
        print("Splash opens " + login.getClass().getName());
        printScreen("Login", login.getWindow().getDecorView());
        logIn(login, EMAIL, "not-the-password");
        // The wrong password must bring a snack bar and start no next screen.
        String refusal = waitFor(() -> snackbarText(login));
        print("Login refused: " + refusal);
        assertNull(shadowOf(login).peekNextStartedActivity());

        logIn(login, EMAIL, PASSWORD);
        MPinActivity setMPin = AppDriver.next(login, MPinActivity.class);
        MotherActivity home = AppDriver.next(login, MotherActivity.class);
        print("Login of " + EMAIL + " opens " + home.getClass().getName() + ", and over it " + setMPin.getClass().getName());
        printScreen("MPIN to set", setMPin.getWindow().getDecorView());
        // The modules list and the banner pager fill only after the server answers, hence the
        // waits.
        RecyclerView modules = waitFor(() -> listWithItems(home, R.id.scroll));
        ViewPager banners = waitFor(() -> {
            ViewPager pager = (ViewPager) home.findViewById(R.id.layoutModuleBannerViewPager);
            // The pager is returned only once its adapter has at least one page.
            return pager.getAdapter() != null && pager.getAdapter().getCount() > 0 ? pager : null;
        });
        List<String> moduleNames = printScreen("Home, modules", modules);
        assertTrue(moduleNames.contains("Announcements"));
        print("Home, banners: " + banners.getAdapter().getCount() + " pages: " + bannerTitles(home));

        TabLayout tabs = (TabLayout) home.findViewById(R.id.activityMotherTabLayout);
        tabs.getTabAt(1).select();
        // Each tab change replaces the fragment in the container. Waiting for the fragment type
        // and its content keeps the print from reading the previous tab.
        waitFor(() -> shownFragment(home) instanceof NotificationCenterFragment ? listWithItems(home, R.id.scroll) : null);
        assertTrue(printScreen("Notifications", fragmentView(home)).contains("Quarterly town hall"));

        tabs.getTabAt(2).select();
        waitFor(() -> shownFragment(home) instanceof SearchFragment ? home.findViewById(R.id.searchbox) : null);
        printScreen("Search", fragmentView(home));

        tabs.getTabAt(3).select();
        waitFor(() -> shownFragment(home) instanceof ProfileFragment ? listWithItems(home, R.id.fragmentProfileRv) : null);
        assertTrue(printScreen("Profile", fragmentView(home)).contains("Asha Rao"));
    }

    /**
     * Starts the stand-in on a free port and points "api.host" at it, unless "api.host" is
     * already set; returns the server started, or null.
     */
    static ApiServer startApiServerUnlessGiven() throws IOException {
        // The default of "" makes an unset property and an empty one both count as not given.
        return System.getProperty("api.host", "").isEmpty() ? AppDriver.startApiServer() : null;
    }

    static void stopApiServer(ApiServer apiServer) {
        if (apiServer != null) {
            apiServer.stop();
            // The property is cleared only after this class's own server stops, so a host given
            // from outside stays set.
            System.clearProperty("api.host");
        }
    }

    static void logIn(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.activityLoginEmailEt)).setText(email);
        ((TextView) login.findViewById(R.id.activityLoginPasswordEt)).setText(password);
        // Only submits; callers wait for the outcome themselves, as with waitFor on the snack bar.
        login.findViewById(R.id.activityLoginBtn).performClick();
    }

    /**
     * The text of the snack bar shown on the screen, or null.
     */
    static String snackbarText(Activity activity) {
        TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        // A snack bar view that is present but no longer shown also gives null.
        return snackbar != null && snackbar.isShown() ? snackbar.getText().toString() : null;
    }

    /**
     * Runs the main looper (and lets the app's background requests answer) until the callable
     * gives something other than null, within the time limit.
     */
    static <T> T waitFor(Callable<T> callable) throws Exception {
        long end = System.currentTimeMillis() + TIME_LIMIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            // Runs the posted work, then moves the looper's clock on 20 ms so delayed messages
            // come due.
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // An exception from callable ends the wait at once rather than being retried.
            T result = callable.call();
            if (result != null) {
                return result;
            }
            // The real sleep lets the app's background threads, such as network calls, progress
            // between checks.
            Thread.sleep(20);
        }
        // Failing with an AssertionError makes a time-out read as a test failure.
        throw new AssertionError("not shown within " + TIME_LIMIT_MILLIS + " ms");
    }

    private static RecyclerView listWithItems(MotherActivity home, int id) {
        RecyclerView list = (RecyclerView) home.findViewById(id);
        // Both adapter items and laid-out child rows are required, since an adapter can hold items
        // before any row is drawn.
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0 ? list : null;
    }

    private static Fragment shownFragment(MotherActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.activityMotherContainer);
    }

    private static View fragmentView(MotherActivity home) {
        return shownFragment(home).getView();
    }

    private static List<String> bannerTitles(MotherActivity home) {
        List<String> titles = new ArrayList<>();
        // Reads the stored banners from the app's content provider, ordered by _priority from
        // lowest up.
        Cursor cursor = home.getContentResolver().query(DBConstant.Banner_Columns.CONTENT_URI, new String[]{"_title"}, null, null, "_priority ASC");
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(0));
        }
        cursor.close();
        return titles;
    }

    /**
     * Prints the texts shown under view (a field's hint in brackets while it is empty) and
     * returns them.
     */
    static List<String> printScreen(String screen, View view) {
        List<String> texts = AppDriver.texts(view);
        print(screen + ": " + texts);
        return texts;
    }

    static void print(String line) {
        System.out.println("[start] " + line);
    }
}
