// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads), under the short member names the app calls; it loads no ad.
package com.amazon.device.ads;

/**
 * The targeting sent with a load. The stand-in sends no request, so it keeps none of it.
 */
public final class AdTargetingOptions {

	public enum Gender {
		MALE, FEMALE
	}

	/** Sets the gender. */
	public void a(Gender gender) {
	}

	/** Sets the age. */
	public void a(int age) {
	}
}
