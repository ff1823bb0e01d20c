/*
 * Banner ad listener for the favorites screen; it keeps the fragment but does nothing on load or
 * failure.
 */
package com.solnetec.ui;

import com.google.android.gms.ads.AdListener;

final class FavoritesBannerListener extends AdListener {

	final FavoritesFragment fragment;

	FavoritesBannerListener(FavoritesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onAdFailedToLoad(int error) {
	}

	@Override
	public void onAdLoaded() {

	}

}
