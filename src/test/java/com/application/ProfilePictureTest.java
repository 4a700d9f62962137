/*
 * Drives the profile tab's photo menu on the home. The first test answers the gallery pick and the
 * crop by hand through Robolectric's started-activity queue and result delivery. It then compares
 * the bytes the server serves back with the crop's output file. The second test recreates a home
 * whose photo menu is open and checks that the kept dialog fragment has no dialog.
 */
package com.application;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import com.application.crop.CropImageActivity;
import com.application.ui.activity.MotherActivity;
import com.application.utils.RetroFitClient;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import in.mobcast.sudlife.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new profile picture: picked from the gallery and cropped on the profile, it reaches the
 * server, which gives it back in the profile. The photo menu is not shown again by a recreated
 * home.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePictureTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    @Test
    public void aPictureCroppedOnTheProfileReachesTheServerAndComesBackInTheProfile() throws Exception {
        // Storage write permission is granted first, so the gallery path does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MotherActivity home = mApp.logIn();
        AppDriver.tap(openPhotoMenu(home).getWindow().getDecorView(), "Gallery");
        // The Gallery choice starts a pick for result, and the test answers it itself with a file
        // copied into the cache.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.copy(new File("stubs/apiserver/files/banner-townhall.png").toPath(), picture.toPath());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The picked image makes the home start the crop screen, which is built here from that
        // intent and confirmed with its OK button.
        Intent cropIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        AppDriver.tap(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok));
        StartAppTest.waitFor(() -> crop.isFinishing() ? Boolean.TRUE : null);
        // The crop's own result code and intent are handed back to the home, as the system would
        // deliver them.
        shadowOf(home).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        assertEquals("Your profile picture has been updated.", StartAppTest.waitFor(() -> StartAppTest.snackbarText(home)));
        ImageView shown = (ImageView) home.findViewById(R.id.fragmentProfileImageView);
        assertTrue(shown.isShown() && shown.getDrawable() != null);
        // The server's profile must now point at the uploaded picture. That picture is fetched and
        // compared byte for byte with cropped.jpg, the file the crop left in the cache.
        JsonObject profile = mApp.server(2, "/api/employee/profile", "{}").getAsJsonObject("data");
        String pictureUrl = profile.get("EmployeeProfilePictureURL").getAsString();
        assertTrue(pictureUrl.endsWith("/pictures/profile-101-1.jpg"));
        File received = new File(RuntimeEnvironment.getApplication().getCacheDir(), "received.jpg");
        assertTrue(RetroFitClient.downloadFileWith(new okhttp3.OkHttpClient(), pictureUrl, received.getPath(), false, true, "test"));
        assertArrayEquals(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg").toPath()),
                Files.readAllBytes(received.toPath()));
    }

    @Test
    public void thePhotoMenuOpenWhenTheSystemRecreatesTheHomeIsNotShownAgain() throws Exception {
        mApp.logIn();
        // A controller-built home is used so that recreate() can rebuild it as a configuration
        // change would.
        ActivityController<MotherActivity> controller = Robolectric.buildActivity(MotherActivity.class).setup();
        openPhotoMenu(controller.get());

        MotherActivity recreated = controller.recreate().get();

        StartAppTest.waitFor(() -> AppDriver.find(recreated.findViewById(R.id.fragmentProfileRv), "Asha Rao"));
        // The fragment tagged "dialog" survives the recreation, but its dialog is null, so the
        // menu is not shown again.
        assertNull(((DialogFragment) recreated.getFragmentManager().findFragmentByTag("dialog")).getDialog());
    }

    /**
     * Shows the home's profile tab, taps its upload button and returns the photo menu it opens.
     */
    private static Dialog openPhotoMenu(MotherActivity home) throws Exception {
        ((TabLayout) home.findViewById(R.id.activityMotherTabLayout)).getTabAt(3).select();
        // Clicks the upload icon only once it exists and is shown on the profile tab.
        StartAppTest.waitFor(() -> {
            View upload = home.findViewById(R.id.fragmentProfileUploadIv);
            return upload != null && upload.isShown() ? upload : null;
        }).performClick();
        // Returns the latest dialog, which is the menu the click opened.
        return StartAppTest.waitFor(() -> ShadowDialog.getLatestDialog());
    }
}
