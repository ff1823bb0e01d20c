// Stand-in for the ads service's banner view: an empty view that holds its unit id, size and listener;
// no ad network is reached, so a load it starts stays pending and no ad ever shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private AdRequest pendingRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        pendingRequest = request;
    }

    /**
     * Stays true after any loadAd; in the ads service it turns false once loading ends.
     */
    public boolean isLoading() {
        return pendingRequest != null;
    }
}
