/*
 * Logs in through the shared driver, opens the Announcements module from the home and checks that
 * the four seeded broadcast titles appear in the list in the expected order.
 */
package com.application;

import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.MotherActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/**
 * The list of a module's broadcasts, opened from the home, on a screen tall enough to show them
 * all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BroadcastListTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    @Test
    public void showsTheServersBroadcastsOfTheModuleNewestFirst() throws Exception {
        MotherActivity home = mApp.logIn();

        BroadcastRecyclerActivity list = mApp.openModule(home, "Announcements");

        // Every text in the recycler is collected, so the filter below keeps only the four titles,
        // in their on-screen order, and drops the rows' other texts; a missing title or a
        // different order makes the two lists differ.
        List<String> shown = AppDriver.texts(list.mBroadcastActRecycler);
        List<String> titles = Arrays.asList("New branch in Nashik", "Sales contest results", "Office closed on Friday", "New leave policy");
        assertEquals(titles, shown.stream().filter(titles::contains).collect(Collectors.toList()));
    }
}
