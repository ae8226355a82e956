// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads); it loads no ad.
package com.amazon.device.ads;

/**
 * Registers the app with the network. The stand-in requests no ads, so it keeps nothing.
 */
public final class AdRegistration {

	private AdRegistration() {
	}

	/** Sets the app key. */
	public static void setAppKey(String appKey) {
	}

	/** Turns test mode on or off; the app uses it when it has no key. */
	public static void enableTesting(boolean testing) {
	}
}
