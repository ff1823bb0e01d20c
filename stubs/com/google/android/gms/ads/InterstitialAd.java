// Stand-in for the ads service's interstitial: no ad network is reached, so a load it starts stays
// pending; it never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private AdRequest pendingRequest;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        pendingRequest = request;
    }

    public boolean isLoading() {
        // Stays true after any loadAd; in the ads service it turns false once loading ends.
        return pendingRequest != null;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
