/*
 * Checks the MPIN and fingerprint gate. After a login, the MPIN is set through AppDriver.
 * comeBackAfter16Minutes then fakes a pause, a background time 16 minutes back and a resume on the
 * home, and the MPIN screen that the resume opens is driven with MPIN entries or fingerprint
 * results. In each test that uses fingerprintSensor, it runs before the login, so the app finds a
 * sensor with an enrolled finger from the start.
 */
package com.application;

import android.hardware.fingerprint.FingerprintManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.application.preferences.AppPreferences;
import com.application.ui.activity.MPinActivity;
import com.application.ui.activity.MotherActivity;
import com.application.utils.ApplicationLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import androidx.test.platform.app.InstrumentationRegistry;
import in.mobcast.sudlife.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The MPIN set after the login and asked for on a return after more than 15 minutes, and the
 * fingerprint that may stand in for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MPinTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    /**
     * Takes the home to the background 16 minutes ago and back, and returns the MPIN screen
     * that the return opens.
     */
    private static MPinActivity comeBackAfter16Minutes(MotherActivity home) throws Exception {
        // The preferences are written between the pause and the resume. The resume therefore reads
        // a launch from the background stamped 16 * 60 * 1000 = 960000 ms ago, past the 15 minutes
        // (900000 ms).
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        AppPreferences preferences = ApplicationLoader.getInstance().getPreferences();
        preferences.setAppLaunchFromBackground(true);
        preferences.setAppInBackgroundTimeStamp(System.currentTimeMillis() - 16 * 60 * 1000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        return AppDriver.next(home, MPinActivity.class);
    }

    private static ShadowFingerprintManager fingerprintSensor() {
        // Robolectric's shadow of the system fingerprint service reports hardware and one enrolled
        // fingerprint; tests then call authenticationSucceeds or authenticationFails on it.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    @Test
    public void anMPinSetAfterTheLoginIsAskedForOnAReturnAfter15Minutes() throws Exception {
        MotherActivity home = mApp.logIn();
        mApp.setMPin("2468");

        MPinActivity mPin = comeBackAfter16Minutes(home);
        // 1357 differs from the 2468 just set, so the screen must refuse it.
        AppDriver.enterMPin(mPin, "1357");
        assertEquals("The MPIN is not correct.", StartAppTest.waitFor(() -> StartAppTest.snackbarText(mPin)));
        assertFalse(mPin.isFinishing());

        AppDriver.enterMPin(mPin, "2468");
        assertTrue(mPin.isFinishing());
    }

    @Test
    public void settingAnMPinTakesTheSameEntryTwiceAndTheServerRefusesAnEmptyOne() throws Exception {
        mApp.logIn();
        // logIn leaves the MPIN-setting screen open in mMPinToSet; the entries here come in pairs
        // that must match.
        MPinActivity setMPin = mApp.mMPinToSet;
        AppDriver.enterMPin(setMPin, "2468");
        AppDriver.enterMPin(setMPin, "1357");
        assertEquals("The two MPINs differ. Set it again.", StartAppTest.waitFor(() -> StartAppTest.snackbarText(setMPin)));
        // After a mismatch, the screen asks again for the first entry, as its title shows.
        assertNotNull(AppDriver.find(setMPin.getWindow().getDecorView(), "Set your MPIN"));

        // Two empty entries match, so they pass the pairing check and reach the server; its
        // refusal shows as the snack bar, and no MPIN is stored.
        AppDriver.enterMPin(setMPin, "");
        AppDriver.enterMPin(setMPin, "");
        StartAppTest.waitFor(() -> "Enter an MPIN.".equals(StartAppTest.snackbarText(setMPin)) ? Boolean.TRUE : null);
        assertNull(ApplicationLoader.getInstance().getPreferences().getUserMPIN());
        assertFalse(setMPin.isFinishing());
    }

    @Test
    public void theProfileShowsTheFingerprintChoiceAndARecognisedFingerprintLetsTheUserIn() throws Exception {
        ShadowFingerprintManager sensor = fingerprintSensor();
        MotherActivity home = mApp.logIn();
        mApp.setMPin("2468");
        ((TabLayout) home.findViewById(R.id.activityMotherTabLayout)).getTabAt(3).select();
        SwitchCompat fingerprintSwitch = StartAppTest.waitFor(() -> (SwitchCompat) home.findViewById(R.id.fragmentProfileFingerPrintSwitch));
        // With a sensor present, the profile shows the fingerprint switch, already on.
        assertTrue(fingerprintSwitch.isShown() && fingerprintSwitch.isChecked());

        MPinActivity mPin = comeBackAfter16Minutes(home);
        assertNotNull(AppDriver.find(mPin.getWindow().getDecorView(), "Or touch the fingerprint sensor"));
        // A recognised fingerprint closes the MPIN screen without any MPIN entry.
        sensor.authenticationSucceeds();
        assertTrue(mPin.isFinishing());
    }

    @Test
    public void theMPinScreenOffersTheFingerprintOnlyWhenSwitchedOnAndRefusesAnUnknownOne() throws Exception {
        ShadowFingerprintManager sensor = fingerprintSensor();
        MotherActivity home = mApp.logIn();
        mApp.setMPin("2468");

        MPinActivity mPin = comeBackAfter16Minutes(home);
        sensor.authenticationFails();
        assertEquals("The fingerprint is not recognised.", StartAppTest.waitFor(() -> StartAppTest.snackbarText(mPin)));
        assertFalse(mPin.isFinishing());

        // With fingerprint unlock switched off in the preferences, the next MPIN screen hides its
        // fingerprint prompt.
        ApplicationLoader.getInstance().getPreferences().setFingerPrintUnlockEnable(false);
        MPinActivity withoutFingerprint = comeBackAfter16Minutes(home);
        assertEquals(View.GONE, withoutFingerprint.findViewById(R.id.activityMPinFingerPrintTv).getVisibility());
    }
}
