// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads), under the short member names the app calls; it loads no ad.
package com.amazon.device.ads;

/**
 * A banner size. Only the one size the app asks for is here.
 */
public final class AdSize {

	public static final AdSize f = new AdSize();

	private AdSize() {
	}
}
