/*
 * Banner ad listener for the downloads screen; it keeps the fragment but takes no action when an
 * ad loads or fails.
 */
package com.solnetec.ui;

import com.google.android.gms.ads.AdListener;

final class DownloadsBannerListener extends AdListener {

	final DownloadsFragment fragment;

	DownloadsBannerListener(DownloadsFragment fragment) {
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
