package com.solnetec.ui;


/**
 * The host device under Robolectric: gives the device an Android id, as every device has, before
 * the app reads it at start. Robolectric uses it in place of UIApplication.
 */
public class TestUIApplication extends UIApplication {

    @Override
    public void onCreate() {
        android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "host-device-1");
        super.onCreate();
    }
}
