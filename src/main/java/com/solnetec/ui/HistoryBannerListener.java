/*
 * Banner ad listener for the history screen; it holds the fragment and ignores both load and
 * failure.
 */
package com.solnetec.ui;

import com.google.android.gms.ads.AdListener;

final class HistoryBannerListener extends AdListener {

	final HistoryFragment fragment;

	HistoryBannerListener(HistoryFragment fragment) {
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
