// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads), under the short member names the app calls; it loads no ad.
package com.amazon.device.ads;

/**
 * Receives an AdLayout's events.
 */
public interface AdListener {

	/** An ad was loaded. */
	void a();

	/** No ad was loaded; the error says why. */
	void a(AdError error);

	/** The ad was expanded. */
	void b();

	/** The ad was collapsed. */
	void c();
}
