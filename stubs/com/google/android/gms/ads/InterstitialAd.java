// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad network is reached; a requested
// ad loads on the main looper's next turn, and showing it logs one line.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	/**
	 * The context is ignored.
	 */
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * The request is ignored and the load always succeeds, unlike the SDK, which can fail. A
	 * listener must be set before the posted task runs.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * This only logs, where the SDK shows a full-screen ad. Clearing loaded makes a second call do
	 * nothing until the next load.
	 */
	public void show() {
		if (loaded) {
			loaded = false;
			Log.i("Ads", "Interstitial shown: " + adUnitId);
		}
	}
}
