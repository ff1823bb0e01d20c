package com.solnetec.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener that holds its fragment but reacts to no ad event.
 */
final class BannerAdListener extends AdListener {
    final CategoryBaseFragment fragment;

    BannerAdListener(CategoryBaseFragment framentebase) {
        super();
        this.fragment = framentebase;
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdFailedToLoad(int arg0) {
    }
}
