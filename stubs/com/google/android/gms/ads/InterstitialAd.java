// Stand-in for the ad SDK's interstitial: a request is accepted, no ad ever loads, no network.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public boolean isLoaded() {
		// Always false here, unlike the SDK, where it becomes true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}
