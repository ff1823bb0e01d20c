/*
 * Shows the interstitial as soon as it finishes loading and resets the full-ad counter that
 * onCreateView increments.
 */
package com.solnetec.ui;

import com.google.android.gms.ads.AdListener;
import com.solnetec.net.AdsUtils;

final class InterstitialAdListener extends AdListener {
    final CategoryBaseFragment fragment;

    InterstitialAdListener(CategoryBaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onAdLoaded() {
        // Checks that the ad still exists and reports loaded before showing it.
        if (fragment.interstitialAd != null && fragment.interstitialAd.isLoaded()) {
            fragment.interstitialAd.show();
            AdsUtils.resetFullAdCount(fragment.application);
        }
    }

    @Override
    public final void onAdClosed() {
    }
}
