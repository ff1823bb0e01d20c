/*
 * Reports a screen view to the app tracker, prefixing the name with "Screen: ". The context's
 * application must be a UIApplication, or the cast throws ClassCastException.
 */
package com.solnetec.net;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solnetec.ui.UIApplication;

public final class AnalyticsUtils {

    public static void trackScreen(Context context, String screenName) {
        UIApplication uiApp = (UIApplication) context.getApplicationContext();
        Tracker tracker = uiApp.getTracker(UIApplication.TrackerType.APP_TRACKER);
        tracker.setScreenName("Screen: " + screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }


}
