package com.application.utils;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Receives the result of a fingerprint authentication, and is also told when it cannot start: old
 * Android, no sensor, or no enrolled fingerprints.
 */
public interface FingerPrintAuthCallback {

    /**
     * Callback called when Authentication is successful
     */
    void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject);

    /**
     * Callback called when an Authentication fails, with an error code and
     * a message for that failure.
     */
    void onAuthFailed(int errorCode, String errString);

    /**
     * Callback for Android version < Marshmallow
     */
    void onBelowMarshmallow();

    /**
     * When Fingerprint hardware is not detected in device, this callback is called.
     */
    void onNoFingerPrintHardwareFound();

    /**
     * This callback gets called when there are no fingerprints registered.
     */
    void onNoFingerPrintRegistered();
}
