package com.solnetec.ui;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host device under Robolectric: gives the device mounted storage and an Android id, as a
 * device has, before the app reads them at start. Robolectric uses it in place of UIApplication.
 */
public class TestUIApplication extends UIApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        android.provider.Settings.Secure.putString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "host-device-1");
        // Stays after the two settings above, so the app's start code finds storage mounted and an
        // id already set.
        super.onCreate();
    }
}
