/*
 * Shows the downloads screen's interstitial as soon as it finishes loading, then resets the shared
 * full-ad counter; closing the ad triggers nothing.
 */
package com.solnetec.ui;

import com.google.android.gms.ads.AdListener;
import com.solnetec.net.AdsUtils;

final class DownloadsInterstitialListener extends AdListener {

	final DownloadsFragment fragment;

	DownloadsInterstitialListener(DownloadsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLoaded() {
		if (fragment.interstitialAd != null && fragment.interstitialAd.isLoaded()) {
			fragment.interstitialAd.show();
			AdsUtils.resetFullAdCount(fragment.app);
		}
	}

}
