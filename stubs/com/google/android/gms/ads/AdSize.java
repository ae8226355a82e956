// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads); it loads no ad.
package com.google.android.gms.ads;

/**
 * A banner size. Only the one size the app asks for is here.
 */
public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
