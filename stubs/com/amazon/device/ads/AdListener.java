// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads); it loads no ad.
package com.amazon.device.ads;

/**
 * Receives an AdLayout's events.
 */
public interface AdListener {

	/** An ad was loaded. */
	void onAdLoaded();

	/** No ad was loaded; the error says why. */
	void onAdFailedToLoad(AdError error);

	/** The ad was expanded. */
	void onAdExpanded();

	/** The ad was collapsed. */
	void onAdCollapsed();
}
