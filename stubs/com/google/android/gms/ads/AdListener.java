// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads); it loads no ad.
package com.google.android.gms.ads;

/**
 * Receives an AdView's events. Every method does nothing until overridden.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
