/*
 * Builds banner ad views and keeps the full and player ad counters in the shared UIApplication
 * settings. Callers reset a counter to 1, increment it for each event, and ask the matching
 * shouldShow method. That method answers true only while ads are enabled and the count has passed
 * its configured limit.
 */
package com.solnetec.net;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solnetec.config.AppConstants;
import com.solnetec.ui.UIApplication;

public final class AdsUtils {

    private static String tag = "AdsUtils";

    /**
     * Builds a smart-banner AdView for the configured unit id and starts loading a fresh request
     * at once. The view is not added to any layout here.
     */
    public static AdView createBannerAd(Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AppConstants.adUnitId);
        AdSize adSize = AdSize.SMART_BANNER;
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return adView;
    }

    public static void incrementFullAdCount(UIApplication uiApp) {
        uiApp.settings.fullAdCount++;
    }

    public static void resetFullAdCount(UIApplication uiApp) {
        uiApp.settings.fullAdCount = 1;
    }

    /**
     * The comparison is strictly greater. With a limit of 3 and a count reset to 1, the third
     * increment brings the count to 4, which gives the first true.
     */
    public static boolean shouldShowFullAd(UIApplication uiApp) {
        return uiApp.settings.adsEnabled && uiApp.settings.fullAdCount > uiApp.settings.fullAdLimit;
    }

    public static void resetPlayerAdCount(UIApplication uiApp) {
        uiApp.settings.playerAdCount = 1;
    }

    public static void incrementPlayerAdCount(UIApplication uiApp) {
        uiApp.settings.playerAdCount += 1;
    }

    public static boolean shouldShowPlayerAd(UIApplication uiApp) {
        // Same rule as shouldShowFullAd, using the player counter and limit.
        return uiApp.settings.adsEnabled && uiApp.settings.playerAdCount > uiApp.settings.playerAdLimit;
    }
}
