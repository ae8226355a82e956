// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads); it loads no ad.
package com.amazon.device.ads;

/**
 * A banner size. Only the one size the app asks for is here.
 */
public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
