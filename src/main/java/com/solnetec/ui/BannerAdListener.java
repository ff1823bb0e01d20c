/*
 * Ad listener attached to each banner the fragment creates; it keeps the fragment reference but
 * ignores both load success and load failure.
 */
package com.solnetec.ui;

import com.google.android.gms.ads.AdListener;

final class BannerAdListener extends AdListener {
    final CategoryBaseFragment fragment;

    BannerAdListener(CategoryBaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }
}
